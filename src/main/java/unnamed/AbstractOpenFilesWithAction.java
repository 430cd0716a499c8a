/*
 * Base for menu actions that run an external program on the file selected in the IDE. Subclasses
 * implement update and actionPerformed and can delegate to doUpdate with a menu label and to
 * doActionPerformed with a command template. doUpdate shows the action only when isAvailable finds
 * a license, the caller's flag, a project and a local file from getSelectedFile. doActionPerformed
 * puts paths into the template, splits it into arguments and starts the process, and reports any
 * failure in a dialog and in the log.
 */
package unnamed;

import com.intellij.ide.actions.RevealFileAction;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractOpenFilesWithAction extends DumbAwareAction {
    @NonNls
    private static final Logger LOG = Logger.getInstance(AbstractOpenFilesWithAction.class);

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public abstract void update(@NotNull AnActionEvent e);

    @Override
    public abstract void actionPerformed(@NotNull AnActionEvent e);

    protected void hide(@NotNull final AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(false);
    }

    /**
     * With a file in context, visibility follows isAvailable. The label is set with mnemonic
     * parsing off, so underscores in it show literally.
     */
    protected void doUpdate(@NotNull final AnActionEvent e, String menuLabel, boolean runAvailabilityChecks) {
        VirtualFile vFile = e.getData(CommonDataKeys.VIRTUAL_FILE);

        if (vFile == null) {
            hide(e);
        } else {
            e.getPresentation().setEnabledAndVisible(isAvailable(e, runAvailabilityChecks));
            e.getPresentation().setText(menuLabel, false);
        }
    }

    protected boolean isAvailable(@NotNull final AnActionEvent e, boolean runAvailabilityChecks) {
        // When the IDE is unlicensed or the caller turns the checks off, the action is hidden
        // before any context lookup.
        if (!LicenseChecker.isLicensed()) {
            return false;
        }

        if (!runAvailabilityChecks) {
            return false;
        }

        Project project = e.getProject();
        return project != null && getSelectedFile(e) != null;
    }

    @Nullable
    protected VirtualFile getSelectedFile(@NotNull final AnActionEvent e) {
        // This is null when there is no context file or no local file is found for it. That hides
        // the action and makes doActionPerformed do nothing.
        return RevealFileAction.findLocalFile(e.getData(CommonDataKeys.VIRTUAL_FILE));
    }

    protected void doActionPerformed(@NotNull final AnActionEvent e, String toExec) {
        Project project = e.getProject();
        VirtualFile vFile = getSelectedFile(e);

        if (BackgroundTasks.isProjectValid(project)) {
            if (vFile != null) {
                // %1 stands for the selected file, %2 for its folder and %_ for a space inside an argument
                String filePath = vFile.getPath();
                // On Windows each slash becomes a backslash, so C:/a/b ends up as C:\a\b in the
                // command. The path is put in literally, so $ and \ in it stay as they are.
                if (SystemInfo.isWindows) {
                    filePath = filePath.replace("/", "\\");
                }

                String command = toExec.replace("%1", filePath);
                if (command.contains("%2")) {
                    try {
                        // For a directory, %2 is the directory itself; otherwise it is the parent.
                        // A null parent throws into the catch below.
                        String dir = vFile.isDirectory() ? vFile.getPath() : vFile.getParent().getPath();
                        if (SystemInfo.isWindows) {
                            dir = dir.replace("/", "\\");
                        }
                        command = command.replace("%2", dir);
                    } catch (Exception ex) {
                        // The command still runs after this dialog, with %2 left in place.
                        Messages.showErrorDialog("Failed to detect parent directory of selected VirtualFile: \n" + vFile.getPath() + "\nCommand may not work as expected.", "Failed to Find Parent Folder");
                        LOG.warn("Failed to detect parent directory of selected VirtualFile: " + vFile, ex);
                    }
                }

                // The command is split on whitespace only after substitution, and %_ becomes a
                // space inside each token. For example, "open -a My%_App %1" gives the arguments
                // open, -a, My App and the path.
                StringTokenizer tokens = new StringTokenizer(command);
                String[] cmdarray = new String[tokens.countTokens()];
                for (int i = 0; tokens.hasMoreTokens(); ++i) {
                    cmdarray[i] = tokens.nextToken().replaceAll("%_", " ");
                }

                try {
                    LOG.info("Running: " + command);
                    //noinspection ConstantConditions
                    Runtime.getRuntime().exec(cmdarray);
                } catch (Exception ex) {
                    // An empty template gives an empty array, which exec rejects, so that case
                    // also ends up here.
                    Messages.showErrorDialog("Failed to execute '" + command + "':\n" + ex.getLocalizedMessage(), "Failed to Start Program");
                    LOG.warn("Failed to execute: " + command + " (cmd array found: " + Arrays.toString(cmdarray) + ")", ex);
                }
            }
        }
    }
}
