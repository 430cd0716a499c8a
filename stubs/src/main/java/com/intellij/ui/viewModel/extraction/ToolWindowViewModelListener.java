/* Stand-in for the IntelliJ Platform: application bus listener told when tool windows were added or changed. */
package com.intellij.ui.viewModel.extraction;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowViewModelListener {
    Topic<ToolWindowViewModelListener> TOPIC = new Topic<>("tool window view model", ToolWindowViewModelListener.class);

    void toolWindowChanged(@NotNull String id);

    void toolWindowsChanged();
}
