/* Stand-in for the IntelliJ Platform: project bus listener for tool window registration, display and state. */
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ToolWindowManagerListener {
    Topic<ToolWindowManagerListener> TOPIC = new Topic<>("tool window events", ToolWindowManagerListener.class);

    /**
     * Holds only five event types; the platform's enum lists more kinds of tool window change.
     */
    enum ToolWindowManagerEventType {
        ActivateToolWindow, HideToolWindow, RegisterToolWindow, SetLayout, ShowToolWindow
    }

    default void toolWindowsRegistered(@NotNull List<String> ids, @NotNull ToolWindowManager toolWindowManager) {
    }

    default void stateChanged(@NotNull ToolWindowManager toolWindowManager) {
    }

    default void stateChanged(@NotNull ToolWindowManager toolWindowManager, @NotNull ToolWindowManagerEventType changeType) {
    }

    default void toolWindowShown(@NotNull ToolWindow toolWindow) {
    }
}
