/*
 * Implements the toolwindow view model listener with empty bodies, so registering it changes no
 * toolwindow state and reads no settings.
 */
package unnamed;

import com.intellij.ui.viewModel.extraction.ToolWindowViewModelListener;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for toolwindow view model changes. Both callbacks do nothing.
 */
public class ToolWindowChangeListener implements ToolWindowViewModelListener {

    @Override
    public void toolWindowChanged(@NotNull String s) {
    }

    @Override
    public void toolWindowsChanged() {
    }
}
