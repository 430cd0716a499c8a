/*
 * Callback for a file editor event: receives the project's editor manager and the file that was
 * opened or closed.
 */
package dravarel.intellij.extraidetweaks;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface FileEditorHandler {

    void run(@NotNull FileEditorManager source, @NotNull VirtualFile file);
}
