/* Stand-in for the IntelliJ Platform: a named logger printing to stderr; debug output when idea.stand-in.debug=true. */
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every level, ERROR included, is only printed to stderr here, and one system property turns debug
 * output on for all categories at once, while the platform logger writes to the IDE log and
 * switches debug per category.
 */
public class Logger {
    private final String category;

    private Logger(@NotNull String category) {
        this.category = category;
    }

    public static @NotNull Logger getInstance(@NotNull Class<?> cl) {
        return new Logger(cl.getName());
    }

    public static @NotNull Logger getInstance(@NotNull String category) {
        return new Logger(category);
    }

    public boolean isDebugEnabled() {
        return Boolean.getBoolean("idea.stand-in.debug");
    }

    public void debug(@Nullable String message) {
        debug(message, null);
    }

    public void debug(@Nullable String message, @Nullable Throwable t) {
        if (isDebugEnabled()) {
            print("DEBUG", message, t);
        }
    }

    public void info(@Nullable String message) {
        print("INFO", message, null);
    }

    public void info(@Nullable String message, @Nullable Throwable t) {
        print("INFO", message, t);
    }

    public void warn(@Nullable String message) {
        print("WARN", message, null);
    }

    public void warn(@NotNull Throwable t) {
        print("WARN", String.valueOf(t), t);
    }

    public void warn(@Nullable String message, @Nullable Throwable t) {
        print("WARN", message, t);
    }

    /** Warns with the message only; the stack trace is printed when debug is enabled. */
    public void warnWithDebug(@NotNull Throwable t) {
        warnWithDebug(String.valueOf(t), t);
    }

    public void warnWithDebug(@Nullable String message, @NotNull Throwable t) {
        print("WARN", message + (isDebugEnabled() ? "" : ": " + t), isDebugEnabled() ? t : null);
    }

    public void error(@Nullable String message) {
        print("ERROR", message, null);
    }

    public void error(@NotNull Throwable t) {
        print("ERROR", String.valueOf(t), t);
    }

    public void error(@Nullable String message, @Nullable Throwable t) {
        print("ERROR", message, t);
    }

    private void print(String level, @Nullable String message, @Nullable Throwable t) {
        synchronized (System.err) {
            System.err.println(level + " - " + category + " - " + message);
            if (t != null) {
                t.printStackTrace(System.err);
            }
        }
    }
}
