/* Stand-in for the IntelliJ Platform: an action group holding a list of child actions. */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionGroup extends ActionGroup {
    private final List<AnAction> children = new CopyOnWriteArrayList<>();

    public DefaultActionGroup() {
    }

    public DefaultActionGroup(@Nullable String text, boolean popup) {
        super(text, popup);
    }

    /**
     * No checks here; the platform class refuses a duplicate action or the group itself.
     */
    public void add(@NotNull AnAction action) {
        children.add(action);
    }

    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
        return children.toArray(new AnAction[0]);
    }
}
