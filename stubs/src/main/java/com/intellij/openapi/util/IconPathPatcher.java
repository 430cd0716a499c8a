/* Stand-in for the IntelliJ Platform: hook that lets a plugin replace icon paths before IconLoader resolves them. */
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IconPathPatcher {

    /** Returns the replacement path for {@code path}, or null to keep the original icon. */
    public abstract @Nullable String patchPath(@NotNull String path, @Nullable ClassLoader classLoader);

    /** Class loader that resolves the replacement path; null means the loader that asked for the original. */
    public @Nullable ClassLoader getContextClassLoader(@NotNull String path, @Nullable ClassLoader originalClassLoader) {
        return originalClassLoader;
    }
}
