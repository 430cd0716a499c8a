/*
 * Stand-in for the IntelliJ Platform: the tool windows of a project, by id in registration order. The
 * instance is the project's ToolWindowManagerEx. Host side it registers tool windows.
 */
package com.intellij.openapi.wm;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowManagerEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ToolWindowManager {
    private final Project project;
    private final Map<String, ToolWindow> byId = new ConcurrentHashMap<>();
    private final List<String> ids = new CopyOnWriteArrayList<>();

    protected ToolWindowManager(@NotNull Project project) {
        this.project = project;
    }

    public static @NotNull ToolWindowManager getInstance(@NotNull Project project) {
        return ToolWindowManagerEx.getInstanceEx(project);
    }

    public @NotNull Project getProject() {
        return project;
    }

    public @Nullable ToolWindow getToolWindow(@Nullable String id) {
        return id == null ? null : byId.get(id);
    }

    public @NotNull String @NotNull [] getToolWindowIds() {
        return ids.toArray(new String[0]);
    }

    /** Host side: registers a tool window without content (e.g. "Version Control"). */
    public @NotNull ToolWindow registerToolWindow(@NotNull String id) {
        return registerToolWindow(id, null, null);
    }

    /**
     * Host side: registers a tool window, lets the factory create its content, then publishes
     * toolWindowsRegistered. An id already registered returns the existing window.
     */
    public @NotNull ToolWindow registerToolWindow(@NotNull String id, @Nullable ToolWindowFactory factory, @Nullable String iconPath) {
        ToolWindow toolWindow;
        synchronized (this) {
            toolWindow = byId.get(id);
            if (toolWindow != null) {
                return toolWindow;
            }
            toolWindow = new ToolWindow(this, id);
            byId.put(id, toolWindow);
            ids.add(id);
        }
        StandInHost.log("tool window registered: " + id + (iconPath == null ? "" : ", icon " + iconPath) + " (" + project.getName() + ")");
        if (factory != null) {
            factory.createToolWindowContent(project, toolWindow);
        }
        project.getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC).toolWindowsRegistered(List.of(id), this);
        return toolWindow;
    }

    void deactivateAll() {
        for (ToolWindow toolWindow : byId.values()) {
            toolWindow.deactivate();
        }
    }
}
