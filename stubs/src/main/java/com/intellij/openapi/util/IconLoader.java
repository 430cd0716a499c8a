/*
 * Stand-in for the IntelliJ Platform: loads icons by resource path. Installed IconPathPatchers are asked
 * for a replacement path (first non-null answer wins) and the replacement is resolved through the
 * patcher's context class loader. Icons resolve lazily, so installing or removing a patcher also
 * affects icons created earlier (such as the AllIcons constants). Icons paint nothing and are 16x16;
 * they keep the resolved resource URL (null when the resource is missing).
 */
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;

public final class IconLoader {

    private static final CopyOnWriteArrayList<IconPathPatcher> PATCHERS = new CopyOnWriteArrayList<>();
    /** Bumped on every patcher change so icons re-resolve their URL. */
    private static final AtomicInteger GENERATION = new AtomicInteger();

    private IconLoader() {
    }

    public static @NotNull Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
        return new PathIcon(path, aClass.getClassLoader());
    }

    public static void installPathPatcher(@NotNull IconPathPatcher patcher) {
        if (PATCHERS.addIfAbsent(patcher)) {
            GENERATION.incrementAndGet();
        }
    }

    public static void removePathPatcher(@NotNull IconPathPatcher patcher) {
        if (PATCHERS.remove(patcher)) {
            GENERATION.incrementAndGet();
        }
    }

    private static @Nullable URL findResource(@Nullable ClassLoader loader, @NotNull String path) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return (loader != null ? loader : IconLoader.class.getClassLoader()).getResource(relative);
    }

    /** Icon known by its path; {@link #getURL()} is the resource it resolves to right now. */
    public static final class PathIcon implements Icon {
        private final String originalPath;
        private final @Nullable ClassLoader classLoader;
        private int resolvedGeneration = -1;
        private String resolvedPath;
        private URL resolvedUrl;

        PathIcon(@NotNull String originalPath, @Nullable ClassLoader classLoader) {
            this.originalPath = originalPath;
            this.classLoader = classLoader;
        }

        public @NotNull String getOriginalPath() {
            return originalPath;
        }

        /** The path after patching (the original one when no patcher replaced it). */
        public synchronized @NotNull String getPath() {
            resolve();
            return resolvedPath;
        }

        public synchronized @Nullable URL getURL() {
            resolve();
            return resolvedUrl;
        }

        private void resolve() {
            int generation = GENERATION.get();
            if (generation == resolvedGeneration) {
                return;
            }
            String path = originalPath;
            ClassLoader loader = classLoader;
            for (IconPathPatcher patcher : PATCHERS) {
                String patched = patcher.patchPath(originalPath, classLoader);
                if (patched != null) {
                    ClassLoader context = patcher.getContextClassLoader(originalPath, classLoader);
                    path = patched;
                    loader = context != null ? context : classLoader;
                    break;
                }
            }
            resolvedPath = path;
            resolvedUrl = findResource(loader, path);
            resolvedGeneration = generation;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }

        @Override
        public String toString() {
            return "Icon(" + getPath() + (getURL() == null ? ", missing" : "") + ")";
        }
    }
}
