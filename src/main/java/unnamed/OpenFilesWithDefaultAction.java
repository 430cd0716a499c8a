/*
 * Menu item that opens the selected file with the application the operating system associates with
 * it, through NativeFileType. update hides it when the license check fails and otherwise shows it
 * only when the IDE major version is below 2024.
 */
package unnamed;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.NativeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.PluginBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class OpenFilesWithDefaultAction extends AbstractOpenFilesWithAction {
    @NonNls private static final Logger LOG = Logger.getInstance(OpenFilesWithDefaultAction.class);

    @Override
    public void update(@NotNull AnActionEvent e) {
        if (!LicenseChecker.isLicensed()) {
            hide(e);
            return;
        }
        final ResourceBundle bundle = PluginBundle.getBundle();

        // action visible only on IDE versions before 2024, or if the version can't be read
        boolean isBuggyVersion = false;
        try {
            final String currentVer = ApplicationInfo.getInstance().getMajorVersion();
            // Example: major version "2023" gives false and the item shows, while "2024" or later
            // hides it.
            isBuggyVersion = Integer.parseInt(currentVer) >= 2024;
        } catch (Exception ex) {
            LOG.warn(ex);
            // A version string that is not a plain number throws in parseInt, is logged as a
            // warning and leaves the item shown.
            isBuggyVersion = false;
        }

        doUpdate(e, bundle.getString("open-in.default.label"), !isBuggyVersion);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
        if (file != null) {
            NativeFileType.openAssociatedApplication(file);
        }
    }
}
