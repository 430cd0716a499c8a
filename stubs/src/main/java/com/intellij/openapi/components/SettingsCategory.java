/* Stand-in for the IntelliJ Platform: the settings group a stored state belongs to. */
package com.intellij.openapi.components;

public enum SettingsCategory {
    APPEARANCE, KEYMAP, CODE, TOOLS, SYSTEM, PLUGINS, UI, OTHER
}
