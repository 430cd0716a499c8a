/* Stand-in for the IntelliJ Platform: one problem shown in the Problems view. */
package com.intellij.analysis.problemsView;

import org.jetbrains.annotations.NotNull;

public interface Problem {
    @NotNull ProblemsProvider getProvider();
}
