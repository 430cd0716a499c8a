/*
 * Builds the table of replacement icons for the Classic UI. One static method creates an IconMap
 * and fills it with entries that map an icon key to an IconModel. A key is either a bare file name
 * such as "add.svg" or a path such as "/vcs/push.svg", and each IconModel is made from a resource
 * path under "extratci/icons". Entries are inserted in the order they are written, grouped under
 * comment headings, so moving a line changes where that icon falls in the ordered result.
 */
package unnamed;

import java.util.Map;

import dravarel.intellij.extratci.IconMap;
import dravarel.intellij.extratci.IconModel;
import dravarel.intellij.extratci.PluginID;

import org.jetbrains.annotations.NotNull;

/**
 * Icons for the Classic UI.
 * <br/>
 * Use {@link #getOrderedIcons()} to get an ordered map of all these icons.
 */
public class ClassicUIIcons {

    /**
     * Replacement icons for the Classic UI.
     * <p>
     * Map key: either an icon ID or an icon file path.
     * <p>
     * Map value: the replacement icon.
     */
    @NotNull
    public static Map<String, IconModel> getOrderedIcons() {
        // A new IconMap is created on every call, so a caller that edits the returned map does not
        // change what the next call returns. Unlike NewUIRemixIcons, this method never calls
        // setLazyLoad and does not start from DefaultIcons: every entry comes from the puts below.
        Map<String, IconModel> classicIcons = new IconMap<>();

        // ######## Custom Tool Window icons
        classicIcons.put("pythonPackages.svg", IconModel.of("extratci/icons/custom/tci_pythonPackages.svg"));
        // Keys are plain strings, and under the Map.put contract a second put with an equal key
        // replaces the first entry. Every key in this method is distinct, so each line adds a new
        // entry and none is silently dropped. Adding a key that already appears elsewhere in the
        // list would lose one of the two mappings.
        classicIcons.put("makefileToolWindow.svg", IconModel.of("extratci/icons/custom/tci_makefileToolWindow.svg"));

        // ######## Close icons
        classicIcons.put("actions/close.svg", IconModel.of("extratci/icons/custom/tci_actions_close.svg"));
        // The key includes its folder prefix, so "actions/close.svg" is a different key from
        // "ide/notification/close.svg" a few lines below, and each gets its own replacement file.
        classicIcons.put("actions/closeDarkGrey.svg", IconModel.of("extratci/icons/custom/tci_actions_closeDarkGrey.svg"));
        classicIcons.put("actions/closeHovered.svg", IconModel.of("extratci/icons/custom/tci_actions_closeHovered.svg"));
        // --Notification Close icons
        classicIcons.put("ide/notification/close.svg", IconModel.of("extratci/icons/custom/tci_notification_close.svg"));
        // The hover state is a separate key with its own target file, so the normal and hovered
        // notification close icons can be changed independently.
        classicIcons.put("ide/notification/closeHover.svg", IconModel.of("extratci/icons/custom/tci_notification_closeHover.svg"));
        // --General icons
        classicIcons.put("reset.svg", IconModel.of("extratci/icons/custom/tci_reset.svg"));
        classicIcons.put("add.svg", IconModel.of("extratci/icons/custom/tci_add.svg"));
        classicIcons.put("remove.svg", IconModel.of("extratci/icons/custom/tci_remove.svg"));
        classicIcons.put("removeSlot.svg", IconModel.of("extratci/icons/custom/tci_removeSlot.svg"));

        // ######## Custom set of TCI ToolWindow icons
        classicIcons.put("toolWindowProject.svg", IconModel.of("extratci/icons/custom/tci_toolWindowProject.svg"));
        // From here some targets live under "extratci/icons/original/..." instead of
        // "extratci/icons/custom/". Only the resource path differs; the call is the same
        // single-argument IconModel.of.
        classicIcons.put("toolWindowBuild.svg", IconModel.of("extratci/icons/original/community/platform/icons/src/toolwindows/tci_toolWindowBuild.svg"));
        classicIcons.put("toolWindowRun.svg", IconModel.of("extratci/icons/original/community/platform/icons/src/toolwindows/tci_toolWindowRun.svg"));
        classicIcons.put("toolWindowDebugger.svg", IconModel.of("extratci/icons/original/community/platform/icons/src/toolwindows/tci_toolWindowDebugger.svg"));
        classicIcons.put("toolWindowProfiler.svg", IconModel.of("extratci/icons/original/community/platform/icons/src/toolwindows/tci_toolWindowProfiler.svg"));
        classicIcons.put("toolWindowStructure.svg", IconModel.of("extratci/icons/original/community/platform/icons/src/toolwindows/tci_toolWindowStructure.svg"));
        classicIcons.put("toolWindowDatabase.svg", IconModel.of("extratci/icons/original/dbe/database/api/resources/icons/tci_toolWindowDatabase.svg"));
        classicIcons.put("toolwindowDatabaseChanges.svg", IconModel.of("extratci/icons/original/dbe/database/api/resources/icons/tci_toolwindowDatabaseChanges.svg"));
        classicIcons.put("toolWindowSQLGenerator.svg", IconModel.of("extratci/icons/original/dbe/database/api/resources/icons/tci_toolWindowSQLGenerator.svg"));
        classicIcons.put("toolWindowEndpoints.svg", IconModel.of("extratci/icons/custom/tci_toolWindowEndpoints.svg"));
        classicIcons.put("springToolWindow.svg", IconModel.of("extratci/icons/original/plugins/spring/spring-api/resources/icons/tci_springToolWindow.svg"));
        classicIcons.put("pullRequestsToolWindow.svg", IconModel.of("extratci/icons/custom/tci_pullRequestsToolWindow.svg"));
        // Writerside tool window icon
        classicIcons.put("/icons/writersideToolWindow.svg", IconModel.of("extratci/icons/custom/tci_writersideToolWindow.svg", "Writerside tool window"));
        // Writerside Preview tool window icon
        classicIcons.put("/icons/writersideToolWindowPreview.svg", IconModel.of("extratci/icons/custom/tci_writersideToolWindowPreview.svg", "Writerside Preview tool window"));

        // ######## ToolWindow icons
        classicIcons.put("toolWindowCommit.svg", IconModel.of("extratci/icons/custom/tci_toolWindowCommit.svg"));
        // Bookmarks
        classicIcons.put("toolWindowBookmarks.svg", IconModel.of("extratci/icons/custom/tci_toolWindowBookmarks.svg"));
        // Feature Trainer
        classicIcons.put("featureTrainer.svg", IconModel.of("extratci/icons/custom/tci_featureTrainer.svg"));
        classicIcons.put("featureTrainerToolWindow.svg", IconModel.of("extratci/icons/custom/tci_featureTrainerToolWindow.svg"));
        classicIcons.put("OpenTerminal_13x13.svg", IconModel.of("extratci/icons/custom/tci_OpenTerminal_13x13.svg"));
        classicIcons.put("toolWindowMaven.svg", IconModel.of("extratci/icons/original/community/plugins/maven/src/main/resources/images/tci_toolWindowMaven.svg"));
        classicIcons.put("toolWindowGradle.svg", IconModel.of("extratci/icons/custom/tci_toolWindowGradle.svg"));
        classicIcons.put("toolWindowTodo.svg", IconModel.of("extratci/icons/custom/tci_toolWindowTodo.svg"));

        // ######## VCS icons
        classicIcons.put("branch.svg", IconModel.of("extratci/icons/custom/tci_branch.svg", "VCS branch selector (IDE's bottom-right corner)"));
        // "branch.svg" and "branchNode.svg" point to the same file, tci_branch.svg, but are
        // separate keys. Each passes a different label as the second argument of IconModel.of, so
        // both places get the same image while staying separately described.
        classicIcons.put("branchNode.svg", IconModel.of("extratci/icons/custom/tci_branch.svg", "Branch nodes in VCS Log > Branches"));
        classicIcons.put("merge.svg", IconModel.of("extratci/icons/custom/tci_merge.svg"));
        // Problems icons
        classicIcons.put("toolWindowProblemsEmpty.svg", IconModel.of("extratci/icons/custom/tci_problemsEmpty.svg"));
        // Two keys, one file: both "toolWindowProblemsEmpty.svg" and "problemsEmpty.svg" map to
        // tci_problemsEmpty.svg.
        classicIcons.put("problemsEmpty.svg", IconModel.of("extratci/icons/custom/tci_problemsEmpty.svg"));
        classicIcons.put("toolWindowChanges.svg", IconModel.of("extratci/icons/original/community/platform/icons/src/toolwindows/tci_toolWindowChanges.svg"));

        // ######## Badge icons
        classicIcons.put("locked.svg", IconModel.of("extratci/icons/custom/tci_locked.svg", "File badge in editor tabs and Project view"));
        // These two use the single-argument form, so unlike "locked.svg" just above they carry no
        // label text.
        classicIcons.put("readwrite.svg", IconModel.of("extratci/icons/custom/tci_readwrite.svg"));
        classicIcons.put("readonly.svg", IconModel.of("extratci/icons/custom/tci_readonly.svg"));

        // ######## Android Studio icons
        classicIcons.put("/studio/icons/shell/tool-windows/visual-assets.svg", IconModel.of("extratci/icons/custom/tci_visual-assets.svg", "Android Resources Manager"));
        // Android Studio keys are paths under studio/icons/shell. The emulator and device-explorer
        // targets come from "extratci/icons/all/android" rather than the custom folder.
        classicIcons.put("/studio/icons/shell/tool-windows/emulator.svg", IconModel.of("extratci/icons/all/android/tci_emulator.svg", "Android Running Devices"));
        classicIcons.put("studio/icons/shell/tool-windows/device-explorer.svg", IconModel.of("extratci/icons/all/android/tci_device-explorer.svg", "Android Device Explorer"));
        // "Android Device Manager" tool window icon
        classicIcons.put("/studio/icons/shell/tool-windows/device-manager.svg", IconModel.of("extratci/icons/all/android/tci_device-manager.svg", "Android Device Manager (tool window icon)"));
        // "Android Device Manager" toolbar icon
        classicIcons.put("/studio/icons/shell/toolbar/device-manager.svg", IconModel.of("extratci/icons/all/android/tci_device-manager.svg", "Android Device Manager (toolbar icon)"));
        // The two device-manager keys above differ only in the tool-windows versus toolbar folder
        // and share one target file. App Quality Insights goes back to the custom folder.
        classicIcons.put("/studio/icons/shell/tool-windows/app-quality-insights.svg", IconModel.of("extratci/icons/custom/tci_app-quality-insights.svg", "Android App Quality Insights"));

        // Hierarchy tool window
        classicIcons.put("toolWindowHierarchy.svg", IconModel.of("extratci/icons/custom/tci_toolWindowHierarchy.svg"));
        // The "__alt1" suffix makes this key distinct from "toolWindowHierarchy.svg", so both
        // entries sit in the map at once. The plain key gets the classic file and the suffixed key
        // gets the file named NewUI.
        classicIcons.put("toolWindowHierarchy.svg__alt1", IconModel.of("extratci/icons/custom/tci_toolWindowHierarchyNewUI.svg"));

        // ######## Action icons
        classicIcons.put("back.svg", IconModel.of("extratci/icons/custom/tci_back.svg"));
        classicIcons.put("redo.svg", IconModel.of("extratci/icons/custom/tci_redo.svg"));
        classicIcons.put("undo.svg", IconModel.of("extratci/icons/custom/tci_undo.svg"));
        // These keys start with a slash and a folder, unlike the bare names above.
        // "/toolbar/collapse.svg" and "/actions/collapseall.svg" are therefore separate entries
        // with separate target files.
        classicIcons.put("/toolbar/collapse.svg", IconModel.of("extratci/icons/custom/tci_toolbar_collapse.svg"));
        classicIcons.put("/toolbar/expand.svg", IconModel.of("extratci/icons/custom/tci_toolbar_expand.svg"));
        classicIcons.put("/actions/collapseall.svg", IconModel.of("extratci/icons/custom/tci_collapseall.svg"));
        classicIcons.put("/actions/expandall.svg", IconModel.of("extratci/icons/custom/tci_expandall.svg"));
        classicIcons.put("refresh.svg", IconModel.of("extratci/icons/custom/tci_refresh.svg"));
        classicIcons.put("rollback.svg", IconModel.of("extratci/icons/custom/tci_rollback.svg"));

        // ######## Other tool windows and plugins
        // Services tool window
        classicIcons.put("toolWindowServices.svg", IconModel.of("extratci/icons/custom/tci_toolWindowServices.svg"));
        // GraphQL plugin
        classicIcons.put("/icons/graphqlToolWindow.svg", IconModel.of("extratci/icons/custom/tci_graphql.svg", "GraphQL tool window"));
        // Android Logcat
        classicIcons.put("/studio/icons/shell/tool-windows/logcat.svg", IconModel.of("extratci/icons/custom/tci_logcat.svg", "Android Logcat"));
        // ORM tool window
        classicIcons.put("ormToolWindow.svg", IconModel.of("extratci/icons/custom/tci_ormToolWindow.svg"));
        // "/vcs/history.svg" sits in this group without a heading of its own, and its key is a
        // path rather than a bare name.
        classicIcons.put("/vcs/history.svg", IconModel.of("extratci/icons/custom/tci_history.svg"));
        // Extra IDE Tweaks Open Editors tool window (3rd party plugin)
        classicIcons.put("/extraidetweaks/icons/toolWindowOpenEditors.svg", IconModel.of("extratci/icons/custom/tci_extraidetweaksOpenEditors.svg", "Extra IDE Tweaks Open Editors tool window (3rd party plugin)"));

        // ########  VCS action icons
        classicIcons.put("/vcs/push.svg", IconModel.of("extratci/icons/custom/tci_whennewui_push.svg"));
        // Key and target names differ here: "/actions/checkOut.svg" maps to
        // tci_whennewui_pull.svg. Searching for a target by its key's file name will not find it,
        // and all these VCS action targets carry "whennewui" in their names.
        classicIcons.put("/actions/checkOut.svg", IconModel.of("extratci/icons/custom/tci_whennewui_pull.svg"));
        classicIcons.put("/actions/diff.svg", IconModel.of("extratci/icons/custom/tci_whennewui_diff.svg"));
        classicIcons.put("commit.svg", IconModel.of("extratci/icons/custom/tci_whennewui_commit.svg"));
        classicIcons.put("/vcs/fetch.svg", IconModel.of("extratci/icons/custom/tci_whennewui_fetch.svg"));

        // ########  Notification icons
        classicIcons.put("/toolwindows/notifications.svg", IconModel.of("extratci/icons/custom/tci_notifications.svg"));
        classicIcons.put("/toolwindows/notificationsNew.svg", IconModel.of("extratci/icons/custom/tci_notificationsNew.svg"));
        // Each notification key has a "__alt1" twin that points at a "__1" variant file. The
        // suffix keeps both keys in the map at once instead of the second put replacing the first.
        classicIcons.put("/toolwindows/notificationsNew.svg__alt1", IconModel.of("extratci/icons/custom/tci_notificationsNew__1.svg"));
        classicIcons.put("/toolwindows/notificationsNewImportant.svg", IconModel.of("extratci/icons/custom/tci_notificationsNewImportant.svg"));
        classicIcons.put("/toolwindows/notificationsNewImportant.svg__alt1", IconModel.of("extratci/icons/custom/tci_notificationsNewImportant__1.svg"));

        // ######## Tool Window icons
        classicIcons.put("toolWindowCoverage.svg", IconModel.of("extratci/icons/custom/tci_toolWindowCoverage.svg"));

        // ######## GitHub Copilot plugin icons
        classicIcons.put("toolwindow_copilot.svg", IconModel.of("extratci/icons/all/tci_copilot.svg"));
        // Copilot targets come from "extratci/icons/all/" rather than "custom/".
        classicIcons.put("toolwindow_copilot_learn.svg", IconModel.of("extratci/icons/all/tci_copilot_learn.svg"));
        classicIcons.put("toolwindow_copilot_chat.svg", IconModel.of("extratci/icons/all/tci_copilot_chat.svg"));
        // other GH Copilot icons
        classicIcons.put("copilot_not_available.svg", IconModel.of("extratci/icons/all/tci_copilot_not_available.svg"));
        classicIcons.put("copilot_blocked.svg", IconModel.of("extratci/icons/all/tci_copilot_blocked.svg"));
        classicIcons.put("copilot_disconnected.svg", IconModel.of("extratci/icons/all/tci_copilot_disconnected.svg"));
        classicIcons.put("copilot_warning.svg", IconModel.of("extratci/icons/all/tci_copilot_warning.svg"));

        // ######## Power Save Mode icons
        classicIcons.put("inspectionsPowerSaveMode.svg", IconModel.of("extratci/icons/custom/tci_inspectionsPowerSaveMode.svg"));
        classicIcons.put("powerSaveMode.svg", IconModel.of("extratci/icons/custom/tci_powerSaveMode.svg"));

        // ######## JetBrains Junie plugin icon
        classicIcons.put("toolwindowLogo.svg__pluginJunie1", IconModel.of("extratci/icons/custom/junie/tci_toolwindowLogo.svg", "JetBrains Junie tool window icon", PluginID.JB_JUNIE));

        // ######## Azd plugin icons
        classicIcons.put("azdToolWindow.svg__pluginAZD1", IconModel.of("extratci/icons/custom/azd/tci_azdToolWindow.svg", "Azd (3rd party plugin)", PluginID.X_GAFNER_AZURE_DEVOPS));
        // These Azd entries use the three-argument IconModel.of, adding
        // PluginID.X_GAFNER_AZURE_DEVOPS after the label, as the Junie entry above does with
        // PluginID.JB_JUNIE. The "__pluginAZD1" suffix keeps each key distinct from any plain key
        // with the same file name.
        classicIcons.put("azurePipelines.svg__pluginAZD1", IconModel.of("extratci/icons/custom/azd/tci_azurePipelines.svg", "Azd (3rd party plugin)", PluginID.X_GAFNER_AZURE_DEVOPS));
        classicIcons.put("azurePipelines_large.svg__pluginAZD1", IconModel.of("extratci/icons/custom/azd/tci_azurePipelines_large.svg", "Azd (3rd party plugin)", PluginID.X_GAFNER_AZURE_DEVOPS));
        classicIcons.put("azureToolWindowPipelines.svg__pluginAZD1", IconModel.of("extratci/icons/custom/azd/tci_azureToolWindowPipelines.svg", "Azd (3rd party plugin)", PluginID.X_GAFNER_AZURE_DEVOPS));
        classicIcons.put("azdPullRequest.svg__pluginAZD1", IconModel.of("extratci/icons/custom/azd/tci_azdPullRequest.svg", "Azd (3rd party plugin)", PluginID.X_GAFNER_AZURE_DEVOPS));
        classicIcons.put("azdWarning.svg__pluginAZD1", IconModel.of("extratci/icons/custom/azd/tci_azdWarning.svg", "Azd (3rd party plugin)", PluginID.X_GAFNER_AZURE_DEVOPS));

        // ######## Python Console icons
        classicIcons.put("pythonConsoleToolWindow.svg", IconModel.of("extratci/icons/custom/tci_pythonConsoleToolWindow_classic.svg"));
        // The Python console has three keys. The plain key gets the "_classic" file, "__alt1" gets
        // the unsuffixed file and "__alt2" gets the "_old" file.
        classicIcons.put("pythonConsoleToolWindow.svg__alt1", IconModel.of("extratci/icons/custom/tci_pythonConsoleToolWindow.svg"));
        classicIcons.put("pythonConsoleToolWindow.svg__alt2", IconModel.of("extratci/icons/custom/tci_pythonConsoleToolWindow_old.svg"));

        // ######## Kubernetes ToolWindow
        classicIcons.put("toolWindowKubernetes.svg", IconModel.of("extratci/icons/custom/tci_toolWindowKubernetes.svg"));
        // The "__alt1" key points at the "_alt" Kubernetes file, so both variants stay mapped.
        classicIcons.put("toolWindowKubernetes.svg__alt1", IconModel.of("extratci/icons/custom/tci_toolWindowKubernetes_alt.svg"));

        // ######## GitLive plugin icon
        classicIcons.put("gitlive-logo.svg", IconModel.of("extratci/icons/custom/tci_gitlive.svg", "GitLive tool window (3rd party plugin)"));

        // ######## UI Theme Color Picker ToolWindow icon
        classicIcons.put("/toolwindows/toolWindowPalette.svg", IconModel.of("extratci/icons/custom/tci_palette.svg", "UI Theme Color Picker tool window (IJ 2025.2+, internal mode)"));

        // ######## Android icons
        classicIcons.put("/toolwindows/toolWindowProfilerAndroid.svg", IconModel.of("extratci/icons/custom/android/tci_toolWindowProfilerAndroid.svg", "Android Profiler"));
        // The build-variants path maps to the general tci_android.svg target rather than a file
        // named after it.
        classicIcons.put("/studio/icons/shell/tool-windows/build-variants.svg", IconModel.of("extratci/icons/custom/android/tci_android.svg", "Android Build Variants"));

        // The map is handed back through the Map interface, so callers do not see it as an
        // IconMap.
        return classicIcons;
    }

}
