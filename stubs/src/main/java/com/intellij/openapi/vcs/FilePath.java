/* Stand-in for the IntelliJ Platform: the path of a file under version control. */
package com.intellij.openapi.vcs;

import org.jetbrains.annotations.NotNull;

public interface FilePath {
    @NotNull String getName();

    @NotNull String getPath();
}
