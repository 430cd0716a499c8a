/* Stand-in for the IntelliJ Platform: one side (before or after) of a change. */
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.VcsException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContentRevision {
    @Nullable String getContent() throws VcsException;

    @NotNull FilePath getFile();
}
