/*
 * Stand-in for the IntelliJ Platform: a titled piece of work with a progress indicator. Backgroundable
 * runs on a pooled thread, Modal on the caller's thread. After run: onCancel when the indicator was
 * cancelled (or ProcessCanceledException was thrown), else onSuccess unless run failed; then onFinished.
 */
package com.intellij.openapi.progress;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
    private static final Logger LOG = Logger.getInstance(Task.class);
    private final String title;

    /**
     * This stub ignores the project and canBeCancelled arguments and keeps only the title, while
     * the platform's Task stores both.
     */
    protected Task(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
        this.title = title;
    }

    public @NotNull String getTitle() {
        return title;
    }

    public abstract void run(@NotNull ProgressIndicator indicator);

    public void onCancel() {
    }

    public void onSuccess() {
    }

    public void onFinished() {
    }

    public abstract void queue();

    void runWithProgress(@NotNull String kind) {
        StandInHost.log(kind + " task: " + title);
        ProgressIndicator indicator = new ProgressIndicatorBase();
        boolean failed = false;
        try {
            run(indicator);
        } catch (ProcessCanceledException e) {
            indicator.cancel();
        } catch (RuntimeException | Error e) {
            failed = true;
            LOG.error("task '" + title + "' failed", e);
        }
        // These callbacks run here on the thread that ran the task, not on the event dispatch
        // thread as in the platform, and there is no onThrowable: a failure is only logged.
        try {
            if (indicator.isCanceled()) {
                onCancel();
            } else if (!failed) {
                onSuccess();
            }
        } finally {
            onFinished();
        }
    }

    public abstract static class Backgroundable extends Task {
        public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
            super(project, title, canBeCancelled);
        }

        @Override
        public void queue() {
            ApplicationManager.getApplication().executeOnPooledThread(() -> runWithProgress("background"));
        }
    }

    public abstract static class Modal extends Task {
        public Modal(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
            super(project, title, canBeCancelled);
        }

        @Override
        public void queue() {
            runWithProgress("modal");
        }
    }
}
