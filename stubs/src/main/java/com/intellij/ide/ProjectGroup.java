/* Stand-in for the IntelliJ Platform: a named group of recent project paths. */
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Name plus paths kept in adding order; getProjects returns a copy.
 */
public class ProjectGroup {
    private final String name;
    private final List<String> projects = new CopyOnWriteArrayList<>();

    public ProjectGroup(@NotNull String name) {
        this.name = name;
    }

    public @NotNull String getName() {
        return name;
    }

    public @NotNull List<String> getProjects() {
        return List.copyOf(projects);
    }

    public void addProject(@NotNull String path) {
        projects.add(path);
    }
}
