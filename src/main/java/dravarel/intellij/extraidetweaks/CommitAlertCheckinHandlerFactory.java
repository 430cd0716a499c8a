/*
 * Check-in handler factory registered in plugin.xml: gives each commit a CommitAlertCheckinHandler
 * that scans the selected changes for the configured keywords.
 */
package dravarel.intellij.extraidetweaks;

import com.intellij.openapi.vcs.CheckinProjectPanel;
import com.intellij.openapi.vcs.changes.CommitContext;
import com.intellij.openapi.vcs.checkin.CheckinHandler;
import com.intellij.openapi.vcs.checkin.CheckinHandlerFactory;

import org.jetbrains.annotations.NotNull;

public class CommitAlertCheckinHandlerFactory extends CheckinHandlerFactory {

    @Override
    public @NotNull CheckinHandler createHandler(@NotNull CheckinProjectPanel panel, @NotNull CommitContext commitContext) {
        return new CommitAlertCheckinHandler(panel, commitContext);
    }
}
