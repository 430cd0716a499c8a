/* Stand-in for the IntelliJ Platform: project bus listener told right after a file got its editors, before fileOpened. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface FileOpenedSyncListener {
    Topic<FileOpenedSyncListener> TOPIC = new Topic<>("file opened sync", FileOpenedSyncListener.class);

    default void fileOpenedSync(@NotNull FileEditorManager source, @NotNull VirtualFile file,
                                @NotNull List<FileEditorWithProvider> editorsWithProviders) {
    }
}
