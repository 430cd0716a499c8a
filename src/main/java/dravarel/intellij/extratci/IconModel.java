/*
 * A replacement icon: its resource path in this plugin, an optional description of where it shows,
 * and the plugin it is meant for when it replaces another plugin's icon.
 */
package dravarel.intellij.extratci;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IconModel {

    private final String path;
    private final String description;
    private final PluginID pluginId;

    private IconModel(@NotNull String path, @Nullable String description, @Nullable PluginID pluginId) {
        this.path = path;
        this.description = description;
        this.pluginId = pluginId;
    }

    @NotNull
    public static IconModel of(@NotNull String path) {
        return new IconModel(path, null, null);
    }

    @NotNull
    public static IconModel of(@NotNull String path, @Nullable String description) {
        return new IconModel(path, description, null);
    }

    @NotNull
    public static IconModel of(@NotNull String path, @Nullable String description, @Nullable PluginID pluginId) {
        return new IconModel(path, description, pluginId);
    }

    @NotNull
    public String getPath() {
        return path;
    }
}
