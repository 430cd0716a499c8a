/*
 * Stand-in for the IntelliJ Platform: shows files and folders in the desktop file manager. The stand-in
 * only reports the hand-off as "reveal <path>" (StandInHost.log) and records the absolute path
 * (getRevealedPaths); no file manager is started.
 */
package com.intellij.ide.actions;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RevealFileAction {
    private static final List<String> REVEALED = new CopyOnWriteArrayList<>();

    private RevealFileAction() {
    }

    public static void openFile(@NotNull File file) {
        reveal(file);
    }

    public static void openDirectory(@NotNull File directory) {
        reveal(directory);
    }

    /** The file itself when it lives on the local disk, else null. */
    public static @Nullable VirtualFile findLocalFile(@Nullable VirtualFile file) {
        return file != null && file.isInLocalFileSystem() ? file : null;
    }

    /** Absolute paths handed to the file manager, oldest first. */
    public static @NotNull List<String> getRevealedPaths() {
        return List.copyOf(REVEALED);
    }

    private static void reveal(@NotNull File file) {
        String path = file.getAbsolutePath();
        REVEALED.add(path);
        StandInHost.log("reveal " + path);
    }
}
