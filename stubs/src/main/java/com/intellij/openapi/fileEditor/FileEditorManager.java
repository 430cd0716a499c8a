/*
 * Stand-in for the IntelliJ Platform: a project's open editors (one per file, in opening order) and the
 * selected one. Opening a file without an editor publishes FileEditorManagerListener.Before.beforeFileOpened
 * (a ProcessCanceledException from a subscriber cancels the open and is swallowed; a closeFile of that
 * file during the event does nothing, as it has no editor yet), adds and selects an editor, publishes
 * FileOpenedSyncListener.fileOpenedSync and then FileEditorManagerListener.fileOpened, and adds the
 * file to EditorHistoryManager. Opening a file that already has an editor only selects it
 * (and moves it to the end of the history); no event is published. Closing removes the file's editor and
 * publishes fileClosed. Events are published outside the manager's lock, on the calling thread.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class FileEditorManager {
    private static final FileEditor[] NO_EDITORS = new FileEditor[0];

    private final Project project;
    private final List<TextFileEditor> editors = new ArrayList<>();
    private @Nullable TextFileEditor selected;

    public FileEditorManager(@NotNull Project project) {
        this.project = project;
    }

    public static @NotNull FileEditorManager getInstance(@NotNull Project project) {
        return project.getService(FileEditorManager.class);
    }

    public @NotNull Project getProject() {
        return project;
    }

    public FileEditor @NotNull [] openFile(@NotNull VirtualFile file, boolean focusEditor) {
        return openFile(file, focusEditor, true);
    }

    /** Returns the file's editors; empty when the file cannot be opened or a listener cancelled the open. */
    public FileEditor @NotNull [] openFile(@NotNull VirtualFile file, boolean focusEditor, boolean searchForOpen) {
        if (!file.isValid() || file.isDirectory()) {
            return NO_EDITORS;
        }
        synchronized (this) {
            TextFileEditor existing = findEditor(file);
            if (existing != null) {
                selected = existing;
                EditorHistoryManager.getInstance(project).addFile(file);
                return new FileEditor[]{existing};
            }
        }
        try {
            project.getMessageBus().syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileOpened(this, file);
        } catch (ProcessCanceledException e) {
            StandInHost.log("editor open cancelled by a listener: " + file.getPath());
            return NO_EDITORS;
        }
        TextFileEditor editor;
        synchronized (this) {
            TextFileEditor existing = findEditor(file);
            if (existing != null) {
                selected = existing;
                return new FileEditor[]{existing};
            }
            editor = new TextFileEditor(file);
            editors.add(editor);
            selected = editor;
        }
        StandInHost.log("editor opened: " + file.getPath());
        project.getMessageBus().syncPublisher(FileOpenedSyncListener.TOPIC)
                .fileOpenedSync(this, file, List.of(new FileEditorWithProvider(editor)));
        project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
        EditorHistoryManager.getInstance(project).addFile(file);
        return new FileEditor[]{editor};
    }

    public void closeFile(@NotNull VirtualFile file) {
        synchronized (this) {
            TextFileEditor editor = findEditor(file);
            if (editor == null) {
                return;
            }
            editors.remove(editor);
            editor.valid = false;
            if (selected == editor) {
                selected = editors.isEmpty() ? null : editors.get(editors.size() - 1);
            }
        }
        StandInHost.log("editor closed: " + file.getPath());
        project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
    }

    /** Files with an editor, in opening order. */
    public synchronized VirtualFile @NotNull [] getOpenFiles() {
        return editors.stream().map(TextFileEditor::getFile).toArray(VirtualFile[]::new);
    }

    public synchronized FileEditor @NotNull [] getAllEditors() {
        return editors.toArray(NO_EDITORS);
    }

    public synchronized FileEditor @NotNull [] getAllEditors(@NotNull VirtualFile file) {
        TextFileEditor editor = findEditor(file);
        return editor == null ? NO_EDITORS : new FileEditor[]{editor};
    }

    public synchronized @Nullable FileEditor getSelectedEditor() {
        return selected;
    }

    private @Nullable TextFileEditor findEditor(@NotNull VirtualFile file) {
        for (TextFileEditor editor : editors) {
            if (editor.file.equals(file)) {
                return editor;
            }
        }
        return null;
    }

    private static final class TextFileEditor implements FileEditor {
        private final VirtualFile file;
        private volatile boolean valid = true;

        TextFileEditor(@NotNull VirtualFile file) {
            this.file = file;
        }

        @Override
        public @NotNull VirtualFile getFile() {
            return file;
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public String toString() {
            return "FileEditor(" + file.getPath() + (valid ? "" : ", closed") + ")";
        }
    }
}
