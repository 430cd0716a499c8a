/*
 * Stand-in for the IntelliJ Platform: tree helpers. installTreeSpeedSearch makes typed characters
 * select the next row whose node text contains them (case-insensitive); typed text is kept while keys
 * come less than a second apart.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeUIHelper {
    private static final TreeUIHelper INSTANCE = new TreeUIHelper();
    private static final String INSTALLED = "stand-in.speedSearch";

    public static @NotNull TreeUIHelper getInstance() {
        return INSTANCE;
    }

    /**
     * No popup shows the typed text and matches are not highlighted, unlike the platform's tree
     * speed search, which displays a search field with the query.
     */
    public void installTreeSpeedSearch(@NotNull JTree tree) {
        if (tree.getClientProperty(INSTALLED) != null) {
            return;
        }
        tree.putClientProperty(INSTALLED, Boolean.TRUE);
        tree.addKeyListener(new KeyAdapter() {
            private final StringBuilder prefix = new StringBuilder();
            private long lastKey;

            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (Character.isISOControl(c) || e.isControlDown() || e.isAltDown()) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - lastKey > 1000) {
                    prefix.setLength(0);
                }
                lastKey = now;
                prefix.append(c);
                if (select(tree, prefix.toString().toLowerCase(Locale.ROOT))) {
                    e.consume();
                }
            }
        });
    }

    private static boolean select(@NotNull JTree tree, @NotNull String text) {
        int rows = tree.getRowCount();
        int start = Math.max(tree.getLeadSelectionRow(), 0);
        for (int i = 0; i < rows; i++) {
            int row = (start + i) % rows;
            TreePath path = tree.getPathForRow(row);
            Object node = path == null ? null : path.getLastPathComponent();
            if (node != null && String.valueOf(node).toLowerCase(Locale.ROOT).contains(text)) {
                tree.setSelectionRow(row);
                tree.scrollRowToVisible(row);
                return true;
            }
        }
        return false;
    }
}
