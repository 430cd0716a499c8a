/* Stand-in for the IntelliJ Platform: the commit dialog as seen by checkin handlers. */
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface CheckinProjectPanel {
    @NotNull Project getProject();

    @NotNull Collection<Change> getSelectedChanges();
}
