/*
 * Menu item that opens the selected folder as a project by passing its path to
 * BackgroundTasks.openProject. update shows it only when the license check passes, both the
 * all-features and open-as-project settings are on, and the selected item is a directory; any
 * other case hides it.
 */
package unnamed;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class OpenFolderAsProjectAction extends AbstractOpenFilesWithAction {

    @Override
    public void update(@NotNull AnActionEvent e) {
        if (!LicenseChecker.isLicensed()) {
            hide(e);
            return;
        }
        final ResourceBundle bundle = PluginBundle.getBundle();
        final SettingsIDEService instance = SettingsIDEService.getInstance();
        final boolean enableAction = instance.getEnableAllFeatures() && instance.getEnableOpenAsProjectAction();
        if (!enableAction) {
            hide(e);
            return;
        }
        // show only if a folder is selected
        final VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
        if (file != null && file.isDirectory()) {
            doUpdate(e, bundle.getString("open-in.project.label"), true);
        } else {
            hide(e);
        }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
        // The selection is checked again because it may differ from the one seen in update; a
        // plain file or an empty selection does nothing.
        if (file != null && file.isDirectory()) {
            BackgroundTasks.openProject(file.getPath());
        }
    }
}
