/*
 * Works on tool windows: activateAllToolWindows activates every tool window of a project, and
 * applyOverrides gives, in each open usable project, the tool window named by each override the
 * override's title, on its stripe button and in its header.
 */
package unnamed;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.List;

import dravarel.intellij.extraidetweaks.ToolwindowOverride;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ToolWindowActivator {
    @NonNls
    private static final Logger LOG = Logger.getInstance(ToolWindowActivator.class);

    public static void activateAllToolWindows(@NotNull Project project) {
        ToolWindowManager manager = ToolWindowManager.getInstance(project);
        for (String id : manager.getToolWindowIds()) {
            ToolWindow toolWindow = manager.getToolWindow(id);
            if (toolWindow != null) {
                toolWindow.activate(null);
            }
        }
    }

    /**
     * Titles already in place are left alone, so applying the same overrides again changes nothing.
     */
    public static void applyOverrides(@NotNull List<ToolwindowOverride> overrides) {
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            if (!BackgroundTasks.isProjectUsable(project)) {
                continue;
            }
            ToolWindowManager manager = ToolWindowManager.getInstance(project);
            for (ToolwindowOverride override : overrides) {
                if (override == null || override.getId() == null || override.getTitle() == null) {
                    continue;
                }
                ToolWindow toolWindow = manager.getToolWindow(override.getId());
                if (toolWindow != null && (!override.getTitle().equals(toolWindow.getStripeTitle()) || !override.getTitle().equals(toolWindow.getTitle()))) {
                    LOG.info("Rename tool window '" + override.getId() + "' to '" + override.getTitle() + "' in project " + project.getName());
                    toolWindow.setStripeTitle(override.getTitle());
                    toolWindow.setTitle(override.getTitle());
                }
            }
        }
    }
}
