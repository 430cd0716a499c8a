/* Stand-in for the IntelliJ Platform: an editor tab showing one file; invalid once closed. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public interface FileEditor {

    @NotNull VirtualFile getFile();

    boolean isValid();
}
