/*
 * Loads the plugin's SVG icon from the classpath through PluginIcons's class loader on every call.
 */
package unnamed;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class PluginIcons {

    public static Icon getPluginIcon() {
        return IconLoader.getIcon("META-INF/pluginIcon.svg", PluginIcons.class);
    }

}
