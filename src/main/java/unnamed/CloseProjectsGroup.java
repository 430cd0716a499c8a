/*
 * Offers a close-all action for one group of project paths. The base action closes the open
 * projects that canClose accepts, and canClose accepts a project whose base directory matches one
 * of the stored paths. Text, description and icon are set once on the template presentation at
 * construction.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.CloseProjectsActionBase;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.PluginBundle;

import org.jetbrains.annotations.NotNull;

public class CloseProjectsGroup extends CloseProjectsActionBase {

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    private final List<String> projectPaths;

    public CloseProjectsGroup(List<String> projectPaths) {
        super();
        this.projectPaths = projectPaths;

        ResourceBundle bundle = PluginBundle.getBundle();
        getTemplatePresentation().setText(bundle.getString("favorite-projects.action.close-all-projects.label"));
        getTemplatePresentation().setDescription("Close all projects in group");
        getTemplatePresentation().setIcon(AllIcons.Actions.CloseHovered);
    }

    @Override
    protected boolean canClose(@NotNull final Project projectToClose, @NotNull final Project currentProject) {
        for (String projectPath : projectPaths) {
            // Paths are compared as absolute paths ignoring case, so a relative stored path
            // resolves against the working directory. Projects with no base path never match.
            if (projectToClose.getBasePath() != null && new File(projectToClose.getBasePath()).getAbsolutePath().equalsIgnoreCase(new File(projectPath).getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldShow(@NotNull final AnActionEvent anActionEvent) {
        // An empty path list hides the action.
        return !projectPaths.isEmpty();
    }
}
