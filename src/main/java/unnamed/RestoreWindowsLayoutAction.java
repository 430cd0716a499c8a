/*
 * Hidden menu item that applies the tool window layout named "gradle" to certain open projects. It
 * is enabled and visible only when the JVM system property "extra-plugins.beta" is set to true.
 * Choosing it does something only when the license check passes.
 */
package unnamed;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import com.intellij.toolWindow.ToolWindowDefaultLayoutManager;

import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.PluginBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class RestoreWindowsLayoutAction extends AnAction implements DumbAware {
    @NonNls private static final Logger LOG = Logger.getInstance(RestoreWindowsLayoutAction.class);
    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        boolean isDevProperty = false;
        final String extraFeaturesProp = System.getProperty("extra-plugins.beta");
        // Case is ignored, so "TRUE" or "True" also count; a missing property keeps the item
        // hidden.
        if (extraFeaturesProp != null && extraFeaturesProp.equalsIgnoreCase("true")) {
            isDevProperty = true;
        }
        final ResourceBundle bundle = PluginBundle.getBundle();
        e.getPresentation().setEnabledAndVisible(isDevProperty);
        e.getPresentation().setText(bundle.getString("restore-windows-layouts.label"));
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        try {
            // The try encloses the whole loop, so an exception on one project skips all the
            // remaining ones; errors are logged only at debug level.
            for (Project openedProject : ProjectManager.getInstance().getOpenProjects()) {
                // Only projects that pass BackgroundTasks.isProjectUsable and whose name starts with
                // "ij-" are changed, e.g. "ij-core" but not "core".
                if (BackgroundTasks.isProjectUsable(openedProject) && openedProject.getName().startsWith("ij-")) {
                    ToolWindowDefaultLayoutManager manager = ToolWindowDefaultLayoutManager.getInstance();
                    manager.setActiveLayoutName("gradle");
                    // getLayoutCopy is called after the active name is changed, and each matching
                    // project receives its own copy.
                    ToolWindowManagerEx.getInstanceEx(openedProject).setLayout(manager.getLayoutCopy());
                }
            }
        } catch (Exception ex) {
            if (LOG.isDebugEnabled()) {
                LOG.warnWithDebug(ex);
            }
        }
    }
}
