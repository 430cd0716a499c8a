/* Stand-in for the IntelliJ Platform: opens a folder as a project. */
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public final class ProjectUtil {
    private ProjectUtil() {
    }

    /**
     * Opens the folder as a project, or returns the already open project of that folder; null when the path
     * is no folder. Unless a new frame is forced, projectToClose is closed first.
     */
    public static @Nullable Project openOrImport(@NotNull Path path, @Nullable Project projectToClose, boolean forceOpenInNewFrame) {
        if (projectToClose != null && !forceOpenInNewFrame) {
            ProjectManager.getInstance().closeAndDispose(projectToClose);
        }
        return ProjectManager.getInstance().openProject(path);
    }
}
