/*
 * Stand-in for the IntelliJ Platform: keeps the open projects. Host side it opens a folder as a project
 * (listeners, one module, startup activities, tool windows) and closes projects.
 */
package com.intellij.openapi.project;

import com.intellij.idea.PluginXmlLoader;
import com.intellij.idea.StandInHost;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.wm.ToolWindowManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
    private static final Logger LOG = Logger.getInstance(ProjectManager.class);
    private final List<Project> openProjects = new CopyOnWriteArrayList<>();
    private final Project defaultProject = new ProjectImpl("Default (Template) Project", null, true);

    public static @NotNull ProjectManager getInstance() {
        return ApplicationManager.getApplication().getService(ProjectManager.class);
    }

    public @NotNull Project @NotNull [] getOpenProjects() {
        return openProjects.toArray(new Project[0]);
    }

    public @NotNull Project getDefaultProject() {
        return defaultProject;
    }

    /** Host side: opens the folder as a project, or returns the open project of that folder; null if it is no folder. */
    public @Nullable Project openProject(@NotNull Path folder) {
        Path dir = folder.toAbsolutePath().normalize();
        if (!Files.isDirectory(dir)) {
            StandInHost.log("cannot open project: no folder " + dir);
            return null;
        }
        String basePath = dir.toString().replace(File.separatorChar, '/');
        String name = dir.getFileName() != null ? dir.getFileName().toString() : basePath;
        ProjectImpl project;
        synchronized (this) {
            for (Project p : openProjects) {
                if (basePath.equals(p.getBasePath())) {
                    return p;
                }
            }
            project = new ProjectImpl(name, basePath, false);
            openProjects.add(project);
        }
        StandInHost.log("project opened: " + name + " (" + basePath + ")");
        PluginXmlLoader.subscribeProjectListeners(project);
        guarded("modulesAdded", () -> {
            Module module = ModuleManager.getInstance(project).newModule(name, dir);
            project.getMessageBus().syncPublisher(ModuleListener.TOPIC).modulesAdded(project, List.of(module));
        });
        // Startup activities run here one after another on the opening thread, before the project
        // is marked initialized, while the platform runs them asynchronously once the project has
        // opened.
        for (ProjectActivity activity : PluginXmlLoader.STARTUP_ACTIVITIES) {
            guarded(activity.getClass().getName(), () -> activity.execute(project, StandInHost.continuation()));
        }
        for (PluginXmlLoader.ToolWindowEP ep : PluginXmlLoader.TOOL_WINDOWS) {
            guarded("tool window " + ep.id(), () -> {
                if (Boolean.TRUE.equals(ep.factory().isApplicableAsync(project, StandInHost.continuation()))) {
                    ToolWindowManager.getInstance(project).registerToolWindow(ep.id(), ep.factory(), ep.icon());
                }
            });
        }
        project.setInitialized();
        return project;
    }

    private static void guarded(String what, Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException | Error e) {
            LOG.error("failed while opening a project: " + what, e);
        }
    }

    /** Closes the project, disposes it and removes it from the open projects; false when it was not open. */
    public boolean closeAndDispose(@NotNull Project project) {
        // Closing here tells no ProjectManagerListener about projectClosing or projectClosed and
        // disposes no services, unlike the platform's closeAndDispose; it only removes the project
        // and flips its flags.
        if (!openProjects.remove(project)) {
            return false;
        }
        if (project instanceof ProjectImpl impl) {
            impl.dispose();
        }
        StandInHost.log("project closed: " + project.getName() + " (" + project.getBasePath() + ")");
        return true;
    }
}
