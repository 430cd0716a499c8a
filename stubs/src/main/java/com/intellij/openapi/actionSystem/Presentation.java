/*
 * Stand-in for the IntelliJ Platform: how an action looks in one place (text, description, icon,
 * visible, enabled). Texts set with mnemonic parsing drop the '_' marker and turn "__" into "_".
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Setters here only store the new value and notify nobody, unlike the platform's Presentation,
 * which fires property change events to its listeners when a property changes.
 */
public final class Presentation implements Cloneable {
    private @Nullable String text;
    private @Nullable String description;
    private @Nullable Icon icon;
    private boolean visible = true;
    private boolean enabled = true;

    public Presentation() {
    }

    public @Nullable String getText() {
        return text;
    }

    public void setText(@Nullable String text) {
        setText(text, true);
    }

    public void setText(@Nullable String text, boolean mayContainMnemonic) {
        this.text = text == null || !mayContainMnemonic ? text : stripMnemonic(text);
    }

    private static @NotNull String stripMnemonic(@NotNull String text) {
        StringBuilder sb = new StringBuilder(text.length());
        boolean mnemonicSeen = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '_' && i + 1 < text.length()) {
                if (text.charAt(i + 1) == '_') {
                    sb.append('_');
                    i++;
                    continue;
                }
                if (!mnemonicSeen) {
                    mnemonicSeen = true;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public @Nullable String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public @Nullable Icon getIcon() {
        return icon;
    }

    public void setIcon(@Nullable Icon icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabledAndVisible() {
        return enabled && visible;
    }

    public void setEnabledAndVisible(boolean enabled) {
        this.enabled = enabled;
        this.visible = enabled;
    }

    @Override
    public @NotNull Presentation clone() {
        try {
            return (Presentation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "Presentation(" + text + ", visible=" + visible + ", enabled=" + enabled + ")";
    }
}
