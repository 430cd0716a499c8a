/*
 * Stand-in for the IntelliJ Platform: an action closing every open project that canClose accepts; it is
 * shown only when shouldShow says so.
 */
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.jetbrains.annotations.NotNull;

public abstract class CloseProjectsActionBase extends AnAction implements DumbAware {
    protected abstract boolean canClose(@NotNull Project project, @NotNull Project currentProject);

    protected abstract boolean shouldShow(@NotNull AnActionEvent e);

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(shouldShow(e));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Project currentProject = e.getProject();
        if (currentProject == null) {
            return;
        }
        ProjectManager projectManager = ProjectManager.getInstance();
        // Unlike the platform, nothing else happens after the loop, so no welcome screen appears
        // once the last project is closed.
        for (Project project : projectManager.getOpenProjects()) {
            if (canClose(project, currentProject)) {
                projectManager.closeAndDispose(project);
            }
        }
    }
}
