/*
 * Stand-in for the IntelliJ Platform: a tree cell renderer that draws an icon followed by text
 * fragments, each in its own style and colour. Subclasses fill it in customizeCellRenderer, which
 * runs for every cell after the previous fragments and icon were cleared.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Extends JComponent directly, unlike the platform's ColoredTreeCellRenderer, which builds on
 * SimpleColoredComponent, a JPanel, so panel behaviour such as layout and background painting is
 * absent here.
 */
public abstract class ColoredTreeCellRenderer extends JComponent implements TreeCellRenderer {
    private static final int GAP = 4;

    private final List<ColoredText.Fragment> fragments = new ArrayList<>();
    private @Nullable Icon icon;
    private boolean selected;

    public abstract void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded,
                                               boolean leaf, int row, boolean hasFocus);

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                        boolean leaf, int row, boolean hasFocus) {
        clear();
        setIcon(null);
        setToolTipText(null);
        this.selected = selected;
        setFont(tree.getFont());
        setForeground(tree.getForeground());
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }

    public void append(@NotNull String fragment) {
        append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }

    public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
        fragments.add(new ColoredText.Fragment(fragment, attributes));
    }

    public void append(@NotNull ColoredText text) {
        text.fragments().forEach(f -> append(f.text(), f.attributes()));
    }

    public void clear() {
        fragments.clear();
    }

    public void setIcon(@Nullable Icon icon) {
        this.icon = icon;
    }

    public @Nullable Icon getIcon() {
        return icon;
    }

    /** Text of all fragments, as drawn. */
    public @NotNull String getText() {
        StringBuilder sb = new StringBuilder();
        fragments.forEach(f -> sb.append(f.text()));
        return sb.toString();
    }

    private @NotNull Font baseFont() {
        Font font = getFont();
        if (font == null) {
            font = UIManager.getFont("Tree.font");
        }
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
    }

    @Override
    public Dimension getPreferredSize() {
        Font font = baseFont();
        int width = icon != null ? icon.getIconWidth() + GAP : 0;
        int height = icon != null ? icon.getIconHeight() : 0;
        for (ColoredText.Fragment f : fragments) {
            // Only the bold and italic bits of a fragment's style reach the font, and any other
            // style bits are dropped. The platform's renderer also draws styles such as strikeout,
            // underline and wave underline.
            FontMetrics fm = getFontMetrics(font.deriveFont(f.attributes().getFontStyle()));
            width += fm.stringWidth(f.text());
            height = Math.max(height, fm.getHeight());
        }
        return new Dimension(width + 2, height + 2);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (selected) {
            Color bg = UIManager.getColor("Tree.selectionBackground");
            if (bg != null) {
                g.setColor(bg);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }
        int x = 1;
        if (icon != null) {
            icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + GAP;
        }
        Color selectedFg = selected ? UIManager.getColor("Tree.selectionForeground") : null;
        Font font = baseFont();
        for (ColoredText.Fragment f : fragments) {
            Font fragmentFont = font.deriveFont(f.attributes().getFontStyle());
            FontMetrics fm = g.getFontMetrics(fragmentFont);
            Color fg = selectedFg != null ? selectedFg : f.attributes().getFgColor();
            g.setColor(fg != null ? fg : getForeground());
            g.setFont(fragmentFont);
            g.drawString(f.text(), x, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
            x += fm.stringWidth(f.text());
        }
    }
}
