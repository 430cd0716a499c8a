/*
 * Tests the work folders menu: trusted-paths.xml parsing, the folder scan and its cache,
 * the scan at IDE start, the submenus of at most 20 entries, opening a folder and the rescan.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.ProjectManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import dravarel.intellij.extraidetweaks.ProjectEntry;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the work folders menu through TrustedLocationsTools and the
 * dravarel.WorkFoldersParentGroup action, fed by a trusted-paths.xml written into the IDE options
 * folder. The scan results are cached and, like the options file, last from test to test. Order(1)
 * makes the first test run before the unordered ones, since it starts the host and expects the
 * scan at start to have filled the cache; the others work on that same state.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorkFoldersTest {

    /**
     * Writes a whole trusted-paths.xml each time, so every call replaces the previous list; each
     * line goes inside the list element.
     */
    static void trusted(String... lines) throws IOException {
        Files.writeString(Path.of(PathManager.getOptionsPath(), "trusted-paths.xml"),
                "<application>\n  <component name=\"Trusted.Paths.Settings\">\n    <option name=\"TRUSTED_PATHS\">\n"
                        + "      <list>\n" + String.join("\n", lines) + "\n      </list>\n    </option>\n  </component>\n</application>\n");
    }

    /**
     * Uses toString, so Path and String both work; placeholders such as $USER_HOME$ are written as
     * they are.
     */
    static String entry(Object path) {
        return "        <option value=\"" + path + "\" />";
    }

    /**
     * A project folder gets a "*" suffix, e.g. app with .idea gives "app*"; sorting makes the
     * result independent of scan order.
     */
    static List<String> names(List<ProjectEntry> entries) {
        return entries.stream().map(p -> p.getName() + (p.isProject() ? "*" : "")).sorted().toList();
    }

    static String text(AnAction a) {
        return a.getTemplatePresentation().getText();
    }

    /**
     * Executes with no project in the context, then waits until idle so a project opened by the
     * action is there to check.
     */
    static void run(AnAction a) {
        ActionManager.getInstance().execute(a, context(null, null), "test", null);
        waitIdle();
    }

    @Test
    @Order(1)
    void menuListsTrustedFoldersOpensOneAndRescans(@TempDir Path tmp) throws IOException {
        Files.createDirectories(tmp.resolve("app/.idea"));
        Files.createDirectories(tmp.resolve("docs"));
        trusted(entry(tmp));
        setLicence(true);
        startHost();
        // setLicence and startHost run before the menu is read, so the scan at start has already
        // covered tmp.
        waitIdle();
        Files.createDirectories(tmp.resolve("later"));
        // filled by the scan at IDE start, so the new folder is not seen yet
        assertEquals(List.of("app*", "docs"), names(TrustedLocationsTools.findProjectsInPath(tmp.toFile(), false)));

        settings().setEnableWorkFolders(true);
        AnAction menu = action("dravarel.WorkFoldersParentGroup");
        AnActionEvent e = event(menu, null, null);
        menu.update(e);
        // enableWorkFolders is on, so update shows and enables the menu.
        assertTrue(e.getPresentation().isEnabledAndVisible());
        AnAction[] items = ((ActionGroup) menu).getChildren(e);
        // The first child is the trusted folder, titled with its full path.
        assertEquals(tmp.toString(), text(items[0]));
        AnAction app = Arrays.stream(((WorkFoldersGroup) items[0]).getChildren(e))
                .filter(a -> text(a).equals("app")).findFirst().orElseThrow();
        run(app);
        assertTrue(Arrays.stream(ProjectManager.getInstance().getOpenProjects())
                .anyMatch(p -> tmp.resolve("app").toString().equals(p.getBasePath())));

        // The last child rescans; afterwards the folder made after start, "later", is listed.
        run(items[items.length - 1]);
        assertEquals(List.of("app*", "docs", "later"), names(TrustedLocationsTools.findProjectsInPath(tmp.toFile(), false)));
    }

    @Test
    void trustedPathsAreReadReplacedAndSortedIgnoringCase() throws IOException {
        // With no file the list is empty.
        Files.deleteIfExists(Path.of(PathManager.getOptionsPath(), "trusted-paths.xml"));
        assertEquals(List.of(), TrustedLocationsTools.getTrustedPaths());
        trusted(entry("$USER_HOME$/w"), entry("/!B"), entry("/!a"));
        // $USER_HOME$ becomes user.home, and case is ignored: "/!a" comes before "/!B" though 'B'
        // sorts before 'a' by character code.
        assertEquals(List.of("/!a", "/!B", System.getProperty("user.home") + "/w"), TrustedLocationsTools.getTrustedPaths());
    }

    @Test
    void scanSkipsHiddenAddsLevel1ProjectsAndCaches(@TempDir Path tmp) throws IOException {
        Files.createDirectories(tmp.resolve("lib/mod/.idea"));
        Files.createDirectories(tmp.resolve("lib/plain"));
        Files.createDirectories(tmp.resolve("lib/.hid/.idea"));
        // Folders starting with a dot are skipped at both levels: .hidden and lib/.hid never
        // appear.
        Files.createDirectories(tmp.resolve(".hidden/sub/.idea"));
        File dir = tmp.toFile();
        settings().setEnableWorkFoldersShowChildrenLvl1(false);
        assertEquals(List.of("lib"), names(TrustedLocationsTools.findProjectsInPath(dir, false)));
        settings().setEnableWorkFoldersShowChildrenLvl1(true);
        // The setting changed but the result is unchanged, so a false second argument reads the
        // cached scan; true scans again and now lists lib/mod, while lib/plain without .idea is
        // not listed.
        assertEquals(List.of("lib"), names(TrustedLocationsTools.findProjectsInPath(dir, false)));
        assertEquals(List.of("lib", "lib/mod*"), names(TrustedLocationsTools.findProjectsInPath(dir, true)));
    }

    @Test
    void largeFoldersAreSplitInGroupsOf20(@TempDir Path tmp) throws IOException {
        for (int i = 0; i < 45; i++) {
            Files.createDirectories(tmp.resolve("big/d" + i));
            if (i < 20) {
                Files.createDirectories(tmp.resolve("exact/d" + i));
            }
        }
        // Level-1 children are off, so each group holds only direct children.
        settings().setEnableWorkFoldersShowChildrenLvl1(false);
        trusted(entry(tmp.resolve("big")), entry(tmp.resolve("exact")));
        String big = tmp.resolve("big").toString();
        AnAction[] items = ((ActionGroup) action("dravarel.WorkFoldersParentGroup")).getChildren(null);
        // 45 folders give ranges 1 - 20, 21 - 40 and 41 - 45; exactly 20 give one group titled
        // with the path alone.
        assertEquals(List.of(big + " (1 - 20)", big + " (21 - 40)", big + " (41 - 45)", tmp.resolve("exact").toString()),
                Arrays.stream(items, 0, 4).map(WorkFoldersTest::text).toList());
        assertEquals(List.of(20, 20, 5, 20), Arrays.stream(items, 0, 4)
                .map(a -> ((ActionGroup) a).getChildren(null).length).toList());
        // After the folder groups comes an action of another kind.
        assertFalse(items[4] instanceof WorkFoldersGroup);
    }
}
