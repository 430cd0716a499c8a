/* Stand-in for the IntelliJ Platform: the platform's label, a plain JLabel here. */
package com.intellij.ui.components;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;

public class JBLabel extends JLabel {

    public JBLabel() {
        super();
    }

    public JBLabel(@NotNull String text) {
        super(text);
    }
}
