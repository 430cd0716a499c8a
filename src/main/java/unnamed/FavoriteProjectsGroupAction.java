/*
 * Popup menu group that lists favorite project folders, built afresh from a fixed path list each
 * time the menu opens. getChildren turns every path into an entry that opens that project through
 * BackgroundTasks, and marks missing or unreadable paths with an error icon. It then adds actions
 * that open, reopen or close the whole list. The group is shown only when the IDE is licensed and
 * the favorite-projects setting is on.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.text.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FavoriteProjectsGroupAction extends DefaultActionGroup {
    @NonNls
    private static final Logger LOG = Logger.getInstance(FavoriteProjectsGroupAction.class);

    /**
     * Holds the paths as given, minus empty strings. The group-wide actions added at the end of
     * getChildren share this list.
     */
    private final List<String> projects;

    public FavoriteProjectsGroupAction(@Nullable @NlsActions.ActionText String text, List<String> fileList) {
        // The true flag makes the group a popup submenu rather than entries shown inline.
        super(text, true);
        projects = fileList.stream().filter(Strings::isNotEmpty).toList();
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public boolean isDumbAware() {
        return true;
    }

    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(LicenseChecker.isLicensed() && SettingsIDEService.getInstance().getEnableFavoriteProjects());
    }

    @Override
    public AnAction @NotNull [] getChildren(AnActionEvent e) {
        final ResourceBundle pluginBundle = PluginBundle.getBundle();

        final List<AnAction> list = new ArrayList<>();

        projects.forEach(p -> {
            String prjName;
            boolean isLinkValid = true;
            try {
                File project = new File(p);
                // An existing path shows only its last name element, so /home/u/demo becomes demo.
                // A missing path is shown in full with a not-found note and gets the error icon.
                if (project.exists()) {
                    prjName = project.getName();
                } else {
                    prjName = p + " (" + pluginBundle.getString("favorite-projects.not-found") + ")";
                    isLinkValid = false;
                }
            } catch (Exception ex) {
                prjName = p;
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find folder name of project " + p, ex);
                }
                isLinkValid = false;
            }

            // Prevents an actual underscore to be considered as a mnemonic
            prjName = prjName.replaceAll("_", "__");

            Icon projectIcon = AllIcons.Nodes.Favorite;
            // BackgroundTasks.getProjectIcon gets the favorite icon as its fallback, and invalid
            // links ignore its result.
            projectIcon = BackgroundTasks.getProjectIcon(p, projectIcon);
            list.add(new AnAction(prjName, "Open project " + p, isLinkValid ? projectIcon : AllIcons.General.Error) {
                @Override
                public void actionPerformed(@NotNull AnActionEvent e) {
                    // Each entry captures its own path p, so clicking it opens that project even
                    // when the entry is marked as missing.
                    BackgroundTasks.openProject(p);
                }
            });
        });

        // With no paths, the group has no children at all, not even the group-wide actions.
        if (!projects.isEmpty()) {
            list.add(new Separator());
            list.add(new AnAction(
                    pluginBundle.getString("favorite-projects.action.open-all-projects.label"),
                    "Open all projects in group",
                    AllIcons.Actions.MenuOpen
            ) {
                @Override
                public void actionPerformed(@NotNull AnActionEvent e) {
                    BackgroundTasks.openProjects(projects);
                }
            });
            list.add(new ReopenProjectsGroup(projects));
            list.add(new CloseProjectsGroup(projects));
        }
        return list.toArray(new AnAction[0]);
    }
}
