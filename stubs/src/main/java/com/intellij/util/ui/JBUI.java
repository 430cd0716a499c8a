/* Stand-in for the IntelliJ Platform: UI helpers; borders are not scaled in the stand-in. */
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class JBUI {

    private JBUI() {
    }

    public static final class Borders {

        private Borders() {
        }

        public static @NotNull Border empty() {
            return empty(0, 0, 0, 0);
        }

        public static @NotNull Border empty(int top, int left, int bottom, int right) {
            return new EmptyBorder(top, left, bottom, right);
        }
    }
}
