/* Stand-in for the IntelliJ Platform: one invocation (or update) of an action: its context, presentation, place and input event. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.InputEvent;

/**
 * Holds only the given context, presentation, place and input event; the platform class also
 * carries modifiers and an action manager.
 */
public class AnActionEvent {
    private final @NotNull DataContext dataContext;
    private final @NotNull Presentation presentation;
    private final @NotNull String place;
    private final @Nullable InputEvent inputEvent;

    public AnActionEvent(@NotNull DataContext dataContext, @NotNull Presentation presentation, @NotNull String place,
                         @Nullable InputEvent inputEvent) {
        this.dataContext = dataContext;
        this.presentation = presentation;
        this.place = place;
        this.inputEvent = inputEvent;
    }

    /** A null presentation gets a fresh, visible and enabled one. */
    public static @NotNull AnActionEvent createFromDataContext(@NotNull String place, @Nullable Presentation presentation,
                                                               @NotNull DataContext dataContext) {
        return new AnActionEvent(dataContext, presentation != null ? presentation : new Presentation(), place, null);
    }

    public @Nullable Project getProject() {
        return getData(CommonDataKeys.PROJECT);
    }

    public <T> @Nullable T getData(@NotNull DataKey<T> key) {
        return dataContext.getData(key);
    }

    public @NotNull DataContext getDataContext() {
        return dataContext;
    }

    public @NotNull Presentation getPresentation() {
        return presentation;
    }

    public @NotNull String getPlace() {
        return place;
    }

    public @Nullable InputEvent getInputEvent() {
        return inputEvent;
    }
}
