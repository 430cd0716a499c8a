/* Stand-in for the IntelliJ Platform: an action that may run while indexes are being built. */
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class DumbAwareAction extends AnAction implements DumbAware {

    protected DumbAwareAction() {
    }

    protected DumbAwareAction(@Nullable String text) {
        super(text);
    }

    protected DumbAwareAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
        super(text, description, icon);
    }
}
