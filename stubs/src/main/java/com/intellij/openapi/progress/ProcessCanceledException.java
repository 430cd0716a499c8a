/* Stand-in for the IntelliJ Platform: thrown to cancel a running operation (for example, a file open). */
package com.intellij.openapi.progress;

import org.jetbrains.annotations.Nullable;

public class ProcessCanceledException extends RuntimeException {

    public ProcessCanceledException() {
        super();
    }

    public ProcessCanceledException(@Nullable Throwable cause) {
        super(cause);
    }
}
