/*
 * Builds the top-level work-folders menu. For each trusted path it scans for project entries and
 * adds a WorkFoldersGroup submenu, splitting large folders into several submenus of at most
 * MAX_ITEMS_PER_GROUP entries. It then appends a separator and a refresh action that rescans all
 * trusted locations. The children are rebuilt on every getChildren call, while update uses the
 * license check and settings to decide visibility and enabled state.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.ProjectEntry;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class WorkFoldersParentGroup extends DefaultActionGroup {

    /**
     * Upper bound on entries per submenu; a folder with exactly this many entries stays in one
     * group with no range in its title.
     */
    public static final int MAX_ITEMS_PER_GROUP = 20;

    public WorkFoldersParentGroup() {
        super();
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public boolean isDumbAware() {
        return true;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        ResourceBundle bundle = PluginBundle.getBundle();
        SettingsIDEService settings = SettingsIDEService.getInstance();

        Presentation presentation = e.getPresentation();
        // Enabled only when licensed and work folders are turned on; the visibility set here is
        // replaced on the next lines, so visibility ends up following getEnableAllFeatures alone.
        presentation.setEnabledAndVisible(LicenseChecker.isLicensed() && settings.getEnableWorkFolders());
        presentation.setText(bundle.getString("work-folders.action.title"), false);
        presentation.setVisible(settings.getEnableAllFeatures());
    }

    public AnAction @NotNull [] getChildren(AnActionEvent e) {
        List<AnAction> items = new ArrayList<>();
        TrustedLocationsTools.getTrustedPaths().forEach(path -> {
            List<ProjectEntry> entriesFromPath = TrustedLocationsTools.findProjectsInPath(new File(path), false);
            if (entriesFromPath.size() <= MAX_ITEMS_PER_GROUP) {
                items.add(new WorkFoldersGroup(path, entriesFromPath));
            } else {
                // split in multiple groups
                int rest = entriesFromPath.size() % MAX_ITEMS_PER_GROUP;
                int numberOfFullGroups = (entriesFromPath.size() - rest) / MAX_ITEMS_PER_GROUP;
                int start;
                int end;
                for (int numGroup = 0; numGroup < numberOfFullGroups; numGroup++) {
                    start = numGroup * MAX_ITEMS_PER_GROUP;
                    end = (numGroup + 1) * MAX_ITEMS_PER_GROUP;
                    // Titles are 1-based and inclusive while subList takes a 0-based start and an
                    // exclusive end, hence start + 1 in the label.
                    items.add(new WorkFoldersGroup(path + " (" + (start + 1) + " - " + end + ")", entriesFromPath.subList(
                            start, end)));
                }
                // When the count is an exact multiple, such as 40, rest is 0 and no remainder
                // submenu is added.
                if (rest > 0) {
                    start = entriesFromPath.size() - rest;
                    end = entriesFromPath.size();
                    items.add(new WorkFoldersGroup(path + " (" + (start + 1) + " - " + end + ")", entriesFromPath.subList(start, end)));
                }
            }
        });
        ResourceBundle bundle = PluginBundle.getBundle();
        items.add(new Separator());
        items.add(new AnAction(bundle.getString("work-folders.action.refresh-from-disk.label"),
                "Scan all trusted locations and refresh the list of projects",
                AllIcons.Actions.Refresh) {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                // Only the scan is triggered here; the menu shows its results the next time
                // getChildren rebuilds the list.
                TrustedLocationsTools.scanTrustedLocations();
            }
        });
        return items.toArray(new AnAction[0]);
    }

}
