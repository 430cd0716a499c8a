/*
 * Builds a menu of favorite projects read from the IDE settings service. update decides whether
 * the menu can be used, and getChildren rebuilds the items each time the menu is expanded. Entries
 * with a group name become one FavoriteProjectsGroupAction per group, in first-seen order.
 * Ungrouped entries become single OpenFavoriteProjectAction items; when there is at least one, a
 * separator and bulk open, reopen and close items follow, all working on that same path list.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;

import dravarel.intellij.extraidetweaks.FavoriteProject;
import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FavoriteProjectsParentGroupAction extends DefaultActionGroup {
    @NonNls private static final Logger LOG = Logger.getInstance(FavoriteProjectsParentGroupAction.class);

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // Updates run on a background thread, so update must not touch Swing components.
        return ActionUpdateThread.BGT;
    }

    @Override
    public boolean isDumbAware() {
        return true;
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        final ResourceBundle bundle = PluginBundle.getBundle();
        final SettingsIDEService instance = SettingsIDEService.getInstance();
        final Presentation presentation = e.getPresentation();
        // Enabled needs both a license and the favorites setting; the later setVisible call then
        // replaces the visible flag with the all-features setting alone.
        presentation.setEnabledAndVisible(LicenseChecker.isLicensed() && instance.getEnableFavoriteProjects());
        presentation.setText(bundle.getString("favorite-projects.action.title"));
        presentation.setVisible(instance.getEnableAllFeatures());
    }

    @Override
    public @NotNull AnAction @NotNull [] getChildren(final AnActionEvent e) {
        final ResourceBundle bundle = PluginBundle.getBundle();
        final List<AnAction> childrenGroups = new ArrayList<>();

        final List<FavoriteProject> favoriteProjects = SettingsIDEService.getInstance().getFavoriteProjectsItems();
        // LinkedHashMap keeps groups in the order their first member appears in the settings,
        // which becomes the order of the submenus.
        final Map<String, List<String>> groups = new LinkedHashMap<>();
        final List<String> noGroup = new ArrayList<>();
        favoriteProjects.forEach(prj -> {
            final String projectGroup = prj.group();
            // A null or empty group counts as no group, and such an entry with an empty path is
            // dropped; grouped entries keep whatever path they have.
            if (projectGroup == null || projectGroup.isEmpty()) {
                if (Strings.isNotEmpty(prj.prjPath())) {
                    noGroup.add(prj.prjPath());
                }
            } else {
                if (!groups.containsKey(projectGroup)) {
                    groups.put(projectGroup, new ArrayList<>());
                }
                groups.get(projectGroup).add(prj.prjPath());
            }
        });

        // create group action for each group
        groups.forEach((projectGroup, projectPathsInGroup) -> childrenGroups.add(new FavoriteProjectsGroupAction(projectGroup, groups.get(projectGroup))));

        // add actions for each favoriteProject who has no group
        noGroup.forEach(prjPath -> {
            // An item is marked not found when its folder is missing or the lookup throws, and it
            // then gets the error icon. For example, a missing "/work/app" is labelled "/work/app
            // (" plus the not-found text plus ")".
            boolean foundProject = true;
            String projectName = prjPath;
            try {
                File projectFolder = new File(prjPath);
                if (projectFolder.exists()) {
                    // Only the last path segment is shown, e.g. "/work/my_app" becomes "my_app".
                    projectName = projectFolder.getName();
                } else {
                    projectName += " (" + bundle.getString("favorite-projects.not-found") + ")";
                    foundProject = false;
                }
            } catch (Exception ex) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find folder name of project " + prjPath, ex);
                }
                foundProject = false;
            }
            // Underscores are doubled so the menu shows them literally instead of taking them as
            // mnemonic markers: "my_app" becomes "my__app".
            projectName = projectName.replaceAll("_", "__");
            Icon icon = BackgroundTasks.getProjectIcon(prjPath, AllIcons.Nodes.Favorite);
            childrenGroups.add(new OpenFavoriteProjectAction(this, projectName, "Open project " + prjPath, foundProject ? icon : AllIcons.General.Error, prjPath));
        });

        // add global actions on group
        if (!noGroup.isEmpty()) {
            childrenGroups.add(new Separator());
            childrenGroups.add(new AnAction(bundle.getString("favorite-projects.action.open-all-projects.label"), "Open all projects in group", AllIcons.Actions.MenuOpen) {
                @Override
                public void actionPerformed(@NotNull AnActionEvent e) {
                    // Captures the same noGroup list used above, so it opens exactly the ungrouped
                    // paths, missing ones included.
                    BackgroundTasks.openProjects(noGroup);
                }
            });
            childrenGroups.add(new ReopenProjectsGroup(noGroup));
            childrenGroups.add(new CloseProjectsGroup(noGroup));
        }

        return childrenGroups.toArray(new AnAction[0]);
    }
}
