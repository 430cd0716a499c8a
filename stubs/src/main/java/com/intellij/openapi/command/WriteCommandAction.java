/* Stand-in for the IntelliJ Platform: runs document changes as one write command, one command at a time. */
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WriteCommandAction {
    private static final Object WRITE_LOCK = new Object();

    private WriteCommandAction() {
    }

    /** Runs the command on the calling thread while holding the global write lock. */
    public static void runWriteCommandAction(@Nullable Project project, @NotNull Runnable command) {
        synchronized (WRITE_LOCK) {
            command.run();
        }
    }
}
