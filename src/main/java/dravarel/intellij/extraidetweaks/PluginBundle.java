/*
 * Gives the plugin's localized messages, read from messages/PluginBundle.properties.
 */
package dravarel.intellij.extraidetweaks;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Messages are looked up by key in the returned bundle.
 */
public class PluginBundle {

    @NonNls
    private static final String BUNDLE = "messages.PluginBundle";

    @NotNull
    public static ResourceBundle getBundle() {
        // ResourceBundle.getBundle picks the bundle for the default locale and caches it by name,
        // so later calls reuse it. It throws MissingResourceException when no properties file of
        // that base name is on the classpath.
        return ResourceBundle.getBundle(BUNDLE);
    }
}
