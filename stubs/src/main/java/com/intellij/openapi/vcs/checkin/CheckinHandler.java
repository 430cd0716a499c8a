/* Stand-in for the IntelliJ Platform: takes part in a commit; beforeCheckin may stop it. */
package com.intellij.openapi.vcs.checkin;

public abstract class CheckinHandler {
    public enum ReturnResult {
        COMMIT, CANCEL, CLOSE_WINDOW
    }

    public ReturnResult beforeCheckin() {
        return ReturnResult.COMMIT;
    }
}
