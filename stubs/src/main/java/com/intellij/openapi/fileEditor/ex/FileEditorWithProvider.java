/* Stand-in for the IntelliJ Platform: an editor just opened for a file (the stand-in has one kind of editor, so no provider). */
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditor;

import org.jetbrains.annotations.NotNull;

public final class FileEditorWithProvider {
    private final FileEditor fileEditor;

    public FileEditorWithProvider(@NotNull FileEditor fileEditor) {
        this.fileEditor = fileEditor;
    }

    public @NotNull FileEditor getFileEditor() {
        return fileEditor;
    }
}
