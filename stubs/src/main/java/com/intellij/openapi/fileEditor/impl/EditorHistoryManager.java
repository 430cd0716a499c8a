/*
 * Stand-in for the IntelliJ Platform: a project's recently opened files. FileEditorManager adds a file
 * each time it opens or selects it; the list is oldest first, most recent last, holds each file once,
 * keeps at most 50 files and leaves out files that no longer exist.
 */
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class EditorHistoryManager {
    private static final int LIMIT = 50;

    private final LinkedHashSet<VirtualFile> files = new LinkedHashSet<>();

    public static @NotNull EditorHistoryManager getInstance(@NotNull Project project) {
        return project.getService(EditorHistoryManager.class);
    }

    /** Moves (or adds) the file to the most recent end. */
    public synchronized void addFile(@NotNull VirtualFile file) {
        files.remove(file);
        files.add(file);
        while (files.size() > LIMIT) {
            files.remove(files.iterator().next());
        }
    }

    /** A new, modifiable list: oldest first, most recent last. */
    public synchronized @NotNull List<VirtualFile> getFileList() {
        List<VirtualFile> list = new ArrayList<>();
        for (VirtualFile file : files) {
            if (file.isValid()) {
                list.add(file);
            }
        }
        return list;
    }
}
