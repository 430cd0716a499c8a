/*
 * Menu action that activates every tool window of the current project through ToolWindowActivator,
 * when the IDE is licensed and the matching settings are on.
 */
package unnamed;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class ActivateAllToolWindowsAction extends AnAction implements DumbAware {

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    public void update(@NotNull AnActionEvent e) {
        ResourceBundle pluginBundle = PluginBundle.getBundle();

        final SettingsIDEService settingsStorage = SettingsIDEService.getInstance();

        // Only visibility is changed, and both the global switch and this feature's own switch
        // must be on. The label is read from the plugin bundle on every update.
        e.getPresentation().setVisible(settingsStorage.getEnableAllFeatures() && settingsStorage.getEnableActivateAllToolWindows());
        e.getPresentation().setText(pluginBundle.getString("activate-all-tool-windows.menu-label"));
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        // If the IDE is unlicensed or the event has no project, nothing happens and no message is
        // shown.
        if (!LicenseChecker.isLicensed()) {
            return;
        }

        final Project currentProject = e.getProject();
        if (currentProject != null) {
            ToolWindowActivator.activateAllToolWindows(currentProject);
        }
    }
}
