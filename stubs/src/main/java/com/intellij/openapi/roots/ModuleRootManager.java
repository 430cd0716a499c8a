/* Stand-in for the IntelliJ Platform: the content roots and excluded folders of a module. */
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ModuleRootManager {
    private final List<String> contentRootPaths = new ArrayList<>();
    /** Excluded folders as file:// urls. */
    private final Set<String> excludedUrls = new LinkedHashSet<>();

    public static @NotNull ModuleRootManager getInstance(@NotNull Module module) {
        return module.getService(ModuleRootManager.class);
    }

    /** Host side: adds a content root folder. */
    public synchronized void addContentRoot(@NotNull Path folder) {
        contentRootPaths.add(folder.toAbsolutePath().normalize().toString().replace(File.separatorChar, '/'));
    }

    public synchronized @NotNull VirtualFile @NotNull [] getContentRoots() {
        return findFiles(contentRootPaths);
    }

    /** The excluded folders that exist. */
    public synchronized @NotNull VirtualFile @NotNull [] getExcludeRoots() {
        List<String> paths = new ArrayList<>();
        for (String url : excludedUrls) {
            paths.add(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        return findFiles(paths);
    }

    /** Applies the changes; true when the excluded set changed. */
    synchronized boolean updateExcluded(@NotNull Collection<String> toUnExclude, @NotNull Collection<String> toExclude) {
        boolean changed = excludedUrls.removeAll(toUnExclude);
        return excludedUrls.addAll(toExclude) || changed;
    }

    private static VirtualFile[] findFiles(Collection<String> paths) {
        List<VirtualFile> files = new ArrayList<>();
        for (String path : paths) {
            VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
            if (file != null) {
                files.add(file);
            }
        }
        return files.toArray(new VirtualFile[0]);
    }
}
