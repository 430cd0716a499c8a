/*
 * Menu item that opens the IDE plugin manager by running the platform action registered under the
 * id "WelcomeScreen.Plugins". update only sets visibility, from the all-features and plugins-menu
 * settings. The license check is made only when the item is chosen, so an unlicensed click does
 * nothing.
 */
package unnamed;

import com.intellij.ide.plugins.PluginManagerConfigurableService;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;

import java.awt.Component;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class OpenPluginsAction extends AnAction implements DumbAware {
    @NonNls private static final Logger LOG = Logger.getInstance(OpenPluginsAction.class);

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        final SettingsIDEService instance = SettingsIDEService.getInstance();
        e.getPresentation().setVisible(instance.getEnableAllFeatures() && instance.getShowPluginsToolsMenu());
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        try {
            final ActionManager actionManager = ActionManager.getInstance();
            final AnAction pluginsSettingsAction = actionManager.getAction("WelcomeScreen.Plugins");
            if (pluginsSettingsAction != null) {
                // Runs the found action with this event's input event, context component and
                // place, so it behaves as if it had been invoked from here. If that id is not
                // registered, the click silently does nothing.
                actionManager.tryToExecute(pluginsSettingsAction,
                        e.getInputEvent(),
                        (Component) e.getDataContext().getData(PlatformDataKeys.CONTEXT_COMPONENT),
                        e.getPlace(),
                        true);
            }
        } catch (Exception ex) {
            if (LOG.isDebugEnabled()) {
                LOG.warnWithDebug(ex);
            }
            // Any exception from the lookup or the run falls back to opening the plugin settings
            // page directly; the exception is logged only when debug logging is on.
            PluginManagerConfigurableService.getInstance().showPluginConfigurableAndEnable(null, new String[0]);
        }
    }
}
