/*
 * Loads the plugin's SVG icon from META-INF resources through IconLoader.
 */
package unnamed;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class PluginIcons2 {
    public static Icon getPluginIcon() {
        return IconLoader.getIcon("META-INF/pluginIcon.svg", PluginIcons2.class);
    }
}
