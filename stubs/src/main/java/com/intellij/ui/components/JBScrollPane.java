/* Stand-in for the IntelliJ Platform: the platform's scroll pane, a plain JScrollPane here. */
package com.intellij.ui.components;

import org.jetbrains.annotations.Nullable;

import java.awt.Component;

import javax.swing.JScrollPane;

public class JBScrollPane extends JScrollPane {

    public JBScrollPane() {
        super();
    }

    public JBScrollPane(@Nullable Component view) {
        super(view);
    }
}
