/*
 * Stand-in for the IntelliJ Platform: the IDE folders, all under the folder named by the system property
 * idea.stand-in.home (default: a new temporary folder). Each folder is created when asked for.
 */
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public final class PathManager {
    private static File root;

    private PathManager() {
    }

    private static synchronized @NotNull String dir(@NotNull String relative) {
        if (root == null) {
            String home = System.getProperty("idea.stand-in.home");
            try {
                root = home != null ? new File(home) : Files.createTempDirectory("idea-stand-in").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        File dir = new File(root, relative);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static @NotNull String getHomePath() {
        return dir("home");
    }

    public static @NotNull String getConfigPath() {
        dir("config/options");
        return dir("config");
    }

    public static @NotNull String getOptionsPath() {
        return dir("config/options");
    }

    public static @NotNull String getSystemPath() {
        return dir("system");
    }

    public static @NotNull String getLogPath() {
        return dir("log");
    }

    public static @NotNull String getTempPath() {
        return dir("temp");
    }

    /** The plugins browser cache. */
    public static @NotNull String getPluginTempPath() {
        return dir("system/plugins-temp");
    }

    public static @NotNull String getBundledRuntimePath() {
        return System.getProperty("java.home");
    }
}
