/* Stand-in for the IntelliJ Platform: an IDE build number such as "243.1" (baseline 243). */
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class BuildNumber {
    private final String text;

    private BuildNumber(@NotNull String text) {
        this.text = text.trim();
    }

    public static @NotNull BuildNumber fromString(@NotNull String text) {
        return new BuildNumber(text);
    }

    /** The number before the first dot; 0 when it is not a number. */
    public int getBaselineVersion() {
        try {
            return Integer.parseInt(text.split("\\.")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public @NotNull String asString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
