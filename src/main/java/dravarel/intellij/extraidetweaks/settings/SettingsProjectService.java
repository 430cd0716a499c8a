/*
 * Project-level settings of the plugin, kept in the project's configuration: for now whether the
 * Open Editors tool window also lists the recently used files.
 */
package dravarel.intellij.extraidetweaks.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Stored in its own file in the project's configuration; the service serves as its own state bean.
 */
@State(
    name = "ExtraIdeTweaksProjectSettings",
    storages = @Storage(value = "dravarel-extra-ide-tweaks-project.xml", roamingType = RoamingType.DEFAULT),
    category = SettingsCategory.PLUGINS)
public class SettingsProjectService implements PersistentStateComponent<SettingsProjectService> {

    /**
     * Applied when no value has been stored for the project.
     */
    public static final Boolean DEFAULT_OPEN_EDITORS_SHOW_RECENT_FILES = false;

    public SettingsProjectService() {
    }

    public static SettingsProjectService getInstance(@NotNull Project project) {
        // One instance per project, created by the project's service container.
        return project.getService(SettingsProjectService.class);
    }

    @Override
    public SettingsProjectService getState() {
        // Returning itself lets the XML serializer write the public field as the stored state.
        return this;
    }

    @Override
    public void loadState(@NotNull SettingsProjectService state) {
        // Copies the loaded bean's properties into this instance, so holders of the service keep
        // seeing current values.
        XmlSerializerUtil.copyBean(state, this);
    }

    // Getters and setters below

    public Boolean enableOpenEditorsShowRecentFiles;

    public Boolean getEnableOpenEditorsShowRecentFiles() {
        // A null field, such as one never stored or set to null, is replaced by the default on
        // first read and kept. The getter therefore never returns null.
        if (enableOpenEditorsShowRecentFiles == null) {
            this.enableOpenEditorsShowRecentFiles = DEFAULT_OPEN_EDITORS_SHOW_RECENT_FILES;
        }
        return enableOpenEditorsShowRecentFiles;
    }

    public void setEnableOpenEditorsShowRecentFiles(Boolean enableOpenEditorsShowRecentFiles) {
        this.enableOpenEditorsShowRecentFiles = enableOpenEditorsShowRecentFiles;
    }
}
