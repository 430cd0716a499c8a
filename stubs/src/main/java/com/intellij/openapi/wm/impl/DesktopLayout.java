/* Stand-in for the IntelliJ Platform: a named arrangement of tool windows. */
package com.intellij.openapi.wm.impl;

import org.jetbrains.annotations.NotNull;

public class DesktopLayout {
    private final String name;

    public DesktopLayout(@NotNull String name) {
        this.name = name;
    }

    public @NotNull String getName() {
        return name;
    }
}
