/* Stand-in for the IntelliJ Platform: a separator line between the children of an action group. */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class Separator extends AnAction {
    public Separator() {
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }

    @Override
    public String toString() {
        return "Separator";
    }
}
