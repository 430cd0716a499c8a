/* Stand-in for the IntelliJ Platform: creates the content of a tool window declared in plugin.xml. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ToolWindowFactory {
    void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow);

    /** Boolean.TRUE when the tool window is wanted for the project. */
    default @Nullable Object isApplicableAsync(@NotNull Project project, @NotNull Continuation<? super Boolean> continuation) {
        return Boolean.TRUE;
    }
}
