/* Stand-in for the IntelliJ Platform: a settings page (component, modified check, apply, reset). */
package com.intellij.openapi.options;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface Configurable {

    String getDisplayName();

    @Nullable JComponent createComponent();

    boolean isModified();

    void apply() throws ConfigurationException;

    default void reset() {
    }

    default void disposeUIResources() {
    }
}
