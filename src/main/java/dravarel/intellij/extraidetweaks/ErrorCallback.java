/*
 * Callback run when a background job fails. The job stores its error message with setErrorMessage
 * before calling run, so the implementation can show it through getErrorMessage.
 */
package dravarel.intellij.extraidetweaks;

import org.jetbrains.annotations.Nullable;

public abstract class ErrorCallback implements Runnable {

    private String errorMessage;

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
