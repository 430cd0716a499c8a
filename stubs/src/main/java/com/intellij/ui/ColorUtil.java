/* Stand-in for the IntelliJ Platform: colour helpers. */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public final class ColorUtil {

    private ColorUtil() {
    }

    /** "rrggbb" in lower case without '#', followed by "aa" when the colour is not opaque. */
    public static @NotNull String toHex(@NotNull Color c) {
        String hex = String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
        return c.getAlpha() == 255 ? hex : hex + String.format("%02x", c.getAlpha());
    }
}
