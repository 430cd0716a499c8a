/*
 * Icons on the New UI: better folder icons (FolderIconPathPatcher, installed at app frame created; its
 * patchPath lookups, themes and main switch) and colourful icons (EnablerActivity -> IconEnablerService,
 * Remix table over the default one).
 */
package unnamed;

import com.intellij.openapi.util.IconLoader;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The three tests share the static settings set once in start(). The test that changes the theme
 * index and the main switch puts both back in its finally block, because the other tests expect
 * theme 0 and all features on, whatever order they run in.
 */
class IconsTest {

    /**
     * Prefix for the folder-icon themes: theme index N gives paths under THEME + N, so index 0
     * turns "/nodes/folder.svg" into ".../theme0/folder.svg".
     */
    static final String THEME = "extraidetweaks/icons/patch/theme";

    @BeforeAll
    static void start() {
        // The settings are written before startHost because starting the host creates the app
        // frame, and the first test expects the folder icon to be patched already.
        PluginTestSupport.settings().setEnableAllFeatures(true);
        PluginTestSupport.settings().setEnableBetterNewUIFolderIcons(true);
        PluginTestSupport.settings().setBetterNewUIFolderIconsThemeIdx(0);
        PluginTestSupport.startHost();
    }

    /**
     * The path is resolved against IconsTest.class; if the loader returns an icon that is not
     * path-based, the cast throws ClassCastException and the test fails.
     */
    static IconLoader.PathIcon icon(String path) {
        return (IconLoader.PathIcon) IconLoader.getIcon(path, IconsTest.class);
    }

    @Test
    void folderIconPatchedOnceFrameCreated() {
        IconLoader.PathIcon folder = icon("/nodes/folder.svg");
        // A non-null URL shows that the patched path points at a real resource, not only a renamed
        // string.
        assertEquals(THEME + "0/folder.svg", folder.getPath());
        assertNotNull(folder.getURL());
    }

    @Test
    void patchPathLooksUpWholeOrSlashlessPathPerThemeUnlessAllFeaturesOff() {
        // This file is not under /nodes, and its name is not "folder.svg", yet it maps to the
        // theme's pythonProject.svg, so the lookup works on the whole path.
        String python = "/icons/com/jetbrains/pythonCore/python/pythonClosed.svg";
        try {
            // A fresh patcher for each call keeps the result free of any state an earlier instance
            // might hold.
            assertEquals(THEME + "0/folder.svg", new FolderIconPathPatcher().patchPath("/nodes/folder.svg", null));
            assertEquals(THEME + "0/pythonProject.svg", new FolderIconPathPatcher().patchPath(python, null));
            PluginTestSupport.settings().setBetterNewUIFolderIconsThemeIdx(1);
            assertEquals(THEME + "1/folder.svg", new FolderIconPathPatcher().patchPath("/nodes/folder.svg", null));
            PluginTestSupport.settings().setEnableAllFeatures(false);
            // With the main switch off, patchPath returns null, so the icon keeps its own path.
            assertNull(new FolderIconPathPatcher().patchPath("/nodes/folder.svg", null));
        } finally {
            PluginTestSupport.settings().setEnableAllFeatures(true);
            PluginTestSupport.settings().setBetterNewUIFolderIconsThemeIdx(0);
        }
    }

    @Test
    void remixIconsInstalledAtProjectOpen(@TempDir Path dir) {
        // openProject waits for idle, so the table installed at project open is in place before
        // the lookups.
        PluginTestSupport.openProject(dir);
        // push is in both tables; the Remix entry under custom-remix wins over the default one
        // under custom.
        assertEquals("extratci/icons/custom-remix/tci_push.svg", icon("/vcs/push.svg").getPath());
        IconLoader.PathIcon coverage = icon("/toolwindows/toolWindowCoverage.svg");
        assertEquals("extratci/icons/custom-remix/tci_coverage.svg", coverage.getPath());
        assertNotNull(coverage.getURL());
        // default-table entries, found by file name and by the path without its leading slash
        assertEquals("extratci/icons/custom/tci_toolWindowProject.svg", icon("/x/toolWindowProject.svg").getPath());
        // This entry matches through the requested path with its leading slash removed, not
        // through the file name alone.
        assertEquals("extratci/icons/all/android/tci_device-explorer.svg",
                icon("/studio/icons/shell/tool-windows/device-explorer.svg").getPath());
        // keys with a "__" suffix match by the part before it, after the plain key
        assertEquals("extratci/icons/custom/junie/tci_toolwindowLogo.svg", icon("/icons/toolwindowLogo.svg").getPath());
        assertEquals("extratci/icons/custom/tci_pythonConsoleToolWindow_classic.svg", icon("/x/pythonConsoleToolWindow.svg").getPath());
    }
}
