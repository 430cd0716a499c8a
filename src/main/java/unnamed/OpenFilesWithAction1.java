/*
 * Configurable "open with" menu item whose label, enabled flag and program path all come from the
 * first set of entries in the settings service. Display is delegated to doUpdate and launching to
 * doActionPerformed. Returning true from isDumbAware keeps it usable while indexes are being
 * built.
 */
package unnamed;

import com.intellij.openapi.actionSystem.AnActionEvent;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class OpenFilesWithAction1 extends AbstractOpenFilesWithAction {
    @Override
    public boolean isDumbAware() {
        return true;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        final SettingsIDEService instance = SettingsIDEService.getInstance();
        doUpdate(e, instance.getOpenFilesWithAction1Label(), instance.getEnableAllFeatures() && instance.getEnableOpenFilesWithAction1());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final String programToLaunch = SettingsIDEService.getInstance().getOpenFilesWithAction1ProgramPath();
        doActionPerformed(e, programToLaunch);
    }
}
