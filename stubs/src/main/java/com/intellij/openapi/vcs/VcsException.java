/* Stand-in for the IntelliJ Platform: a version control operation failed. */
package com.intellij.openapi.vcs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VcsException extends Exception {
    public VcsException(@Nullable String message) {
        super(message);
    }

    public VcsException(@NotNull Throwable cause) {
        super(cause);
    }

    public VcsException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
