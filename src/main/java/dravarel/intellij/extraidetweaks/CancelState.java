/*
 * Flag shared between a cancellable task and its caller: the task's onCancel sets it, and the
 * caller reads it once the task has returned.
 */
package dravarel.intellij.extraidetweaks;

public class CancelState {

    private volatile boolean canceled;

    public CancelState(boolean canceled) {
        this.canceled = canceled;
    }

    public void cancel(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
