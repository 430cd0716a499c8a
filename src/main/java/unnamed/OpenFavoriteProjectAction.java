/*
 * Menu item that holds one favorite project path, fixed at construction along with its label,
 * description and icon, and opens that path through BackgroundTasks.openProject when chosen.
 */
package unnamed;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class OpenFavoriteProjectAction extends AnAction {
    final String projectPath;

    OpenFavoriteProjectAction(FavoriteProjectsParentGroupAction mainGroupParent, String projectName, String description, Icon icon, String prjPath) {
        super(projectName, description, icon);
        projectPath = prjPath;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        BackgroundTasks.openProject(projectPath);
    }
}
