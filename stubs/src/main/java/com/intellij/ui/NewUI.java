/* Stand-in for the IntelliJ Platform: whether the New UI is on (system property idea.stand-in.newui, default true). */
package com.intellij.ui;

public final class NewUI {

    private NewUI() {
    }

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("idea.stand-in.newui", "true"));
    }
}
