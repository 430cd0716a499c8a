/*
 * Stand-in for the IntelliJ Platform: a menu or toolbar action. The template presentation holds the
 * text, description and icon; each invocation works on a copy of it in its AnActionEvent.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class AnAction {
    private final Presentation templatePresentation = new Presentation();

    public AnAction() {
    }

    public AnAction(@Nullable String text) {
        templatePresentation.setText(text);
    }

    public AnAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
        templatePresentation.setText(text);
        templatePresentation.setDescription(description);
        templatePresentation.setIcon(icon);
    }

    public final @NotNull Presentation getTemplatePresentation() {
        return templatePresentation;
    }

    /** Sets the presentation of the event (visible, enabled, text ...); the default keeps it. */
    public void update(@NotNull AnActionEvent e) {
    }

    public abstract void actionPerformed(@NotNull AnActionEvent e);

    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    public boolean isDumbAware() {
        return this instanceof DumbAware;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(" + templatePresentation.getText() + ")";
    }
}
