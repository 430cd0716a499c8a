/*
 * Stand-in for the IntelliJ Platform: a colour with a light and a dark variant. The stand-in has no
 * dark theme, so the colour is always the light (regular) one and the dark variant is ignored.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public class JBColor extends Color {
    public static final JBColor RED = new JBColor(Color.RED, new Color(255, 100, 100));
    public static final JBColor GRAY = new JBColor(Color.GRAY, new Color(128, 128, 128));
    public static final JBColor blue = new JBColor(Color.BLUE, new Color(89, 158, 255));
    public static final JBColor gray = GRAY;

    public JBColor(@NotNull Color regular, @NotNull Color dark) {
        super(regular.getRed(), regular.getGreen(), regular.getBlue(), regular.getAlpha());
    }

    public JBColor(int rgb, int darkRgb) {
        this(new Color(rgb), new Color(darkRgb));
    }
}
