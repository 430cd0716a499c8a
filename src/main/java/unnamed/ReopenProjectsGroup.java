/*
 * Offers a reopen-all action for one group of project paths by reusing the close-all base action.
 * canClose selects the open projects whose base directory matches a stored path. After the base
 * action closes them, every stored path is handed to BackgroundTasks.reopenProjects.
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

public class ReopenProjectsGroup extends CloseProjectsActionBase {

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    private final List<String> projectPaths;

    public ReopenProjectsGroup(List<String> projectPaths) {
        super();
        this.projectPaths = projectPaths;

        ResourceBundle bundle = PluginBundle.getBundle();
        getTemplatePresentation().setText(bundle.getString("favorite-projects.action.reopen-all-projects.label"));
        getTemplatePresentation().setDescription("Reopen all projects in group");
        getTemplatePresentation().setIcon(AllIcons.Actions.Refresh);
    }

    @Override
    protected boolean canClose(@NotNull final Project projectToClose, @NotNull final Project currentProject) {
        for (String projectPath : projectPaths) {
            // Uses the same matching as the close action: absolute paths compared ignoring case,
            // and a null base path never matches.
            if (projectToClose.getBasePath() != null && new File(projectToClose.getBasePath()).getAbsolutePath().equalsIgnoreCase(new File(projectPath).getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldShow(@NotNull final AnActionEvent anActionEvent) {
        // Hidden when the list is empty.
        return !projectPaths.isEmpty();
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // The base action runs first to close the matched projects. The full stored list is then
        // passed on, including paths that had no open project.
        super.actionPerformed(e);
        BackgroundTasks.reopenProjects(projectPaths);
    }
}
