/* Stand-in for the IntelliJ Platform: the groups of recent projects. */
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecentProjectsManager {
    /**
     * Groups live only in memory here, while the platform persists them across restarts.
     */
    private final List<ProjectGroup> groups = new CopyOnWriteArrayList<>();

    public static @NotNull RecentProjectsManager getInstance() {
        return ApplicationManager.getApplication().getService(RecentProjectsManager.class);
    }

    public @NotNull List<ProjectGroup> getGroups() {
        return List.copyOf(groups);
    }

    public void addGroup(@NotNull ProjectGroup group) {
        groups.add(group);
    }
}
