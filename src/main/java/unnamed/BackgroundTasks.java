/*
 * Shared helpers for the plugin's tools. runInBackground runs a Runnable as a titled background task
 * and runLater runs one on the UI thread. The isProject* checks tell whether a project can be
 * worked on. openProject and its list forms open folders as projects through the platform,
 * openFolder and openFile hand a folder or file to the OS. runModuleTasks and runProjectTasks
 * exclude the configured child folders (for example node_modules) of the modules' content roots.
 */
package unnamed;

import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.RevealFileAction;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BackgroundTasks {
    @NonNls
    private static final Logger LOG = Logger.getInstance(BackgroundTasks.class);

    /**
     * Queues a background task with no project; its run(indicator) runs the Runnable.
     */
    public static void runInBackground(@NotNull String title, boolean cancellable, @NotNull Runnable runnable) {
        new Task.Backgroundable(null, title, cancellable) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
                runnable.run();
            }
        }.queue();
    }

    public static void runInBackground(@NotNull String title, @NotNull Runnable runnable) {
        runInBackground(title, true, runnable);
    }

    /**
     * Runs the Runnable later on the UI thread; the title only names the job in the debug log.
     */
    public static void runLater(@NotNull String title, @NotNull Runnable runnable) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Run later on the UI thread: " + title);
        }
        ApplicationManager.getApplication().invokeLater(runnable);
    }

    public static boolean isProjectValid(@Nullable Project project) {
        return project != null && !project.isDisposed();
    }

    /**
     * Valid, open, not the default project, and with a base path.
     */
    public static boolean isProjectUsable(@Nullable Project project) {
        return isProjectValid(project) && project.isOpen() && !project.isDefault() && project.getBasePath() != null;
    }

    public static boolean isReady(@Nullable Project project) {
        return isProjectUsable(project) && project.isInitialized();
    }

    public static boolean isIdeFrom242() {
        return ApplicationInfo.getInstance().getBuild().getBaselineVersion() >= 242;
    }

    /**
     * Opens the folder as a project in a new frame, or brings up the project already open there.
     * A failure is only logged.
     */
    public static void openProject(@NotNull String path) {
        try {
            if (ProjectUtil.openOrImport(Paths.get(path), null, true) == null) {
                LOG.warn("Failed to open project " + path);
            }
        } catch (Exception e) {
            LOG.warn("Failed to open project " + path, e);
        }
    }

    public static void openProjects(@NotNull List<String> paths) {
        paths.forEach(BackgroundTasks::openProject);
    }

    /**
     * Opens each project again, once CloseProjectsActionBase has closed the open ones.
     */
    public static void reopenProjects(@NotNull List<String> paths) {
        openProjects(paths);
    }

    public static void openFolder(@NotNull File folder) {
        RevealFileAction.openDirectory(folder);
    }

    public static void openFile(@NotNull File file) {
        RevealFileAction.openFile(file);
    }

    /**
     * The project icon when the folder holds an .idea sub-folder, else the fallback.
     */
    @NotNull
    public static Icon getProjectIcon(@NotNull String path, @NotNull Icon fallback) {
        return new File(path, ".idea").exists() ? AllIcons.Nodes.IdeaProject : fallback;
    }

    /**
     * When excluded folders are enabled, excludes from each module the child folders of its content
     * roots that have a configured name, exist and are not excluded yet.
     */
    public static void runModuleTasks(@NotNull String caller, @NotNull Project project, @NotNull List<? extends Module> modules) {
        SettingsIDEService settings = SettingsIDEService.getInstance();
        if (!settings.getEnableExcludedFolders()) {
            return;
        }
        for (Module module : modules) {
            ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
            List<String> excludedUrls = Arrays.stream(rootManager.getExcludeRoots()).map(VirtualFile::getUrl).toList();
            for (VirtualFile contentRoot : rootManager.getContentRoots()) {
                List<String> urlsToExclude = new ArrayList<>();
                for (String folderName : settings.getExcludedFolders()) {
                    if (folderName == null || folderName.isBlank()) {
                        continue;
                    }
                    String url = contentRoot.getUrl() + "/" + folderName.trim();
                    if (new File(contentRoot.getPath(), folderName.trim()).isDirectory() && !excludedUrls.contains(url) && !urlsToExclude.contains(url)) {
                        urlsToExclude.add(url);
                    }
                }
                if (!urlsToExclude.isEmpty()) {
                    LOG.info(caller + ": exclude " + urlsToExclude + " from module " + module.getName() + " of project " + project.getName());
                    ModuleRootModificationUtil.updateExcludedFolders(module, contentRoot, Collections.emptyList(), urlsToExclude);
                }
            }
        }
    }

    public static void runProjectTasks(@NotNull String caller, @NotNull Project project) {
        if (!isProjectUsable(project)) {
            return;
        }
        runModuleTasks(caller, project, Arrays.asList(ModuleManager.getInstance(project).getModules()));
    }
}
