/*
 * Swaps the IDE's folder, module and project icons for plugin-bundled SVGs when the folder-icon
 * settings ask for it. At frame creation appFrameCreated registers this instance with IconLoader
 * as a path patcher. From then on the IDE calls patchPath for the icon paths it loads, and
 * getContextClassLoader to decide which loader resolves a returned path. loadIconPatches builds
 * the replacement table from the current settings and theme index on the first patchPath call. The
 * table is then kept in iconPatches for the life of the instance, so later settings changes do not
 * alter it.
 */
package unnamed;

import com.intellij.ide.AppLifecycleListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.IconPathPatcher;
import com.intellij.ui.NewUI;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Replaces IDE folder icons by the plugin's themed icons.
 */
public class FolderIconPathPatcher extends IconPathPatcher implements AppLifecycleListener
{
    @NonNls
    private static final Logger log = Logger.getInstance(FolderIconPathPatcher.class);
    /**
     * Maps an IDE icon path to its replacement path; null until the first patchPath call fills it.
     * It is empty when the features are off or the theme index is unknown, and then every lookup
     * returns null and the IDE keeps its own icon.
     */
    private Map<String, String> iconPatches;

    /**
     * Installs the patcher only when the folder-icon option is on and either the new UI is active
     * or the user asked for these icons on the classic UI too. Example: option on, classic UI,
     * even-on-regular-UI off gives no install, and the skip is logged. The global feature switch
     * is not read here; loadIconPatches covers it by returning an empty table.
     */
    @Override
    public void appFrameCreated(@NotNull List<String> commandLineArgs)
    {
        SettingsIDEService settings = SettingsIDEService.getInstance();

        if (settings.getEnableBetterNewUIFolderIcons()
            && (NewUI.isEnabled() || settings.getEnableBetterNewUIFolderIconsEvenOnRegularUI()))
        {
            log.info("Install icon path patcher " + getClass().getCanonicalName());
            // From this call on, the IDE routes icon path lookups through patchPath on this
            // instance.
            IconLoader.installPathPatcher(this);
        }
        else
        {
            log.info("Don't install icon path patcher " + getClass().getCanonicalName()
                + " because it's disabled by plugin config");
        }
    }

    /**
     * Builds a new table from the settings on every call, and being static it needs no installed
     * patcher. The global switch yields an immutable empty map and the folder-icon gate a mutable
     * empty one; callers here only read the result.
     */
    @NotNull
    public static Map<String, String> loadIconPatches()
    {
        SettingsIDEService settings = SettingsIDEService.getInstance();

        // main plugin switch at top position
        if (!settings.getEnableAllFeatures())
        {
            return Collections.emptyMap();
        }

        Map<String, String> allIcons = new HashMap<>();

        // Same gate as appFrameCreated, read again because the settings are fetched anew at this
        // point rather than reused from install time.
        if (!settings.getEnableBetterNewUIFolderIcons()
                || (!NewUI.isEnabled() && !settings.getEnableBetterNewUIFolderIconsEvenOnRegularUI()))
        {
            return allIcons;
        }

        // Index 0 or 1 picks a theme folder; any other value matches no case and leaves the map
        // empty, which is logged as "Loaded 0 icons".
        int betterFolderIconsThemeIdx = settings.getBetterNewUIFolderIconsThemeIdx();
        switch (betterFolderIconsThemeIdx)
        {
        // Both themes map the same 29 source paths and differ only in the theme0 or theme1 folder
        // of the replacement.
        case 0:
            allIcons.put("/modules/excludeRoot.svg", "extraidetweaks/icons/patch/theme0/excludeRoot.svg");
            allIcons.put("/modules/generated.svg", "extraidetweaks/icons/patch/theme0/generated.svg");
            allIcons.put("/modules/generatedSourceRoot.svg", "extraidetweaks/icons/patch/theme0/generatedSource.svg");
            allIcons.put("/modules/generatedTestRoot.svg", "extraidetweaks/icons/patch/theme0/generatedTestRoot.svg");
            allIcons.put("/modules/resourcesRoot.svg", "extraidetweaks/icons/patch/theme0/resourcesRoot.svg");
            allIcons.put("/modules/sourceRoot.svg", "extraidetweaks/icons/patch/theme0/sourceRoot.svg");
            allIcons.put("/modules/testResourcesRoot.svg", "extraidetweaks/icons/patch/theme0/testResourcesRoot.svg");
            allIcons.put("/modules/testRoot.svg", "extraidetweaks/icons/patch/theme0/testRoot.svg");
            allIcons.put("/nodes/folder.svg", "extraidetweaks/icons/patch/theme0/folder.svg");
            allIcons.put("/nodes/Module.svg", "extraidetweaks/icons/patch/theme0/module.svg");
            allIcons.put("/nodes/package.svg", "extraidetweaks/icons/patch/theme0/package.svg");
            allIcons.put("/nodes/ideaProject.svg", "extraidetweaks/icons/patch/theme0/ideaProject.svg");
            // This key has no leading slash; the second lookup step in patchPath lets a request
            // for the same path with a leading slash still match it.
            allIcons.put("icons/com/jetbrains/pythonCore/python/pythonClosed.svg", "extraidetweaks/icons/patch/theme0/pythonProject.svg");
            // The /extra-icons entries come in pairs, plain and newui, that point at the same
            // replacement, so either variant of the source path is replaced.
            allIcons.put("/extra-icons/folder_kmp_common.svg", "extraidetweaks/icons/patch/theme0/folder_kmp_common.svg");
            allIcons.put("/extra-icons/newui/folder_kmp_common.svg", "extraidetweaks/icons/patch/theme0/folder_kmp_common.svg");
            allIcons.put("/extra-icons/folder_os_android.svg", "extraidetweaks/icons/patch/theme0/folder_os_android.svg");
            allIcons.put("/extra-icons/folder_os_ios.svg", "extraidetweaks/icons/patch/theme0/folder_os_ios.svg");
            allIcons.put("/extra-icons/folder_os_linux.svg", "extraidetweaks/icons/patch/theme0/folder_os_linux.svg");
            allIcons.put("/extra-icons/folder_os_macos.svg", "extraidetweaks/icons/patch/theme0/folder_os_macos.svg");
            allIcons.put("/extra-icons/folder_os_web.svg", "extraidetweaks/icons/patch/theme0/folder_os_web.svg");
            allIcons.put("/extra-icons/folder_os_windows.svg", "extraidetweaks/icons/patch/theme0/folder_os_windows.svg");
            allIcons.put("/extra-icons/newui/folder_os_android.svg", "extraidetweaks/icons/patch/theme0/folder_os_android.svg");
            allIcons.put("/extra-icons/newui/folder_os_ios.svg", "extraidetweaks/icons/patch/theme0/folder_os_ios.svg");
            allIcons.put("/extra-icons/newui/folder_os_linux.svg", "extraidetweaks/icons/patch/theme0/folder_os_linux.svg");
            allIcons.put("/extra-icons/newui/folder_os_macos.svg", "extraidetweaks/icons/patch/theme0/folder_os_macos.svg");
            allIcons.put("/extra-icons/newui/folder_os_web.svg", "extraidetweaks/icons/patch/theme0/folder_os_web.svg");
            allIcons.put("/extra-icons/newui/folder_os_windows.svg", "extraidetweaks/icons/patch/theme0/folder_os_windows.svg");
            allIcons.put("/extra-icons/folder_tmp.svg", "extraidetweaks/icons/patch/theme0/folder_tmp.svg");
            allIcons.put("/extra-icons/newui/folder_tmp.svg", "extraidetweaks/icons/patch/theme0/folder_tmp.svg");
            break;
        case 1:
            allIcons.put("/modules/excludeRoot.svg", "extraidetweaks/icons/patch/theme1/excludeRoot.svg");
            allIcons.put("/modules/generated.svg", "extraidetweaks/icons/patch/theme1/generated.svg");
            allIcons.put("/modules/generatedSourceRoot.svg", "extraidetweaks/icons/patch/theme1/generatedSource.svg");
            allIcons.put("/modules/generatedTestRoot.svg", "extraidetweaks/icons/patch/theme1/generatedTestRoot.svg");
            allIcons.put("/modules/resourcesRoot.svg", "extraidetweaks/icons/patch/theme1/resourcesRoot.svg");
            allIcons.put("/modules/sourceRoot.svg", "extraidetweaks/icons/patch/theme1/sourceRoot.svg");
            allIcons.put("/modules/testResourcesRoot.svg", "extraidetweaks/icons/patch/theme1/testResourcesRoot.svg");
            allIcons.put("/modules/testRoot.svg", "extraidetweaks/icons/patch/theme1/testRoot.svg");
            allIcons.put("/nodes/folder.svg", "extraidetweaks/icons/patch/theme1/folder.svg");
            allIcons.put("/nodes/Module.svg", "extraidetweaks/icons/patch/theme1/module.svg");
            allIcons.put("/nodes/package.svg", "extraidetweaks/icons/patch/theme1/package.svg");
            allIcons.put("/nodes/ideaProject.svg", "extraidetweaks/icons/patch/theme1/ideaProject.svg");
            allIcons.put("icons/com/jetbrains/pythonCore/python/pythonClosed.svg", "extraidetweaks/icons/patch/theme1/pythonProject.svg");
            allIcons.put("/extra-icons/folder_kmp_common.svg", "extraidetweaks/icons/patch/theme1/folder_kmp_common.svg");
            allIcons.put("/extra-icons/newui/folder_kmp_common.svg", "extraidetweaks/icons/patch/theme1/folder_kmp_common.svg");
            allIcons.put("/extra-icons/folder_os_android.svg", "extraidetweaks/icons/patch/theme1/folder_os_android.svg");
            allIcons.put("/extra-icons/folder_os_ios.svg", "extraidetweaks/icons/patch/theme1/folder_os_ios.svg");
            allIcons.put("/extra-icons/folder_os_linux.svg", "extraidetweaks/icons/patch/theme1/folder_os_linux.svg");
            allIcons.put("/extra-icons/folder_os_macos.svg", "extraidetweaks/icons/patch/theme1/folder_os_macos.svg");
            allIcons.put("/extra-icons/folder_os_web.svg", "extraidetweaks/icons/patch/theme1/folder_os_web.svg");
            allIcons.put("/extra-icons/folder_os_windows.svg", "extraidetweaks/icons/patch/theme1/folder_os_windows.svg");
            allIcons.put("/extra-icons/newui/folder_os_android.svg", "extraidetweaks/icons/patch/theme1/folder_os_android.svg");
            allIcons.put("/extra-icons/newui/folder_os_ios.svg", "extraidetweaks/icons/patch/theme1/folder_os_ios.svg");
            allIcons.put("/extra-icons/newui/folder_os_linux.svg", "extraidetweaks/icons/patch/theme1/folder_os_linux.svg");
            allIcons.put("/extra-icons/newui/folder_os_macos.svg", "extraidetweaks/icons/patch/theme1/folder_os_macos.svg");
            allIcons.put("/extra-icons/newui/folder_os_web.svg", "extraidetweaks/icons/patch/theme1/folder_os_web.svg");
            allIcons.put("/extra-icons/newui/folder_os_windows.svg", "extraidetweaks/icons/patch/theme1/folder_os_windows.svg");
            allIcons.put("/extra-icons/folder_tmp.svg", "extraidetweaks/icons/patch/theme1/folder_tmp.svg");
            allIcons.put("/extra-icons/newui/folder_tmp.svg", "extraidetweaks/icons/patch/theme1/folder_tmp.svg");
            break;
        }
        // Example: theme index 1 logs "Loaded 29 icons from theme pack idx 1".
        log.info("Loaded " + allIcons.size() + " icons from theme pack idx " + betterFolderIconsThemeIdx);
        return allIcons;
    }



    /**
     * Always returns the loader of this class, whatever the path. Relative replacement paths such
     * as extraidetweaks/icons/patch/theme0/folder.svg are therefore resolved among this plugin's
     * resources, not through the loader that asked for the original icon.
     */
    @Nullable
    @Override
    public ClassLoader getContextClassLoader(@NotNull String path, @Nullable ClassLoader originalClassLoader)
    {
        return FolderIconPathPatcher.class.getClassLoader();
    }

    /**
     * Returns the replacement path, or null to keep the original. It tries three keys from most to
     * least specific and stops at the first hit.
     */
    @Nullable
    @Override
    public String patchPath(@NotNull String path, @Nullable ClassLoader classLoader)
    {
        // The table is built on first use rather than at install, so the settings are read when
        // icons are first requested.
        if (iconPatches == null)
        {
            initIconPatches();
        }

        // 1. search given path
        if (iconPatches.containsKey(path))
        {
            return iconPatches.get(path);
        }

        // 2. search given path without first slash
        if (path.startsWith("/") && path.length() > 2)
        {
            String pathWithoutBeginningSlash = path.substring(1);
            if (iconPatches.containsKey(pathWithoutBeginningSlash))
            {
                return iconPatches.get(pathWithoutBeginningSlash);
            }
        }

        // 3. search only file name
        String fileName = new File(path).getName();
        if (iconPatches.containsKey(fileName))
        {
            return iconPatches.get(fileName);
        }

        // no match
        return null;
    }

    /**
     * This is the only place that fills iconPatches; calling it again would rebuild the table from
     * the current settings.
     */
    private void initIconPatches()
    {
        this.iconPatches = loadIconPatches();
    }
}
