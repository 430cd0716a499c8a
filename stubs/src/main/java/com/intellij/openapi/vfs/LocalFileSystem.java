/* Stand-in for the IntelliJ Platform: finds VirtualFiles for existing files of the local disk. */
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class LocalFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static @NotNull LocalFileSystem getInstance() {
        return INSTANCE;
    }

    /** Null when the file does not exist. */
    public @Nullable VirtualFile findFileByIoFile(@NotNull File file) {
        return file.exists() ? new VirtualFile(file) : null;
    }

    /** Accepts '/' or the platform separator; null when the file does not exist. */
    public @Nullable VirtualFile findFileByPath(@NotNull String path) {
        return findFileByIoFile(new File(path));
    }

    /** The stand-in reads the disk on every call, so there is nothing to refresh. */
    public @Nullable VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
        return findFileByIoFile(file);
    }
}
