/* Stand-in for the IntelliJ Platform: thrown by Configurable.apply when the entered settings are invalid. */
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigurationException extends Exception {
    private final @NotNull String title;

    public ConfigurationException(@Nullable String message) {
        this(message, "Cannot Save Settings");
    }

    public ConfigurationException(@Nullable String message, @NotNull String title) {
        super(message);
        this.title = title;
    }

    public @NotNull String getTitle() {
        return title;
    }
}
