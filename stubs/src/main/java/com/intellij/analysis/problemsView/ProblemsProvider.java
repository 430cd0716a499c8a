/* Stand-in for the IntelliJ Platform: the source of reported problems in a project. */
package com.intellij.analysis.problemsView;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ProblemsProvider {
    @NotNull Project getProject();
}
