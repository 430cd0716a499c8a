/* Stand-in for the IntelliJ Platform: project bus listener for files opened and closed in editors, and for opens about to happen. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

public interface FileEditorManagerListener {
    Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

    default void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    }

    default void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
    }

    /** Told before a file without an editor gets one; throwing ProcessCanceledException stops the open. */
    interface Before {
        Topic<Before> FILE_EDITOR_MANAGER = new Topic<>("file editor before events", Before.class);

        default void beforeFileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        }
    }
}
