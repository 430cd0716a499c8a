/*
 * Stand-in for the IntelliJ Platform: a file or folder of the local disk, known by its absolute,
 * '/'-separated path. Two VirtualFiles with the same path are equal. Obtained from LocalFileSystem.
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

public class VirtualFile {
    public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

    private final File file;
    private final String path;

    VirtualFile(@NotNull File file) {
        this.file = file.toPath().toAbsolutePath().normalize().toFile();
        this.path = this.file.getPath().replace(File.separatorChar, '/');
    }

    public @NotNull String getName() {
        String name = file.getName();
        return name.isEmpty() ? path : name;
    }

    public @NotNull String getPath() {
        return path;
    }

    public @NotNull String getUrl() {
        return "file://" + path;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean exists() {
        return file.exists();
    }

    /** A file stays valid while it exists on disk. */
    public boolean isValid() {
        return file.exists();
    }

    public boolean isWritable() {
        return file.canWrite();
    }

    public boolean isInLocalFileSystem() {
        return true;
    }

    public @Nullable VirtualFile getParent() {
        File parent = file.getParentFile();
        return parent == null ? null : new VirtualFile(parent);
    }

    /** Children sorted by name; empty for files and unreadable folders. */
    public VirtualFile @NotNull [] getChildren() {
        File[] children = file.listFiles();
        if (children == null) {
            return EMPTY_ARRAY;
        }
        return Arrays.stream(children).sorted(Comparator.comparing(File::getName)).map(VirtualFile::new).toArray(VirtualFile[]::new);
    }

    public @NotNull FileType getFileType() {
        return PlainTextFileType.INSTANCE;
    }

    public @NotNull Path toNioPath() {
        return file.toPath();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VirtualFile && ((VirtualFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
