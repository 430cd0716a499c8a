/* Stand-in for the IntelliJ Platform: an action whose children form a menu (popup) or are inlined in the parent. */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionGroup extends AnAction {
    private boolean popup;

    public ActionGroup() {
    }

    public ActionGroup(@Nullable String text, boolean popup) {
        super(text);
        this.popup = popup;
    }

    public abstract AnAction @NotNull [] getChildren(@Nullable AnActionEvent e);

    public boolean isPopup() {
        return popup;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    /** Choosing a group shows its children; the group itself does nothing. */
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }
}
