/*
 * Tools and Window menu actions performed by action id: settings page, activate all tool windows,
 * plugin manager, and the beta "gradle" layout for ij-* projects.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.ide.plugins.PluginManagerConfigurableService;
import com.intellij.idea.StandInHost;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import dravarel.intellij.extraidetweaks.settings.SettingsForm;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs plugin actions by id through perform and checks their effects on the host and on open
 * projects. Before each test the licence is set and the host started. perform returns whether the
 * action ran; an action whose menu switch is off is not performed.
 */
class ToolsMenuTest {
    @TempDir
    Path dir;

    @BeforeEach
    void licensed() {
        setLicence(true);
        startHost();
    }

    @Test
    void settingsActionOpensSettingsPageUnlessHidden() {
        settings().setShowExtraIDETweaksToolsMenu(true);
        // The settings page shown is a SettingsForm, and the host log records the dialog under its
        // display name.
        assertTrue(perform("dravarel.ExtraIDETweaksAction", null, null));
        assertInstanceOf(SettingsForm.class, ShowSettingsUtil.getLastConfigurable());
        assertTrue(StandInHost.events().contains("[host] settings dialog: Extra Tools Pack"));
        settings().setShowExtraIDETweaksToolsMenu(false);
        // With the menu hidden the same id is not performed.
        assertFalse(perform("dravarel.ExtraIDETweaksAction", null, null));
    }

    @Test
    void activateAllToolWindowsShowsEveryToolWindow() {
        settings().setEnableActivateAllToolWindows(true);
        Project project = openProject(dir);
        ToolWindowManager manager = ToolWindowManager.getInstance(project);
        manager.registerToolWindow("A");
        manager.registerToolWindow("B");
        assertTrue(perform("dravarel.ActivateAllToolWindowsAction", project, null));
        assertTrue(Arrays.stream(manager.getToolWindowIds()).allMatch(id -> manager.getToolWindow(id).isVisible()));
        // Every registered window ends up visible, and B, registered last, is the active one.
        assertTrue(manager.getToolWindow("B").isActive());
    }

    @Test
    void openPluginsActionOpensPluginManager() {
        settings().setShowPluginsToolsMenu(true);
        // The count is compared with its value before, since the open count may carry over from
        // earlier tests.
        int before = PluginManagerConfigurableService.getInstance().getOpenCount();
        assertTrue(perform("dravarel.OpenPluginsAction", null, null));
        assertEquals(before + 1, PluginManagerConfigurableService.getInstance().getOpenCount());
    }

    @Test
    void restoreLayoutAppliesGradleLayoutToIjProjectsOnly() throws Exception {
        Project ij = openProject(Files.createDirectory(dir.resolve("ij-core")));
        Project other = openProject(Files.createDirectory(dir.resolve("core")));
        // The beta property is set only for this perform and cleared in finally; only the ij-core
        // project gets the "gradle" layout, the other keeps "Custom".
        System.setProperty("extra-plugins.beta", "true");
        try {
            assertTrue(perform("dravarel.RestoreWindowsLayoutAction", null, null));
        } finally {
            System.clearProperty("extra-plugins.beta");
        }
        assertEquals("gradle", ToolWindowManagerEx.getInstanceEx(ij).getLayout().getName());
        assertEquals("Custom", ToolWindowManagerEx.getInstanceEx(other).getLayout().getName());
    }
}
