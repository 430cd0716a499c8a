/* Stand-in for the IntelliJ Platform: one tab of a tool window: a component with a display name. */
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class Content {
    private final JComponent component;
    private final @Nullable String displayName;

    Content(@NotNull JComponent component, @Nullable String displayName) {
        this.component = component;
        this.displayName = displayName;
    }

    public @NotNull JComponent getComponent() {
        return component;
    }

    public @Nullable String getDisplayName() {
        return displayName;
    }
}
