/* Stand-in for the IntelliJ Platform: null-safe emptiness checks for strings. */
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.Nullable;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence s) {
        return !isEmpty(s);
    }
}
