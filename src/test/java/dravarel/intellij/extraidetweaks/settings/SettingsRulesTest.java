/*
 * The settings page (SettingsForm opened by the Tools menu action): edit, apply, reset, GC schedules
 * and the IDEA-341174 workaround renewed by apply, the favorites, jcmd and JVM-names buttons, the
 * plugins browser cache row and its purge button (licensed only) with the error dialog; and the
 * settings service's rules:
 * defaults for missing or out-of-range values, regexes that do not compile skipped.
 */
package dravarel.intellij.extraidetweaks.settings;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.ide.ProjectGroup;
import com.intellij.ide.RecentProjectsManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.GCTools;
import unnamed.PluginCacheTools;

/**
 * Opens the settings page through the Tools menu action and works its Swing controls directly,
 * then checks what apply, reset and the buttons do to the settings service, to GCTools' task
 * fields, to tool windows, to the recorded dialogs and to the plugins browser cache under the
 * plugin temp path. A control is found as the component right after the label with the given text
 * in the row container above the cache button. Each test starts licensed with the host running.
 * The last two tests build SettingsIDEService directly to check how its getters fall back to
 * defaults and which regexes they compile.
 */
class SettingsRulesTest {
    /**
     * Cache folder that the purge row measures and deletes; tests fill it with files of known
     * size.
     */
    private static final Path META = Path.of(PathManager.getPluginTempPath(), "meta");

    @BeforeEach
    void start() {
        setLicence(true);
        startHost();
    }

    /**
     * The Tools menu has to be shown for the action to open the page, and the page opened is then
     * read back from ShowSettingsUtil.
     */
    private static SettingsForm openPage() {
        settings().setShowExtraIDETweaksToolsMenu(true);
        assertTrue(perform("dravarel.ExtraIDETweaksAction", null, null));
        return (SettingsForm) ShowSettingsUtil.getLastConfigurable();
    }

    /** The control in the row labelled text. */
    private static Component control(SettingsForm form, String text) {
        // Both lookups climb two parents from the cache button to the container holding the label
        // and control rows, and they rely on each control directly following its label.
        Component[] row = form.cacheButton.getParent().getParent().getComponents();
        for (int i = 0; i < row.length; i++) {
            if (row[i] instanceof JLabel l && text.equals(l.getText())) {
                return row[i + 1];
            }
        }
        // A missing label fails the test, with the label text as the message.
        throw new AssertionError(text);
    }

    private static AbstractButton button(SettingsForm form, String text) {
        for (Component c : form.cacheButton.getParent().getParent().getComponents()) {
            if (c instanceof AbstractButton b && text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    private static Object gcTask(String field) {
        // Reads GCTools' static task field by name; the tests below find it null when nothing is
        // scheduled.
        return getStatic(GCTools.class, field);
    }

    @Test
    void applyRenewsGcSchedulesAndAppliesWorkaround(@TempDir Path dir) throws Exception {
        // The workaround is off while the project with a .git folder opens and its Version Control
        // window is registered, so only apply can rename the window.
        settings().setEnableIDEA341174Workaround(false);
        ToolWindow vcs = ToolWindowManager.getInstance(openProject(Files.createDirectories(dir.resolve(".git")).getParent()))
            .registerToolWindow("Version Control");
        // Switched back on before the page opens, so the form loads it as enabled and apply renews
        // it.
        settings().setEnableIDEA341174Workaround(true);
        SettingsForm form = openPage();
        JCheckBox gc = (JCheckBox) control(form, "Schedule GC of the IDE");
        JCheckBox others = (JCheckBox) control(form, "Schedule GC of other local JVMs");
        gc.setSelected(true);
        others.setSelected(true);
        // Applying with both boxes ticked schedules both GC tasks and, once queued work has
        // finished, the window is retitled Git.
        form.apply();
        waitIdle();
        assertEquals("Git", vcs.getTitle());
        Object task = gcTask("gcTask");
        Object otherTask = gcTask("otherVmGcTask");
        assertNotNull(task);
        assertNotNull(otherTask);

        ((JTextField) control(form, "IDE GC delay")).setText("3");
        ((JTextArea) ((JScrollPane) control(form, "Other JVMs name regexes")).getViewport().getView()).setText(".*Other.*");
        // Changing the delay and the regexes and applying again cancels both earlier tasks and
        // stores new ones.
        form.apply();
        assertTrue(((Future<?>) task).isCancelled());
        assertNotSame(task, gcTask("gcTask"));
        assertTrue(((Future<?>) otherTask).isCancelled());
        otherTask = gcTask("otherVmGcTask");
        assertNotNull(otherTask);

        gc.setSelected(false);
        // Unticking one schedule clears only its own field; the other field keeps the same task
        // instance.
        form.apply();
        assertNull(gcTask("gcTask"));
        assertSame(otherTask, gcTask("otherVmGcTask"));
        others.setSelected(false);
        form.apply();
        assertNull(gcTask("otherVmGcTask"));
    }

    @Test
    void buttonsFillFavoritesTestJcmdAndListJvms(@TempDir Path dir) throws Exception {
        ProjectGroup group = new ProjectGroup("Work");
        group.addProject("/p/a");
        RecentProjectsManager.getInstance().addGroup(group);
        SettingsForm form = openPage();
        button(form, "Fill from recent-project groups").doClick();
        JTextArea favorites = (JTextArea) ((JScrollPane) control(form, "Favorite projects (path|group)")).getViewport().getView();
        // A project in a recent-project group becomes one path|group line.
        assertEquals("/p/a|Work", favorites.getText());

        Messages.reset();
        // Test jcmd and Show local JVM names run first with the default jcmd, then Test jcmd runs
        // again with a script that writes broken to stderr.
        button(form, "Test jcmd").doClick();
        button(form, "Show local JVM names").doClick();
        Path failing = Files.writeString(dir.resolve("jcmd"), "#!/bin/sh\necho broken >&2\n");
        assertTrue(failing.toFile().setExecutable(true));
        settings().setScheduleGCOtherVMsJCMDPath(failing.toString());
        button(form, "Test jcmd").doClick();
        List<Messages.Shown> shown = Messages.getShownDialogs();
        assertEquals("info", shown.get(0).kind());
        // The first info message contains this JVM's own pid, so the jcmd listing includes the
        // running process.
        assertTrue(shown.get(0).message().contains(String.valueOf(ProcessHandle.current().pid())), shown.get(0).message());
        assertEquals(List.of("info", "Local JVMs"), List.of(shown.get(1).kind(), shown.get(1).title()));
        // The third dialog is an error whose message is the script's stderr, trimmed.
        assertEquals(List.of("error", "broken"), List.of(shown.get(2).kind(), shown.get(2).message().trim()));
    }

    @Test
    void editApplyAndReset() throws Exception {
        settings().setOpenFilesWithAction1Label("before");
        SettingsForm form = openPage();
        JTextField field = (JTextField) control(form, "Program 1 label");
        assertEquals("before", field.getText());
        // A freshly opened form matches the settings, so it is not modified until the field is
        // typed into.
        assertFalse(form.isModified());
        field.setText("after");
        assertTrue(form.isModified());
        form.apply();
        assertEquals("after", settings().getOpenFilesWithAction1Label());
        field.setText("other");
        // reset reloads the applied value and drops the edit that was never applied.
        form.reset();
        assertEquals("after", field.getText());
    }

    @Test
    void cacheRowShowsSizeAndButtonPurgesCache() throws Exception {
        Files.createDirectories(META);
        // 1500 zero bytes, so the label must read StringUtil.formatFileSize(1500).
        Files.write(META.resolve("a.json"), new byte[1500]);
        SettingsForm form = openPage();
        JLabel size = (JLabel) form.cacheButton.getParent().getComponent(0);
        assertEquals(StringUtil.formatFileSize(1500), size.getText());
        form.cacheButton.doClick();
        // waitIdle lets the purge finish before the folder, the button and the label are checked.
        waitIdle();
        assertFalse(Files.exists(META));
        assertTrue(form.cacheButton.isEnabled());
        // After the purge the label is refreshed to the current cache size text.
        assertEquals(PluginCacheTools.getCacheSizeText(), size.getText());
        assertNotEquals(StringUtil.formatFileSize(1500), size.getText());

        // unlicensed, no purge would run, so the button is not offered
        setLicence(false);
        assertFalse(openPage().cacheButton.isEnabled());
    }

    /** Root deletes from read-only folders, but not a file made immutable. */
    private static boolean chattr(String flag, Path file) {
        try {
            // Exit code 0 means the flag was set; a chattr that cannot be started counts as false.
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
        // First the folder's write permission is removed, which only works if isWritable then
        // reports false; otherwise the file is made immutable.
        boolean cannotDelete = META.toFile().setWritable(false) && !Files.isWritable(META)
            || chattr("+i", locked);
        try {
            if (cannotDelete) {
                form.cacheButton.doClick();
                waitIdle();
                // The failed purge leaves the file in place.
                assertTrue(Files.exists(locked));
            } else {
                // no way to make the purge fail here (root without chattr): run the purge's error callback
                ClearCacheErrorCallback callback = new ClearCacheErrorCallback(form);
                callback.setErrorMessage("denied");
                // The button is disabled first, so the callback's re-enabling can be seen.
                form.cacheButton.setEnabled(false);
                callback.run();
            }
        } finally {
            // Both locks are undone in finally, so the folder can be removed again afterwards.
            chattr("-i", locked);
            META.toFile().setWritable(true);
        }
        List<Messages.Shown> shown = Messages.getShownDialogs();
        // Either branch has to produce one error dialog with the purge failure text and leave the
        // button enabled.
        assertEquals("error", shown.get(0).kind());
        assertTrue(shown.get(0).message().contains("Failed to delete plugins browser cache"));
        assertTrue(form.cacheButton.isEnabled());
    }

    @Test
    void defaultsReplaceMissingOrOutOfRangeValues() {
        SettingsIDEService s = new SettingsIDEService();
        // Index 5 is out of range and falls back to 0, delay 0 becomes 1, -1 becomes 4, and a
        // blank program path becomes the default constant.
        s.setBetterNewUIFolderIconsThemeIdx(5);
        s.setScheduleGCDelay(0);
        s.setIdeaA341174WorkaroundDelayInSec(-1);
        s.setOpenFilesWithAction1ProgramPath(" ");
        assertEquals(0, s.getBetterNewUIFolderIconsThemeIdx());
        assertEquals(1, s.getScheduleGCDelay());
        assertEquals(4, s.getIdeaA341174WorkaroundDelayInSec());
        assertEquals(SettingsIDEService.DEFAULT_OPEN_FILES_WITH_ACTION1_PROGRAM_PATH, s.getOpenFilesWithAction1ProgramPath());
        // An in-range index such as 1 is kept as set.
        s.setBetterNewUIFolderIconsThemeIdx(1);
        assertEquals(1, s.getBetterNewUIFolderIconsThemeIdx());
        assertEquals(SettingsIDEService.DEFAULT_ENABLE_ALL_FEATURES, new SettingsIDEService().getEnableAllFeatures());
    }

    @Test
    void regexesThatDoNotCompileAreSkipped() {
        SettingsIDEService s = new SettingsIDEService();
        // "([bad" does not compile and the blank entry is dropped, so only the .pem pattern
        // remains as a key.
        s.setPreventFileOpenRegexes(List.of(".*\\.pem", "([bad", " "));
        Map<String, ?> compiled = s.getPreventFileOpenCompiledRegexes();
        assertEquals(List.of(".*\\.pem"), List.copyOf(compiled.keySet()));
    }
}
