/*
 * The settings page (SettingsForm opened by the Tools menu action): edit, apply, reset, the plugins
 * browser cache row and its purge button with the error dialog; and the settings service's rules:
 * defaults for missing or out-of-range values, regexes that do not compile skipped.
 */
package dravarel.intellij.extraidetweaks.settings;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import unnamed.PluginCacheTools;

class SettingsRulesTest {
    private static final Path META = Path.of(PathManager.getPluginTempPath(), "meta");

    @BeforeEach
    void start() {
        setLicence(true);
        startHost();
    }

    private static SettingsForm openPage() {
        settings().setShowExtraIDETweaksToolsMenu(true);
        assertTrue(perform("dravarel.ExtraIDETweaksAction", null, null));
        return (SettingsForm) ShowSettingsUtil.getLastConfigurable();
    }

    /** The control in the row labelled text. */
    private static Component control(SettingsForm form, String text) {
        Component[] row = form.cacheButton.getParent().getParent().getComponents();
        for (int i = 0; i < row.length; i++) {
            if (row[i] instanceof JLabel l && text.equals(l.getText())) {
                return row[i + 1];
            }
        }
        throw new AssertionError(text);
    }

    @Test
    void editApplyAndReset() throws Exception {
        settings().setOpenFilesWithAction1Label("before");
        SettingsForm form = openPage();
        JTextField field = (JTextField) control(form, "Program 1 label");
        assertEquals("before", field.getText());
        assertFalse(form.isModified());
        field.setText("after");
        assertTrue(form.isModified());
        form.apply();
        assertEquals("after", settings().getOpenFilesWithAction1Label());
        field.setText("other");
        form.reset();
        assertEquals("after", field.getText());
    }

    @Test
    void cacheRowShowsSizeAndButtonPurgesCache() throws Exception {
        Files.createDirectories(META);
        Files.write(META.resolve("a.json"), new byte[1500]);
        SettingsForm form = openPage();
        JLabel size = (JLabel) form.cacheButton.getParent().getComponent(0);
        assertEquals(StringUtil.formatFileSize(1500), size.getText());
        form.cacheButton.doClick();
        waitIdle();
        assertFalse(Files.exists(META));
        assertTrue(form.cacheButton.isEnabled());
        assertEquals(PluginCacheTools.getCacheSizeText(), size.getText());
        assertNotEquals(StringUtil.formatFileSize(1500), size.getText());
    }

    /** Root deletes from read-only folders, but not a file made immutable. */
    private static boolean chattr(String flag, Path file) {
        try {
            return new ProcessBuilder("chattr", flag, file.toString()).start().waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void failedPurgeShowsErrorDialogAndReenablesButton() throws Exception {
        Path locked = Files.write(Files.createDirectories(META).resolve("a.json"), new byte[10]);
        SettingsForm form = openPage();
        Messages.reset();
        boolean cannotDelete = META.toFile().setWritable(false) && !Files.isWritable(META)
            || chattr("+i", locked);
        try {
            if (cannotDelete) {
                form.cacheButton.doClick();
                waitIdle();
                assertTrue(Files.exists(locked));
            } else {
                // no way to make the purge fail here (root without chattr): run the purge's error callback
                ClearCacheErrorCallback callback = new ClearCacheErrorCallback(form);
                callback.setErrorMessage("denied");
                form.cacheButton.setEnabled(false);
                callback.run();
            }
        } finally {
            chattr("-i", locked);
            META.toFile().setWritable(true);
        }
        List<Messages.Shown> shown = Messages.getShownDialogs();
        assertEquals("error", shown.get(0).kind());
        assertTrue(shown.get(0).message().contains("Failed to delete plugins browser cache"));
        assertTrue(form.cacheButton.isEnabled());
    }

    @Test
    void defaultsReplaceMissingOrOutOfRangeValues() {
        SettingsIDEService s = new SettingsIDEService();
        s.setBetterNewUIFolderIconsThemeIdx(5);
        s.setScheduleGCDelay(0);
        s.setIdeaA341174WorkaroundDelayInSec(-1);
        s.setOpenFilesWithAction1ProgramPath(" ");
        assertEquals(0, s.getBetterNewUIFolderIconsThemeIdx());
        assertEquals(1, s.getScheduleGCDelay());
        assertEquals(4, s.getIdeaA341174WorkaroundDelayInSec());
        assertEquals(SettingsIDEService.DEFAULT_OPEN_FILES_WITH_ACTION1_PROGRAM_PATH, s.getOpenFilesWithAction1ProgramPath());
        s.setBetterNewUIFolderIconsThemeIdx(1);
        assertEquals(1, s.getBetterNewUIFolderIconsThemeIdx());
        assertEquals(SettingsIDEService.DEFAULT_ENABLE_ALL_FEATURES, new SettingsIDEService().getEnableAllFeatures());
    }

    @Test
    void regexesThatDoNotCompileAreSkipped() {
        SettingsIDEService s = new SettingsIDEService();
        s.setPreventFileOpenRegexes(List.of(".*\\.pem", "([bad", " "));
        Map<String, ?> compiled = s.getPreventFileOpenCompiledRegexes();
        assertEquals(List.of(".*\\.pem"), List.copyOf(compiled.keySet()));
    }
}
