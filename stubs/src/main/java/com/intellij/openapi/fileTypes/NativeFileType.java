/*
 * Stand-in for the IntelliJ Platform: files opened by the operating system's associated application.
 * openAssociatedApplication only reports the hand-off (StandInHost.log) and records the path
 * (getOpenedPaths); nothing is started.
 */
package com.intellij.openapi.fileTypes;

import com.intellij.icons.AllIcons;
import com.intellij.idea.StandInHost;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

public final class NativeFileType implements FileType {
    public static final NativeFileType INSTANCE = new NativeFileType();
    private static final List<String> OPENED = new CopyOnWriteArrayList<>();

    private NativeFileType() {
    }

    public static boolean openAssociatedApplication(@NotNull VirtualFile file) {
        OPENED.add(file.getPath());
        StandInHost.log("open with default application " + file.getPath());
        return true;
    }

    /** Paths handed to the default application, oldest first. */
    public static @NotNull List<String> getOpenedPaths() {
        return List.copyOf(OPENED);
    }

    @Override
    public @NotNull String getName() {
        return "Native";
    }

    @Override
    public @NotNull Icon getIcon() {
        return AllIcons.FileTypes.Any_type;
    }
}
