/* Stand-in for the IntelliJ Platform: the project's tool window manager, with the current window layout. */
package com.intellij.openapi.wm.ex;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.impl.DesktopLayout;
import org.jetbrains.annotations.NotNull;

public class ToolWindowManagerEx extends ToolWindowManager {
    private volatile DesktopLayout layout = new DesktopLayout("Custom");

    public ToolWindowManagerEx(@NotNull Project project) {
        super(project);
    }

    public static @NotNull ToolWindowManagerEx getInstanceEx(@NotNull Project project) {
        return project.getService(ToolWindowManagerEx.class);
    }

    public @NotNull DesktopLayout getLayout() {
        return layout;
    }

    /** Applies the layout and publishes stateChanged on the project bus. */
    public void setLayout(@NotNull DesktopLayout layout) {
        this.layout = layout;
        StandInHost.log("tool window layout '" + layout.getName() + "' applied (" + getProject().getName() + ")");
        ToolWindowManagerListener publisher = getProject().getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC);
        publisher.stateChanged(this, ToolWindowManagerListener.ToolWindowManagerEventType.SetLayout);
        publisher.stateChanged(this);
    }
}
