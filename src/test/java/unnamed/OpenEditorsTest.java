/*
 * Open Editors tool window, registered at project open from plugin.xml when enableOpenEditors is on:
 * licensed, its tree lists the open files (sorted ignoring case, repeated names with their folder) and, with
 * the checkbox, the recent files; a click or a double click (per setting) opens a file, a middle click closes
 * it. Unlicensed, it shows the licence message instead of the tree.
 */
package unnamed;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import dravarel.intellij.extraidetweaks.settings.SettingsProjectService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each test opens its own temporary folder as a project. The licence is set per test with
 * setLicence, because the cached answer is static and outlives a single test. The global switches
 * are turned on once, and the one test that turns the window off restores it in finally.
 */
class OpenEditorsTest {

    /**
     * Text of the recent-files section row; rows are compared by their tree nodes' toString, and
     * the project row uses the same "$$title$$" prefix.
     */
    static final String RECENT = "$$title$$Recent Files";

    @BeforeAll
    static void start() {
        PluginTestSupport.settings().setEnableAllFeatures(true);
        PluginTestSupport.settings().setEnableOpenEditors(true);
    }

    /**
     * Depth-first, pre-order search that returns the first component of the type, or null if there
     * is none. Callers use the result directly, so a missing component ends in a
     * NullPointerException.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Component content(Project project) {
        // Takes the first content of the window with id "Open Editors". If the window is not
        // registered, this throws NullPointerException; notOfferedWhenOpenEditorsSettingOff checks
        // for null itself instead.
        ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow("Open Editors");
        return window.getContentManager().getContents()[0].getComponent();
    }

    /** The window's tree once its first refresh (scheduled 500 ms after creation) has run and hooked the relay. */
    static Tree tree(Component content) throws Exception {
        Tree tree = find(content, Tree.class);
        // The cast assumes the app scheduler is a ThreadPoolExecutor. An active count of zero
        // means the delayed first refresh is no longer running.
        ThreadPoolExecutor scheduler = (ThreadPoolExecutor) AppExecutorUtil.getAppScheduledExecutorService();
        // Waiting only for rows is not enough, because the project row can appear before the
        // refresh task has finished.
        await(tree, rows -> !rows.isEmpty() && scheduler.getActiveCount() == 0);
        return tree;
    }

    static List<String> await(Tree tree, Predicate<List<String>> ok) throws Exception {
        List<String> rows = new ArrayList<>();
        // Polls every 50 ms for up to 10 s. Each pass waits for idle first, then reads the rows on
        // the event thread through invokeAndWait, so it never reads the tree while it is being
        // updated.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            PluginTestSupport.waitIdle();
            // The list is cleared on each pass, so the failure message shows only the last
            // snapshot.
            rows.clear();
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < tree.getRowCount(); i++) {
                    rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
                }
            });
            if (ok.test(rows)) {
                return rows;
            }
        }
        // fail always throws; its generic return type lets it stand as the return value.
        return fail("tree rows: " + rows);
    }

    static VirtualFile open(Project project, Path file) throws Exception {
        // The folders are created and "x" is written first, so the file exists on disk before the
        // VFS lookup. A null VirtualFile would make openFile fail.
        Files.createDirectories(file.getParent());
        VirtualFile vf = PluginTestSupport.file(Files.writeString(file, "x").toFile());
        // waitIdle lets the window's listeners update the tree before the caller waits on rows.
        FileEditorManager.getInstance(project).openFile(vf, true);
        PluginTestSupport.waitIdle();
        return vf;
    }

    /** A click on a row; for the left button, the selection a press makes (Swing's press handler needs a display). */
    static void click(Tree tree, int row, int count, int button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The click goes to the centre of the row's bounds, so it lands inside that row.
            Rectangle r = tree.getRowBounds(row);
            if (button == MouseEvent.BUTTON1) {
                tree.setSelectionRow(row);
            }
            // Only MOUSE_CLICKED is sent, with no press or release, and count is the click count
            // the handler sees, for example 2 for a double click.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    (int) r.getCenterX(), (int) r.getCenterY(), count, false, button));
        });
        PluginTestSupport.waitIdle();
    }

    @Test
    void openedFilesShownInTree(@TempDir Path dir) throws Exception {
        PluginTestSupport.setLicence(true);
        Project project = PluginTestSupport.openProject(dir);
        Tree tree = tree(content(project));
        List<Boolean> onUiThread = new ArrayList<>();
        // Records whether each "UI" property change runs on the event thread. The asserts then
        // require at least one change, and all of them on that thread.
        tree.addPropertyChangeListener("UI", e -> onUiThread.add(SwingUtilities.isEventDispatchThread()));
        open(project, dir.resolve("a.txt"));
        await(tree, List.of("$$title$$" + project.getName(), "a.txt")::equals);
        assertFalse(onUiThread.isEmpty());
        assertFalse(onUiThread.contains(false));
    }

    @Test
    void filesSortedIgnoringCaseAndRepeatedNamesShowFolder(@TempDir Path dir, @TempDir Path outside) throws Exception {
        PluginTestSupport.setLicence(true);
        Project project = PluginTestSupport.openProject(dir);
        Component content = content(project);
        Tree tree = tree(content);
        // Trace: the plain names sort ignoring case as A, b, C. The three U.java files share a
        // name, so each gets its folder: "src/x" and "y" relative to the project, and the absolute
        // folder for the file outside it.
        for (String name : List.of("b.txt", "src/x/U.java", "C.txt", "A.txt", "y/U.java")) {
            open(project, dir.resolve(name));
        }
        open(project, outside.resolve("U.java"));
        String title = "$$title$$" + project.getName(), out = "U.java $$folder$$" + outside;
        await(tree, List.of(title, "A.txt", "b.txt", "C.txt",
                "U.java $$folder$$src/x", "U.java $$folder$$y", out)::equals);
        SwingUtilities.invokeAndWait(find(content, JCheckBox.class)::doClick);
        // subList(7, …) skips the title row and the six open-file rows. The recent files come back
        // in the reverse of their opening order: outside U.java, y/U.java, A, C, src/x/U.java, b.
        await(tree, rows -> rows.subList(7, rows.size()).equals(List.of(RECENT, out, "U.java $$folder$$y",
                "A.txt", "C.txt", "U.java $$folder$$src/x", "b.txt")));
    }

    @Test
    void checkboxAddsAndRemovesRecentFiles(@TempDir Path dir) throws Exception {
        PluginTestSupport.setLicence(true);
        Project project = PluginTestSupport.openProject(dir);
        Component content = content(project);
        Tree tree = tree(content);
        VirtualFile a = open(project, dir.resolve("a.txt"));
        // Closing a.txt leaves it only in the recent list, so with the checkbox off the tree holds
        // just the title row.
        FileEditorManager.getInstance(project).closeFile(a);
        PluginTestSupport.waitIdle();
        JCheckBox box = find(content, JCheckBox.class);
        String title = "$$title$$" + project.getName();
        SwingUtilities.invokeAndWait(box::doClick);
        await(tree, List.of(title, RECENT, "a.txt")::equals);
        // The checkbox state is stored in the project's settings service, and cleared again by the
        // second click.
        assertTrue(SettingsProjectService.getInstance(project).getEnableOpenEditorsShowRecentFiles());
        SwingUtilities.invokeAndWait(box::doClick);
        await(tree, List.of(title)::equals);
        assertFalse(SettingsProjectService.getInstance(project).getEnableOpenEditorsShowRecentFiles());
    }

    @Test
    void clickOpensPerDoubleClickSettingAndMiddleClickCloses(@TempDir Path dir) throws Exception {
        PluginTestSupport.setLicence(true);
        PluginTestSupport.settings().setEnableOpenEditorsClearSelectOnFileOpen(true);
        Project project = PluginTestSupport.openProject(dir);
        Component content = content(project);
        Tree tree = tree(content);
        // The recent files are switched on before a.txt is opened, so after it is closed it shows
        // as row 2, under RECENT.
        SwingUtilities.invokeAndWait(find(content, JCheckBox.class)::doClick);
        FileEditorManager editors = FileEditorManager.getInstance(project);
        VirtualFile a = open(project, dir.resolve("a.txt"));
        String title = "$$title$$" + project.getName();
        editors.closeFile(a);
        await(tree, List.of(title, RECENT, "a.txt")::equals);
        PluginTestSupport.settings().setEnableOpenEditorsDoubleClickForFileOpen(true);
        // With double-click opening on, a single click on row 2 opens nothing; the count-2 click
        // that follows opens a.txt.
        click(tree, 2, 1, MouseEvent.BUTTON1);
        assertEquals(0, editors.getOpenFiles().length);
        click(tree, 2, 2, MouseEvent.BUTTON1);
        assertArrayEquals(new VirtualFile[]{a}, editors.getOpenFiles());
        editors.closeFile(a);
        await(tree, List.of(title, RECENT, "a.txt")::equals);
        PluginTestSupport.settings().setEnableOpenEditorsDoubleClickForFileOpen(false);
        // With the setting off, a single click opens the file. The tree then lists a.txt twice:
        // row 1 under the open files and row 3 under RECENT.
        click(tree, 2, 1, MouseEvent.BUTTON1);
        assertArrayEquals(new VirtualFile[]{a}, editors.getOpenFiles());
        await(tree, List.of(title, "a.txt", RECENT, "a.txt")::equals);
        // A middle click on row 1 closes the open a.txt; click() sets no selection for button 2.
        click(tree, 1, 1, MouseEvent.BUTTON2);
        assertEquals(0, editors.getOpenFiles().length);
    }

    @Test
    void notOfferedWhenOpenEditorsSettingOff(@TempDir Path dir) {
        // The setting is turned off before openProject because the window is registered at project
        // open; finally restores it for the other tests.
        PluginTestSupport.settings().setEnableOpenEditors(false);
        try {
            Project project = PluginTestSupport.openProject(dir);
            assertNull(ToolWindowManager.getInstance(project).getToolWindow("Open Editors"));
        } finally {
            PluginTestSupport.settings().setEnableOpenEditors(true);
        }
    }

    @Test
    void unlicensedShowsLicenceMessage(@TempDir Path dir) {
        // Unlicensed, the content holds the message label, and the scroll pane that would hold the
        // tree is hidden.
        PluginTestSupport.setLicence(false);
        Project project = PluginTestSupport.openProject(dir);
        Component root = content(project);
        assertEquals("Extra Tools Pack: no valid licence found", find(root, JBLabel.class).getText());
        assertFalse(find(root, JBScrollPane.class).isVisible());
    }
}
