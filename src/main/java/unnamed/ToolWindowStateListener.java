/*
 * Reapplies the configured toolwindow overrides when the toolwindow manager reports a general
 * state change, newly registered toolwindows or a toolwindow being shown, but only while the
 * global feature switch and the toolwindow overrides switch in the IDE settings are on. Each
 * trigger reads the overrides again from the settings service, so a settings edit takes effect on
 * the next such event.
 */
package unnamed;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;

import java.util.List;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

/**
 * Add a listener that detects toolwindows change, in order to apply toolwindow overrides.
 */
public class ToolWindowStateListener implements ToolWindowManagerListener {

    @Override
    public void stateChanged(@NotNull ToolWindowManager toolWindowManager) {
        if (SettingsIDEService.getInstance().getEnableAllFeatures() && SettingsIDEService.getInstance().getEnableToolwindowsOverrides()) {
            ToolWindowActivator.applyOverrides(SettingsIDEService.getInstance().getToolwindowsOverrides());
        }
    }

    /**
     * The typed variant is left empty, so notifications that carry an event type never start an
     * override pass.
     */
    @Override
    public void stateChanged(@NotNull ToolWindowManager toolWindowManager, @NotNull ToolWindowManagerEventType changeType) {
    }

    @Override
    public void toolWindowsRegistered(@NotNull List<String> ids, @NotNull ToolWindowManager toolWindowManager) {
        if (SettingsIDEService.getInstance().getEnableAllFeatures() && SettingsIDEService.getInstance().getEnableToolwindowsOverrides()) {
            ToolWindowActivator.applyOverrides(SettingsIDEService.getInstance().getToolwindowsOverrides());
        }
    }

    @Override
    public void toolWindowShown(@NotNull ToolWindow toolWindow) {
        if (SettingsIDEService.getInstance().getEnableAllFeatures() && SettingsIDEService.getInstance().getEnableToolwindowsOverrides()) {
            ToolWindowActivator.applyOverrides(SettingsIDEService.getInstance().getToolwindowsOverrides());
        }
    }
}
