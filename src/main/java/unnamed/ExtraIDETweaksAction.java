/*
 * Tools menu entry that opens the plugin's settings dialog on the SettingsForm page for the
 * current project.
 */
package unnamed;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;

import dravarel.intellij.extraidetweaks.settings.SettingsForm;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class ExtraIDETweaksAction extends AnAction implements DumbAware {

    public ExtraIDETweaksAction() {
        super();
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    public void update(@NotNull AnActionEvent e) {
        final SettingsIDEService settingsStorage = SettingsIDEService.getInstance();
        // The entry is shown only when both the global feature switch and the tools-menu setting
        // are on. Unlike the other actions, it checks no license.
        e.getPresentation().setVisible(settingsStorage.getEnableAllFeatures() && settingsStorage.getShowExtraIDETweaksToolsMenu());
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        ShowSettingsUtil.getInstance().showSettingsDialog(e.getProject(), SettingsForm.class);
    }
}
