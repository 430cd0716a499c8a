/* Stand-in for the IntelliJ Platform: style and colour of a text fragment in a coloured renderer. */
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Font;

public final class SimpleTextAttributes {
    public static final int STYLE_PLAIN = Font.PLAIN;
    public static final int STYLE_BOLD = Font.BOLD;
    public static final int STYLE_ITALIC = Font.ITALIC;

    public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
    public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
    public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, JBColor.GRAY);

    private final int style;
    private final @Nullable Color fgColor;

    /** A null foreground means the renderer's own foreground. */
    public SimpleTextAttributes(int style, @Nullable Color fgColor) {
        this.style = style;
        this.fgColor = fgColor;
    }

    public int getStyle() {
        return style;
    }

    public int getFontStyle() {
        return style & (Font.BOLD | Font.ITALIC);
    }

    public @Nullable Color getFgColor() {
        return fgColor;
    }
}
