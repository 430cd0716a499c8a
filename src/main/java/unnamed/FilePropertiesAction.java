/*
 * Context-menu item for a single local file or folder that, when chosen, hands its path to
 * BackgroundTasks: openFolder for directories, openFile for files. update hides it unless the
 * license check passes, both feature settings are on, exactly one item is selected and that item
 * exists on the local disk.
 */
package unnamed;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class FilePropertiesAction extends AbstractOpenFilesWithAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
        if (!LicenseChecker.isLicensed()) {
            hide(e);
            return;
        }
        final SettingsIDEService instance = SettingsIDEService.getInstance();
        if (!instance.getEnableAllFeatures() || !instance.getEnableFileFolderProperties()) {
            hide(e);
            return;
        }
        // hide if several files/folders are selected
        final VirtualFile[] data = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
        // A null array or a single element passes; the one file is then read from VIRTUAL_FILE
        // below.
        if (data != null && data.length > 1) {
            hide(e);
            return;
        }
        final VirtualFile vf = e.getData(CommonDataKeys.VIRTUAL_FILE);
        if (vf == null || !vf.exists() || !vf.isInLocalFileSystem()) {
            hide(e);
            return;
        }
        doUpdate(e, PluginBundle.getBundle().getString("file-folder-properties.action.title"), true);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
        // The checks are repeated because the file may have changed between update and the click;
        // if they fail, nothing happens.
        if (file != null && file.exists() && file.isInLocalFileSystem()) {
            if (file.isDirectory()) {
                BackgroundTasks.openFolder(new File(file.getPath()));
            } else {
                BackgroundTasks.openFile(new File(file.getPath()));
            }
        }
    }
}
