/* Stand-in for the IntelliJ Platform: work the host runs once after a project is opened. */
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProjectActivity {
    @Nullable Object execute(@NotNull Project project, @NotNull Continuation<? super Unit> continuation);
}
