/*
 * Holds the plugin's application-wide settings as one bean that the IntelliJ platform persists to
 * an XML file: the platform reads the bean through getState and hands stored values back through
 * loadState, which copies them onto the single service instance. Most settings are a public
 * nullable field with a getter that, when it reads null (and for some settings a blank or
 * out-of-range value), writes the matching DEFAULT_ constant into the field and returns it, so a
 * field stays null until it is first read or set. The file-open blocking regexes are also kept as
 * compiled patterns in a static map, which the regex setter rebuilds and the map getter builds on
 * first use. Two static methods keep a license check status in a small text file under the IDE
 * config options folder, with a static lock so only one thread touches that file at a time.
 */
package dravarel.intellij.extraidetweaks.settings;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import dravarel.intellij.extraidetweaks.FavoriteProject;
import dravarel.intellij.extraidetweaks.ToolwindowOverride;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the bean as persistent state named ExtraIdeTweaksSettings, stored in
 * dravarel-extra-ide-tweaks.xml with default roaming and listed under the plugins settings
 * category, so the platform decides when the file is read and written.
 */
@State(
    name = "ExtraIdeTweaksSettings",
    storages = @Storage(value = "dravarel-extra-ide-tweaks.xml", roamingType = RoamingType.DEFAULT),
    category = SettingsCategory.PLUGINS)
public class SettingsIDEService implements PersistentStateComponent<SettingsIDEService> {

    /**
     * One logger shared by all instances and by the static license methods, used to report regexes
     * that fail to compile and file I/O failures.
     */
    @NonNls
    private static final Logger LOGGER = Logger.getInstance(SettingsIDEService.class);

    /**
     * The DEFAULT_ constants below are what the lazy getters write into a null field; changing one
     * changes the value seen by any user who has never set that option.
     */
    public static final Boolean DEFAULT_ENABLE_ALL_FEATURES = true;

    /**
     * Used by getEnableIDEA341174Workaround and getIdeaA341174WorkaroundDelayInSec; the delay
     * default also replaces any stored negative delay.
     */
    public static final Boolean DEFAULT_IDEA_A341174_WORKAROUND_ENABLE = true;
    public static final Integer DEFAULT_IDEA_A341174_WORKAROUND_DELAY_IN_SEC = 4;

    /**
     * Default for the toolwindow overrides switch; its delay default replaces only a null value,
     * not a negative one.
     */
    public static final Boolean DEFAULT_TOOLWINDOW_OVERRIDES_ENABLE = true;
    public static final Integer DEFAULT_TOOLWINDOW_OVERRIDES_DELAY_IN_SEC = 4;

    /**
     * The GC scheduling defaults pair a count with a TimeUnit, so the default period for each is
     * one hour.
     */
    public static final Boolean DEFAULT_SCHEDULE_GC_ENABLE = false;
    public static final Integer DEFAULT_SCHEDULE_GC_DELAY = 1;
    public static final TimeUnit DEFAULT_SCHEDULE_GC_TIMEUNIT = TimeUnit.HOURS;
    public static final Boolean DEFAULT_SCHEDULE_GC_OTHER_VMS_ENABLE = false;
    public static final Integer DEFAULT_SCHEDULE_GC_OTHER_VMS_DELAY = 1;
    public static final TimeUnit DEFAULT_SCHEDULE_GC_OTHER_VMS_TIMEUNIT = TimeUnit.HOURS;
    /**
     * Default JVM matching patterns, compiled case-insensitively by
     * getScheduleGCOtherVMsRegexesAsPatterns; each is wrapped in .* so it matches anywhere in the
     * text it is tested against. Arrays.asList gives a fixed-size list: set works, add and remove
     * throw.
     */
    public static final List<String> DEFAULT_SCHEDULE_GC_OTHER_VMS_REGEXES = Arrays.asList(
        ".*org\\.gradle\\.launcher\\.daemon\\.bootstrap\\.GradleDaemon.*",
        ".*org\\.jetbrains\\.kotlin\\.daemon\\.KotlinCompileDaemon.*",
        ".*org\\.jetbrains\\.idea\\.maven\\.server\\.RemoteMavenServer.*"
    );

    public static final Boolean DEFAULT_OPEN_EDITORS_ENABLE_ENABLE = true;
    public static final Boolean DEFAULT_OPEN_EDITORS_ENABLE_CLEAR_SELECT_ON_FILE_OPEN = false;
    public static final Boolean DEFAULT_OPEN_EDITORS_ENABLE_DOUBLE_CLICK_FOR_FILE_OPEN = true;
    public static final Boolean DEFAULT_OPEN_AS_PROJECT_ENABLE = true;
    public static final Boolean DEFAULT_OPEN_FILES_WITH_ACTION1_ENABLE = false;
    /**
     * The sample labels and program commands of the two open-with actions; the getters fall back
     * to them when the stored value is null or blank.
     */
    public static final String DEFAULT_OPEN_FILES_WITH_ACTION1_LABEL = "Notepad3 (example)";
    public static final String DEFAULT_OPEN_FILES_WITH_ACTION1_PROGRAM_PATH = "C:\\Program%_Files\\Notepad3\\Notepad3 %1";
    public static final Boolean DEFAULT_OPEN_FILES_WITH_ACTION2_ENABLE = false;
    public static final String DEFAULT_OPEN_FILES_WITH_ACTION2_LABEL = "ForkLift (example)";
    public static final String DEFAULT_OPEN_FILES_WITH_ACTION2_PROGRAM_PATH = "open -a ForkLift '%1'";

    /**
     * Theme index default and theme count; getBetterNewUIFolderIconsThemeIdx accepts only indexes
     * 0 to DEFAULT_NB_BETTER_NEW_UI_FOLDER_ICONS_THEME - 1, which is 0 or 1 here.
     */
    public static final Boolean DEFAULT_BETTER_NEW_UI_FOLDER_ICONS_ENABLE = false;
    public static final Boolean DEFAULT_BETTER_NEW_UI_FOLDER_ICONS_EVEN_ON_REGULAR_UI_ENABLE = false;
    public static final Integer DEFAULT_BETTER_NEW_UI_FOLDER_ICONS_THEME_IDX = 0;
    public static final int DEFAULT_NB_BETTER_NEW_UI_FOLDER_ICONS_THEME = 2;

    public static final Boolean DEFAULT_PREVENT_FILE_OPEN_ENABLE = false;
    /**
     * Default patterns for the file-open blocking feature, compiled case-sensitively by
     * computePreventFileOpenCompiledRegexes; like the list above it is fixed-size.
     */
    public static final List<String> DEFAULT_PREVENT_FILE_OPEN_REGEXES = Arrays.asList(
        ".*\\.ca-bundle",
        ".*\\.cer",
        ".*\\.cert",
        ".*\\.crt",
        ".*id_rsa.*",
        ".*\\.jks",
        ".*\\.p12",
        ".*\\.p7b",
        ".*\\.p7s",
        ".*\\.pem",
        ".*\\.pfx"
    );
    public static final Boolean DEFAULT_WORK_FOLDERS_ENABLE = true;
    public static final Boolean DEFAULT_WORK_FOLDERS_SHOW_CHILDREN_LVL1 = false;

    public static final Boolean DEFAULT_FAVORITE_PROJECTS_ENABLE = true;
    /**
     * Collections.emptyList is immutable, so adding to the list returned by
     * getFavoriteProjectsItems before any setter call throws UnsupportedOperationException.
     */
    public static final List<FavoriteProject> DEFAULT_FAVORITE_PROJECTS_ITEMS = Collections.emptyList();

    public static final Boolean DEFAULT_CHANGE_PROJECT_HEADER_COLOR_BY_HEALTH_STATUS = false;

    public static final Boolean DEFAULT_EXCLUDED_FOLDERS_ENABLE = false;
    /**
     * List.of builds an immutable list, so a caller that wants to change excluded folders must
     * pass a new list to setExcludedFolders.
     */
    public static final List<String> DEFAULT_EXCLUDED_FOLDERS_LIST = List.of("node_modules");

    public static final Boolean DEFAULT_BETTER_TAB_NAMES_ENABLE = true;

    public static final Boolean DEFAULT_ENABLE_COMMIT_ALERT = false;
    /**
     * Default commit alert keywords, kept as one comma-separated string.
     */
    public static final String DEFAULT_COMMIT_ALERT_KEYWORDS = "COMMIT_ALERT,DON'T CHANGE ME";

    public static final Boolean DEFAULT_ENABLE_ACTIVATE_ALL_TOOL_WINDOWS = false;

    public static final Boolean DEFAULT_ENABLE_FILE_FOLDER_PROPERTIES = true;

    public static final Boolean DEFAULT_SHOW_SUCCESS_POPUP = false;

    public static final Boolean DEFAULT_SHOW_EXTRA_IDE_TWEAKS_TOOLS_MENU = true;
    public static final Boolean DEFAULT_SHOW_PLUGINS_TOOLS_MENU = false;
    public static final Boolean DEFAULT_LIFETIME_LIC_HINT_NOTIF_DISPLAYED2 = false;
    /**
     * Compiled form of the blocking regexes, keyed by the regex text. It is static, so it is
     * shared by every instance of this class and is not a persisted field; null means not yet
     * built.
     */
    private static Map<String, Pattern> preventFileOpenPatternsCache = null;

    /**
     * Public no-argument constructor, needed both by the service container and by the XML
     * serializer that creates a bean before loadState.
     */
    public SettingsIDEService() {
    }

    /**
     * Returns the application-level service instance that the platform creates and keeps, so every
     * caller sees the same settings object.
     */
    public static SettingsIDEService getInstance() {
        return ApplicationManager.getApplication().getService(SettingsIDEService.class);
    }

    /**
     * Returns the live object rather than a copy, so the platform serializes the current field
     * values whenever it saves.
     */
    @Override
    public SettingsIDEService getState() {
        return this;
    }

    /**
     * Copies the deserialized bean's values onto this instance, so references already held to the
     * service see the loaded settings.
     */
    @Override
    public void loadState(@NotNull SettingsIDEService state) {
        XmlSerializerUtil.copyBean(state, this);
    }

    // Getters and setters below

    public Boolean enableAllFeatures;

    /**
     * Reading a null field stores the default in it, so after the first call the field is no
     * longer null and is serialized with that value.
     */
    public Boolean getEnableAllFeatures() {
        if (enableAllFeatures == null) {
            this.enableAllFeatures = DEFAULT_ENABLE_ALL_FEATURES;
        }
        return enableAllFeatures;
    }

    public void setEnableAllFeatures(Boolean enableAllFeatures) {
        this.enableAllFeatures = enableAllFeatures;
    }

    public Boolean enableIDEA341174Workaround;

    public Boolean getEnableIDEA341174Workaround() {
        if (enableIDEA341174Workaround == null) {
            this.enableIDEA341174Workaround = DEFAULT_IDEA_A341174_WORKAROUND_ENABLE;
        }
        return enableIDEA341174Workaround;
    }

    public void setEnableIDEA341174Workaround(Boolean enableIDEA341174Workaround) {
        this.enableIDEA341174Workaround = enableIDEA341174Workaround;
    }

    public Integer ideaA341174WorkaroundDelayInSec;

    /**
     * Zero is kept as a valid delay; null or any negative value is replaced by 4, e.g. a stored -3
     * is read back as 4 and the field is overwritten.
     */
    public Integer getIdeaA341174WorkaroundDelayInSec() {
        if (ideaA341174WorkaroundDelayInSec == null || ideaA341174WorkaroundDelayInSec < 0) {
            this.ideaA341174WorkaroundDelayInSec = DEFAULT_IDEA_A341174_WORKAROUND_DELAY_IN_SEC;
        }
        return ideaA341174WorkaroundDelayInSec;
    }

    public void setIdeaA341174WorkaroundDelayInSec(Integer ideaA341174WorkaroundDelayInSec) {
        this.ideaA341174WorkaroundDelayInSec = ideaA341174WorkaroundDelayInSec;
    }

    public Boolean enableToolwindowsOverrides;

    public Boolean getEnableToolwindowsOverrides() {
        if (enableToolwindowsOverrides == null) {
            this.enableToolwindowsOverrides = DEFAULT_TOOLWINDOW_OVERRIDES_ENABLE;
        }
        return enableToolwindowsOverrides;
    }

    public void setEnableToolwindowsOverrides(Boolean enableToolwindowsOverrides) {
        this.enableToolwindowsOverrides = enableToolwindowsOverrides;
    }

    public Integer toolwindowsOverridesDelayInSec;

    /**
     * Only null is replaced by the default here; a negative stored value is returned as is.
     */
    public Integer getToolwindowsOverridesDelayInSec() {
        if (toolwindowsOverridesDelayInSec == null) {
            this.toolwindowsOverridesDelayInSec = DEFAULT_TOOLWINDOW_OVERRIDES_DELAY_IN_SEC;
        }
        return toolwindowsOverridesDelayInSec;
    }

    public void setToolwindowsOverridesDelayInSec(Integer toolwindowsOverridesDelayInSec) {
        this.toolwindowsOverridesDelayInSec = toolwindowsOverridesDelayInSec;
    }

    public List<ToolwindowOverride> toolwindowsOverrides;

    /**
     * A null list is replaced by a new empty ArrayList, so, unlike the list-valued settings backed
     * by constants, the result can be added to directly.
     */
    public List<ToolwindowOverride> getToolwindowsOverrides() {
        if (toolwindowsOverrides == null) {
            this.toolwindowsOverrides = new ArrayList<>();
        }
        return toolwindowsOverrides;
    }

    public void setToolwindowsOverrides(List<ToolwindowOverride> toolwindowsOverrides) {
        this.toolwindowsOverrides = toolwindowsOverrides;
    }

    public Boolean enableScheduleGC;

    public Boolean getEnableScheduleGC() {
        if (enableScheduleGC == null) {
            this.enableScheduleGC = DEFAULT_SCHEDULE_GC_ENABLE;
        }
        return enableScheduleGC;
    }

    public void setEnableScheduleGC(Boolean enableScheduleGC) {
        this.enableScheduleGC = enableScheduleGC;
    }

    public Integer scheduleGCDelay;

    /**
     * The delay must be at least 1: null, 0 or a negative value is reset to 1, e.g. a stored 0 is
     * read back as 1.
     */
    public Integer getScheduleGCDelay() {
        if (scheduleGCDelay == null || scheduleGCDelay < 1) {
            this.scheduleGCDelay = DEFAULT_SCHEDULE_GC_DELAY;
        }
        return scheduleGCDelay;
    }

    public void setScheduleGCDelay(Integer scheduleGCDelay) {
        this.scheduleGCDelay = scheduleGCDelay;
    }

    public TimeUnit scheduleGCTimeUnit;

    /**
     * Paired with scheduleGCDelay; a null unit falls back to hours, so an empty setting means
     * every 1 hour.
     */
    public TimeUnit getScheduleGCTimeUnit() {
        if (scheduleGCTimeUnit == null) {
            this.scheduleGCTimeUnit = DEFAULT_SCHEDULE_GC_TIMEUNIT;
        }
        return scheduleGCTimeUnit;
    }

    public Boolean enableScheduleGCOtherVMs;

    public Boolean getEnableScheduleGCOtherVMs() {
        if (enableScheduleGCOtherVMs == null) {
            this.enableScheduleGCOtherVMs = DEFAULT_SCHEDULE_GC_OTHER_VMS_ENABLE;
        }
        return enableScheduleGCOtherVMs;
    }

    public void setEnableScheduleGCOtherVMs(Boolean enableScheduleGCOtherVMs) {
        this.enableScheduleGCOtherVMs = enableScheduleGCOtherVMs;
    }

    public Integer scheduleGCOtherVMsDelay;

    /**
     * Only null is replaced here, so a stored 0 or negative delay is returned unchanged, unlike
     * getScheduleGCDelay.
     */
    public Integer getScheduleGCOtherVMsDelay() {
        if (scheduleGCOtherVMsDelay == null) {
            scheduleGCOtherVMsDelay = DEFAULT_SCHEDULE_GC_OTHER_VMS_DELAY;
        }
        return scheduleGCOtherVMsDelay;
    }

    public void setScheduleGCOtherVMsDelay(Integer scheduleGCOtherVMsDelay) {
        this.scheduleGCOtherVMsDelay = scheduleGCOtherVMsDelay;
    }

    public TimeUnit scheduleGCOtherVMsTimeUnit;

    public TimeUnit getScheduleGCOtherVMsTimeUnit() {
        if (scheduleGCOtherVMsTimeUnit == null) {
            this.scheduleGCOtherVMsTimeUnit = DEFAULT_SCHEDULE_GC_OTHER_VMS_TIMEUNIT;
        }
        return scheduleGCOtherVMsTimeUnit;
    }

    public void setScheduleGCOtherVMsTimeUnit(TimeUnit scheduleGCOtherVMsTimeUnit) {
        this.scheduleGCOtherVMsTimeUnit = scheduleGCOtherVMsTimeUnit;
    }

    /**
     * Setter for scheduleGCTimeUnit, declared apart from its getter.
     */
    public void setScheduleGCTimeUnit(TimeUnit scheduleGCTimeUnit) {
        this.scheduleGCTimeUnit = scheduleGCTimeUnit;
    }

    public List<String> scheduleGCOtherVMsRegexes;

    /**
     * When null, the field is set to the shared default list itself, not to a copy, so writing
     * into the returned list would change the default constant too.
     */
    public List<String> getScheduleGCOtherVMsRegexes() {
        if (scheduleGCOtherVMsRegexes == null) {
            scheduleGCOtherVMsRegexes = DEFAULT_SCHEDULE_GC_OTHER_VMS_REGEXES;
        }
        return scheduleGCOtherVMsRegexes;
    }

    /**
     * Compiles every regex again on each call, case-insensitively, and returns an unmodifiable
     * list in the same order; a syntactically invalid regex throws PatternSyntaxException from
     * Pattern.compile, because this path does not catch it.
     */
    public List<Pattern> getScheduleGCOtherVMsRegexesAsPatterns() {
        return getScheduleGCOtherVMsRegexes().stream().map(s -> Pattern.compile(s, Pattern.CASE_INSENSITIVE)).toList();
    }

    public void setScheduleGCOtherVMsRegexes(List<String> scheduleGCOtherVMsRegexes) {
        this.scheduleGCOtherVMsRegexes = scheduleGCOtherVMsRegexes;
    }

    /**
     * Has no default: the getter returns null when no path was set, and callers must handle that
     * case.
     */
    public String scheduleGCOtherVMsJCMDPath;

    @Nullable
    public String getScheduleGCOtherVMsJCMDPath() {
        return scheduleGCOtherVMsJCMDPath;
    }

    public void setScheduleGCOtherVMsJCMDPath(String scheduleGCOtherVMsJCMDPath) {
        this.scheduleGCOtherVMsJCMDPath = scheduleGCOtherVMsJCMDPath;
    }

    public Boolean enableOpenEditors;

    public Boolean getEnableOpenEditors() {
        if (enableOpenEditors == null) {
            this.enableOpenEditors = DEFAULT_OPEN_EDITORS_ENABLE_ENABLE;
        }
        return enableOpenEditors;
    }

    public void setEnableOpenEditors(Boolean enableOpenEditors) {
        this.enableOpenEditors = enableOpenEditors;
    }

    public Boolean enableOpenEditorsClearSelectOnFileOpen;

    public Boolean getEnableOpenEditorsClearSelectOnFileOpen() {
        if (enableOpenEditorsClearSelectOnFileOpen == null) {
            this.enableOpenEditorsClearSelectOnFileOpen = DEFAULT_OPEN_EDITORS_ENABLE_CLEAR_SELECT_ON_FILE_OPEN;
        }
        return enableOpenEditorsClearSelectOnFileOpen;
    }

    public void setEnableOpenEditorsClearSelectOnFileOpen(Boolean enableOpenEditorsClearSelectOnFileOpen) {
        this.enableOpenEditorsClearSelectOnFileOpen = enableOpenEditorsClearSelectOnFileOpen;
    }

    public Boolean enableOpenEditorsDoubleClickForFileOpen;

    public Boolean getEnableOpenEditorsDoubleClickForFileOpen() {
        if (enableOpenEditorsDoubleClickForFileOpen == null) {
            this.enableOpenEditorsDoubleClickForFileOpen = DEFAULT_OPEN_EDITORS_ENABLE_DOUBLE_CLICK_FOR_FILE_OPEN;
        }
        return enableOpenEditorsDoubleClickForFileOpen;
    }

    public void setEnableOpenEditorsDoubleClickForFileOpen(Boolean enableOpenEditorsDoubleClickForFileOpen) {
        this.enableOpenEditorsDoubleClickForFileOpen = enableOpenEditorsDoubleClickForFileOpen;
    }

    public Boolean enableOpenAsProjectAction;

    public Boolean getEnableOpenAsProjectAction() {
        if (enableOpenAsProjectAction == null) {
            this.enableOpenAsProjectAction = DEFAULT_OPEN_AS_PROJECT_ENABLE;
        }
        return enableOpenAsProjectAction;
    }

    public void setEnableOpenAsProjectAction(Boolean enableOpenAsProjectAction) {
        this.enableOpenAsProjectAction = enableOpenAsProjectAction;
    }

    public Boolean enableOpenFilesWithAction1;

    public Boolean getEnableOpenFilesWithAction1() {
        if (enableOpenFilesWithAction1 == null) {
            this.enableOpenFilesWithAction1 = DEFAULT_OPEN_FILES_WITH_ACTION1_ENABLE;
        }
        return enableOpenFilesWithAction1;
    }

    public void setEnableOpenFilesWithAction1(Boolean enableOpenFilesWithAction1) {
        this.enableOpenFilesWithAction1 = enableOpenFilesWithAction1;
    }

    public String openFilesWithAction1Label;

    /**
     * A null or blank label, including one made only of spaces, is replaced by the example
     * default, so the label is never empty.
     */
    public String getOpenFilesWithAction1Label() {
        if (openFilesWithAction1Label == null || openFilesWithAction1Label.isBlank()) {
            this.openFilesWithAction1Label = DEFAULT_OPEN_FILES_WITH_ACTION1_LABEL;
        }
        return openFilesWithAction1Label;
    }

    public void setOpenFilesWithAction1Label(String openFilesWithAction1Label) {
        this.openFilesWithAction1Label = openFilesWithAction1Label;
    }

    public String openFilesWithAction1ProgramPath;

    /**
     * Same rule as the label getter: null or blank text is replaced by the example command string.
     */
    public String getOpenFilesWithAction1ProgramPath() {
        if (openFilesWithAction1ProgramPath == null || openFilesWithAction1ProgramPath.isBlank()) {
            this.openFilesWithAction1ProgramPath = DEFAULT_OPEN_FILES_WITH_ACTION1_PROGRAM_PATH;
        }
        return openFilesWithAction1ProgramPath;
    }

    public void setOpenFilesWithAction1ProgramPath(String openFilesWithAction1ProgramPath) {
        this.openFilesWithAction1ProgramPath = openFilesWithAction1ProgramPath;
    }

    public Boolean enableOpenFilesWithAction2;

    public Boolean getEnableOpenFilesWithAction2() {
        if (enableOpenFilesWithAction2 == null) {
            this.enableOpenFilesWithAction2 = DEFAULT_OPEN_FILES_WITH_ACTION2_ENABLE;
        }
        return enableOpenFilesWithAction2;
    }

    public void setEnableOpenFilesWithAction2(Boolean enableOpenFilesWithAction2) {
        this.enableOpenFilesWithAction2 = enableOpenFilesWithAction2;
    }

    public String openFilesWithAction2Label;

    public String getOpenFilesWithAction2Label() {
        if (openFilesWithAction2Label == null || openFilesWithAction2Label.isBlank()) {
            this.openFilesWithAction2Label = DEFAULT_OPEN_FILES_WITH_ACTION2_LABEL;
        }
        return openFilesWithAction2Label;
    }

    public void setOpenFilesWithAction2Label(String openFilesWithAction2Label) {
        this.openFilesWithAction2Label = openFilesWithAction2Label;
    }

    public String openFilesWithAction2ProgramPath;

    public String getOpenFilesWithAction2ProgramPath() {
        if (openFilesWithAction2ProgramPath == null || openFilesWithAction2ProgramPath.isBlank()) {
            this.openFilesWithAction2ProgramPath = DEFAULT_OPEN_FILES_WITH_ACTION2_PROGRAM_PATH;
        }
        return openFilesWithAction2ProgramPath;
    }

    public void setOpenFilesWithAction2ProgramPath(String openFilesWithAction2ProgramPath) {
        this.openFilesWithAction2ProgramPath = openFilesWithAction2ProgramPath;
    }

    public Boolean enablePreventFileOpen;

    public Boolean getEnablePreventFileOpen() {
        if (enablePreventFileOpen == null) {
            this.enablePreventFileOpen = DEFAULT_PREVENT_FILE_OPEN_ENABLE;
        }
        return enablePreventFileOpen;
    }

    public void setEnablePreventFileOpen(Boolean enablePreventFileOpen) {
        this.enablePreventFileOpen = enablePreventFileOpen;
    }

    public List<String> preventFileOpenRegexes;

    /**
     * As with the other list settings, a null field is pointed at the shared fixed-size default
     * list.
     */
    public List<String> getPreventFileOpenRegexes() {
        if (preventFileOpenRegexes == null) {
            preventFileOpenRegexes = DEFAULT_PREVENT_FILE_OPEN_REGEXES;
        }
        return preventFileOpenRegexes;
    }

    /**
     * Rebuilds the compiled cache right after storing the list, so
     * getPreventFileOpenCompiledRegexes reflects the new regexes without a separate call.
     */
    public void setPreventFileOpenRegexes(List<String> preventFileOpenRegexes) {
        this.preventFileOpenRegexes = preventFileOpenRegexes;
        computePreventFileOpenCompiledRegexes();
    }

    /**
     * Builds the cache on the first call only; afterwards it returns the static map as is until a
     * setter call or a direct call to computePreventFileOpenCompiledRegexes replaces it.
     */
    public Map<String, Pattern> getPreventFileOpenCompiledRegexes() {
        if (preventFileOpenPatternsCache == null) {
            computePreventFileOpenCompiledRegexes();
        }
        return preventFileOpenPatternsCache;
    }

    /**
     * Assigns a fresh map to the static field before filling it, so a reader that fetches the map
     * during the loop can see it partly filled; a map obtained before this call keeps its old
     * contents.
     */
    public void computePreventFileOpenCompiledRegexes() {
        preventFileOpenPatternsCache = new ConcurrentHashMap<>();
        // Going through the getter means a null regex list is first replaced by the defaults, so
        // the cache is built from the eleven default patterns in that case.
        for (String regex : getPreventFileOpenRegexes()) {
            // Blank entries and repeated entries are skipped; e.g. the list [".*\\.pem", "",
            // ".*\\.pem"] yields a map with the single key ".*\\.pem".
            if (!regex.isBlank() && !preventFileOpenPatternsCache.containsKey(regex)) {
                // A regex that fails to compile is logged and left out of the map, so one bad
                // entry does not stop the others from being compiled.
                try {
                    preventFileOpenPatternsCache.put(regex, Pattern.compile(regex));
                }
                catch (Exception e) {
                    LOGGER.warn("Can't compile regex '" + regex + "', ignoring", e);
                }
            }
        }
    }

    public Boolean enableBetterNewUIFolderIcons;

    public Boolean getEnableBetterNewUIFolderIcons() {
        if (enableBetterNewUIFolderIcons == null) {
            this.enableBetterNewUIFolderIcons = DEFAULT_BETTER_NEW_UI_FOLDER_ICONS_ENABLE;
        }
        return enableBetterNewUIFolderIcons;
    }

    public void setEnableBetterNewUIFolderIcons(Boolean enableBetterNewUIFolderIcons) {
        this.enableBetterNewUIFolderIcons = enableBetterNewUIFolderIcons;
    }

    public Boolean enableBetterNewUIFolderIconsEvenOnRegularUI;

    public Boolean getEnableBetterNewUIFolderIconsEvenOnRegularUI() {
        if (enableBetterNewUIFolderIconsEvenOnRegularUI == null) {
            this.enableBetterNewUIFolderIconsEvenOnRegularUI = DEFAULT_BETTER_NEW_UI_FOLDER_ICONS_EVEN_ON_REGULAR_UI_ENABLE;
        }
        return enableBetterNewUIFolderIconsEvenOnRegularUI;
    }

    public void setEnableBetterNewUIFolderIconsEvenOnRegularUI(Boolean enableBetterNewUIFolderIconsEvenOnRegularUI) {
        this.enableBetterNewUIFolderIconsEvenOnRegularUI = enableBetterNewUIFolderIconsEvenOnRegularUI;
    }

    public Integer betterNewUIFolderIconsThemeIdx;

    public Integer getBetterNewUIFolderIconsThemeIdx() {
        // With two themes the valid indexes are 0 and 1; null, -1 or 2 and above are reset to 0,
        // e.g. a stored 5 is read back as 0.
        if (betterNewUIFolderIconsThemeIdx == null || betterNewUIFolderIconsThemeIdx < 0 || betterNewUIFolderIconsThemeIdx > DEFAULT_NB_BETTER_NEW_UI_FOLDER_ICONS_THEME-1) {
            this.betterNewUIFolderIconsThemeIdx = DEFAULT_BETTER_NEW_UI_FOLDER_ICONS_THEME_IDX;
        }
        return betterNewUIFolderIconsThemeIdx;
    }

    public void setBetterNewUIFolderIconsThemeIdx(Integer betterNewUIFolderIconsThemeIdx) {
        this.betterNewUIFolderIconsThemeIdx = betterNewUIFolderIconsThemeIdx;
    }

    public Boolean enableWorkFolders;

    public Boolean getEnableWorkFolders() {
        if (enableWorkFolders == null) {
            this.enableWorkFolders = DEFAULT_WORK_FOLDERS_ENABLE;
        }
        return enableWorkFolders;
    }

    public void setEnableWorkFolders(Boolean enableWorkFolders) {
        this.enableWorkFolders = enableWorkFolders;
    }

    public Boolean enableWorkFoldersShowChildrenLvl1;

    public Boolean getEnableWorkFoldersShowChildrenLvl1() {
        if (enableWorkFoldersShowChildrenLvl1 == null) {
            this.enableWorkFoldersShowChildrenLvl1 = DEFAULT_WORK_FOLDERS_SHOW_CHILDREN_LVL1;
        }
        return enableWorkFoldersShowChildrenLvl1;
    }

    public void setEnableWorkFoldersShowChildrenLvl1(Boolean enableWorkFoldersShowChildrenLvl1) {
        this.enableWorkFoldersShowChildrenLvl1 = enableWorkFoldersShowChildrenLvl1;
    }

    public Boolean enableFavoriteProjects;

    public Boolean getEnableFavoriteProjects() {
        if (enableFavoriteProjects == null) {
            this.enableFavoriteProjects = DEFAULT_FAVORITE_PROJECTS_ENABLE;
        }
        return enableFavoriteProjects;
    }

    public void setEnableFavoriteProjects(Boolean enableFavoriteProjects) {
        this.enableFavoriteProjects = enableFavoriteProjects;
    }

    public List<FavoriteProject> favoriteProjectsItems;

    /**
     * When null, the field takes the shared immutable empty list, so callers must replace the
     * whole list through the setter rather than add to it.
     */
    public List<FavoriteProject> getFavoriteProjectsItems() {
        if (favoriteProjectsItems == null) {
            this.favoriteProjectsItems = DEFAULT_FAVORITE_PROJECTS_ITEMS;
        }
        return favoriteProjectsItems;
    }

    public void setFavoriteProjectsItems(List<FavoriteProject> favoriteProjectsItems) {
        this.favoriteProjectsItems = favoriteProjectsItems;
    }

    public Boolean enableChangeProjectHeaderColorByHealthStatus;

    public Boolean getEnableChangeProjectHeaderColorByHealthStatus() {
        if (enableChangeProjectHeaderColorByHealthStatus == null) {
            this.enableChangeProjectHeaderColorByHealthStatus = DEFAULT_CHANGE_PROJECT_HEADER_COLOR_BY_HEALTH_STATUS;
        }
        return enableChangeProjectHeaderColorByHealthStatus;
    }

    public void setEnableChangeProjectHeaderColorByHealthStatus(Boolean enableChangeProjectHeaderColorByHealthStatus) {
        this.enableChangeProjectHeaderColorByHealthStatus = enableChangeProjectHeaderColorByHealthStatus;
    }

    public Boolean enableExcludedFolders;

    public Boolean getEnableExcludedFolders() {
        if (enableExcludedFolders == null) {
            this.enableExcludedFolders = DEFAULT_EXCLUDED_FOLDERS_ENABLE;
        }
        return enableExcludedFolders;
    }

    public void setEnableExcludedFolders(Boolean enableExcludedFolders) {
        this.enableExcludedFolders = enableExcludedFolders;
    }

    public List<String> excludedFolders;

    /**
     * A null field takes the immutable List.of default; pass a new list to the setter to change
     * the folders.
     */
    public List<String> getExcludedFolders() {
        if (excludedFolders == null) {
            excludedFolders = DEFAULT_EXCLUDED_FOLDERS_LIST;
        }
        return excludedFolders;
    }

    public void setExcludedFolders(List<String> excludedFolders) {
        this.excludedFolders = excludedFolders;
    }

    public Boolean enableBetterTabNames;

    public Boolean getEnableBetterTabNames() {
        if (enableBetterTabNames == null) {
            this.enableBetterTabNames = DEFAULT_BETTER_TAB_NAMES_ENABLE;
        }
        return enableBetterTabNames;
    }

    public void setEnableBetterTabNames(Boolean enableBetterTabNames) {
        this.enableBetterTabNames = enableBetterTabNames;
    }

    public Boolean enableCommitAlert;

    public Boolean getEnableCommitAlert() {
        if (enableCommitAlert == null) {
            this.enableCommitAlert = DEFAULT_ENABLE_COMMIT_ALERT;
        }
        return enableCommitAlert;
    }

    public void setEnableCommitAlert(Boolean enableCommitAlert) {
        this.enableCommitAlert = enableCommitAlert;
    }

    public String commitAlertKeywords;

    /**
     * Only null falls back to the default keywords; an empty string set by the user is kept and
     * returned as empty.
     */
    public String getCommitAlertKeywords() {
        if (commitAlertKeywords == null) {
            this.commitAlertKeywords = DEFAULT_COMMIT_ALERT_KEYWORDS;
        }
        return commitAlertKeywords;
    }

    public void setCommitAlertKeywords(String commitAlertKeywords) {
        this.commitAlertKeywords = commitAlertKeywords;
    }

    public Boolean enableActivateAllToolWindows;

    public Boolean getEnableActivateAllToolWindows() {
        if (enableActivateAllToolWindows == null) {
            this.enableActivateAllToolWindows = DEFAULT_ENABLE_ACTIVATE_ALL_TOOL_WINDOWS;
        }
        return enableActivateAllToolWindows;
    }

    public void setEnableActivateAllToolWindows(Boolean enableActivateAllToolWindows) {
        this.enableActivateAllToolWindows = enableActivateAllToolWindows;
    }

    public Boolean enableFileFolderProperties;

    public Boolean getEnableFileFolderProperties() {
        if (enableFileFolderProperties == null) {
            this.enableFileFolderProperties = DEFAULT_ENABLE_FILE_FOLDER_PROPERTIES;
        }
        return enableFileFolderProperties;
    }

    public void setEnableFileFolderProperties(Boolean enableFileFolderProperties) {
        this.enableFileFolderProperties = enableFileFolderProperties;
    }

    public Boolean showSuccessPopups;

    public Boolean getShowSuccessPopups() {
        if (showSuccessPopups == null) {
            this.showSuccessPopups = DEFAULT_SHOW_SUCCESS_POPUP;
        }
        return showSuccessPopups;
    }

    public void setShowSuccessPopups(Boolean showSuccessPopups) {
        this.showSuccessPopups = showSuccessPopups;
    }

    public Boolean showExtraIDETweaksToolsMenu;

    public Boolean getShowExtraIDETweaksToolsMenu() {
        if (showExtraIDETweaksToolsMenu == null) {
            this.showExtraIDETweaksToolsMenu = DEFAULT_SHOW_EXTRA_IDE_TWEAKS_TOOLS_MENU;
        }
        return showExtraIDETweaksToolsMenu;
    }

    public void setShowExtraIDETweaksToolsMenu(Boolean showExtraIDETweaksToolsMenu) {
        this.showExtraIDETweaksToolsMenu = showExtraIDETweaksToolsMenu;
    }

    public Boolean showPluginsToolsMenu;

    public Boolean getShowPluginsToolsMenu() {
        if (showPluginsToolsMenu == null) {
            this.showPluginsToolsMenu = DEFAULT_SHOW_PLUGINS_TOOLS_MENU;
        }
        return showPluginsToolsMenu;
    }

    public void setShowPluginsToolsMenu(Boolean showPluginsToolsMenu) {
        this.showPluginsToolsMenu = showPluginsToolsMenu;
    }

    public Boolean lifetimeLicHintNotifDisplayed2;

    public Boolean getLifetimeLicHintNotifDisplayed2() {
        if (lifetimeLicHintNotifDisplayed2 == null) {
            this.lifetimeLicHintNotifDisplayed2 = DEFAULT_LIFETIME_LIC_HINT_NOTIF_DISPLAYED2;
        }
        return lifetimeLicHintNotifDisplayed2;
    }

    public void setLifetimeLicHintNotifDisplayed2(Boolean lifetimeLicHintNotifDisplayed2) {
        this.lifetimeLicHintNotifDisplayed2 = lifetimeLicHintNotifDisplayed2;
    }

    //
    // License check status, persisted in a file of the IDE config folder
    //
    private static final ReentrantLock licenseLock = new ReentrantLock();

    /**
     * Writes the status as a single line of text: TRUE becomes "state=2", FALSE becomes "state=9",
     * and null becomes "null". The lock keeps a concurrent getLicenseOKInCfg from reading the file
     * while it is deleted and recreated.
     */
    public static void setLicenseOKInCfg(Boolean v) {
        licenseLock.lock();
        try {
            // The file sits in the options subfolder of the IDE config path; the same path is
            // rebuilt in getLicenseOKInCfg, so both must change together.
            Path cfgFilePath = Paths.get(PathManager.getConfigPath(), "options", "dravarel-extra-ide-tweaks-2.txt");
            String status = Boolean.TRUE.equals(v) ? "state=2" : (Boolean.FALSE.equals(v) ? "state=9" : "null");
            try {
                // Deleting first matters: createFile throws FileAlreadyExistsException when the
                // file exists, and the APPEND option below would otherwise add the status after
                // the old content.
                Files.deleteIfExists(cfgFilePath);
                Files.createFile(cfgFilePath);
                // The file was just created empty, so writing with APPEND leaves exactly the
                // status text in it, encoded as UTF-8.
                Files.writeString(
                    cfgFilePath,
                    status,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.APPEND,
                    StandardOpenOption.WRITE);
            }
            catch (IOException ignored) {
                // Any I/O failure, including a missing options folder, is only logged, and the
                // file may be left deleted or empty.
                LOGGER.warn(ignored);
            }
        } finally {
            licenseLock.unlock();
        }
    }

    /**
     * Returns true when the file text contains "state=2", false when it contains "state=9", and
     * null when the file is missing or holds neither; "state=2" is tested first, so it wins when
     * both appear.
     */
    public static Boolean getLicenseOKInCfg() {
        licenseLock.lock();
        try {
            Path cfgFilePath = Paths.get(PathManager.getConfigPath(), "options", "dravarel-extra-ide-tweaks-2.txt");
            if (Files.exists(cfgFilePath)) {
                String content;
                try {
                    // Files.readString decodes the file as UTF-8, matching the charset used by
                    // setLicenseOKInCfg.
                    content = Files.readString(cfgFilePath);
                    if (content.contains("state=2")) {
                        return true;
                    }
                    else if (content.contains("state=9")) {
                        return false;
                    }
                    // Reached for the "null" text that setLicenseOKInCfg writes for a null
                    // argument, and for an empty or unreadable-as-status file.
                    return null;
                }
                catch (IOException ignored) {
                    LOGGER.warn(ignored);
                    return true;
                }
            }
            else {
                return null;
            }
        } finally {
            // Released in finally, so the lock is freed on every return path inside the try,
            // including the early returns above.
            licenseLock.unlock();
        }
    }
}
