/* Stand-in for the IntelliJ Platform: the kind of a file (name and icon). */
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface FileType {

    @NotNull String getName();

    @Nullable Icon getIcon();
}
