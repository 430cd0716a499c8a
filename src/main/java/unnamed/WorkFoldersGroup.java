/*
 * Builds one submenu of folders: each ProjectEntry becomes an action labelled with its name, with
 * a project or folder icon, and choosing it passes the entry's absolute path to
 * BackgroundTasks.openProject. Every getChildren call rebuilds these actions from the title and
 * list given at construction.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.util.NlsActions;

import java.util.ArrayList;
import java.util.List;

import dravarel.intellij.extraidetweaks.ProjectEntry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkFoldersGroup extends DefaultActionGroup {

    private final String title;
    private final List<ProjectEntry> folders;

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public boolean isDumbAware() {
        return true;
    }

    public WorkFoldersGroup(@NlsActions.ActionText @Nullable String title, List<ProjectEntry> folders) {
        // The second argument makes the group a popup submenu named by title.
        super(title, true);
        this.title = title;
        this.folders = folders;
    }

    public AnAction @NotNull [] getChildren(AnActionEvent e) {
        List<AnAction> items = new ArrayList<>();
        // A group built without a title or without a folder list shows an empty submenu.
        if (title == null) {
            return new AnAction[]{};
        }
        if (folders == null) {
            return new AnAction[]{};
        }
        for (ProjectEntry folder : folders) {
            // Underscores are doubled so the platform shows them literally instead of reading one
            // as a mnemonic marker.
            items.add(new AnAction(folder.getName().replaceAll("_", "__"), "", folder.isProject() ? AllIcons.Nodes.IdeaProject : AllIcons.Nodes.Folder) {
                @Override
                public void actionPerformed(@NotNull AnActionEvent e) {
                    BackgroundTasks.openProject(folder.getFile().getAbsolutePath());
                }
            });
        }
        return items.toArray(new AnAction[0]);
    }

}
