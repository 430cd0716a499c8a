/*
 * Tests the favorite projects menu: groups and ungrouped entries from the settings, open one,
 * open all, reopen all, close all, base paths matched ignoring case, and the list from recent-project groups.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.icons.AllIcons;
import com.intellij.ide.ProjectGroup;
import com.intellij.ide.RecentProjectsManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import dravarel.intellij.extraidetweaks.FavoriteProject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds the favorite projects menu from settings entries by executing its parent group action,
 * then runs the menu's children through ActionManager and checks which projects end up open or
 * disposed. The first test shows the layout: groups, then ungrouped entries, a separator, then
 * open all, reopen all and close all. Open projects are found by exact base path. Close and reopen
 * groups are also built directly to show that their paths match ignoring case.
 */
class FavoriteProjectsTest {

    /**
     * Creates the folder so the entry exists on disk, and returns its path.
     */
    static String dir(Path tmp, String name) throws IOException {
        return Files.createDirectories(tmp.resolve(name)).toString();
    }

    /**
     * Each call sets the licence, the host and the entries, then executes the parent group before
     * reading its children with an event, so the menu reflects exactly these entries.
     */
    static AnAction[] menu(FavoriteProject... items) {
        setLicence(true);
        startHost();
        settings().setEnableFavoriteProjects(true);
        settings().setFavoriteProjectsItems(List.of(items));
        AnAction menu = action("dravarel.FavoriteProjectsParentGroupAction");
        assertTrue(ActionManager.getInstance().execute(menu, context(null, null), "test", null));
        return ((ActionGroup) menu).getChildren(event(menu, null, null));
    }

    /**
     * waitIdle makes sure opening or closing has finished before anything is checked.
     */
    static void run(AnAction a, Project current) {
        ActionManager.getInstance().execute(a, context(current, null), "test", null);
        waitIdle();
    }

    /**
     * Null when no open project has exactly this base path.
     */
    static Project open(String path) {
        return Arrays.stream(ProjectManager.getInstance().getOpenProjects())
                .filter(p -> path.equals(p.getBasePath())).findFirst().orElse(null);
    }

    static List<String> texts(AnAction[] actions, int from, int to) {
        return Arrays.stream(actions, from, to).map(a -> a.getTemplatePresentation().getText()).toList();
    }

    @Test
    void menuOpensReopensAndClosesFavorites(@TempDir Path tmp) throws IOException {
        String a = dir(tmp, "alpha");
        String b = dir(tmp, "beta");
        AnAction[] items = menu(new FavoriteProject("alpha", a, "G"), new FavoriteProject("beta", b, null));
        // Two entries give group G, ungrouped beta, a separator, open all, reopen all and close
        // all.
        assertEquals(6, items.length);
        run(((ActionGroup) items[0]).getChildren(null)[0], null);
        Project alpha = open(a);
        assertNotNull(alpha);
        run(items[1], null);
        assertNotNull(open(b));
        // Close all, run from alpha, closes beta but keeps the current project.
        run(items[5], alpha);
        assertNull(open(b));
        run(items[3], alpha);
        Project beta = open(b);
        assertNotNull(beta);
        // Reopen all disposes the open beta and opens a new project at the same path.
        run(items[4], alpha);
        assertTrue(beta.isDisposed());
        assertNotNull(open(b));
        assertFalse(alpha.isDisposed());

        ProjectGroup group = new ProjectGroup("R");
        group.addProject(a);
        RecentProjectsManager.getInstance().addGroup(group);
        // A recent group R holding a yields exactly one entry, with path a in both its first two
        // fields and group R.
        assertEquals(List.of(new FavoriteProject(a, a, "R")), FavoriteProjects.getFavoriteProjects());
    }

    @Test
    void groupsInFirstSeenOrderThenUngroupedWithNotFoundMark(@TempDir Path tmp) throws IOException {
        String missing = tmp.resolve("gone").toString();
        AnAction[] items = menu(new FavoriteProject("1", dir(tmp, "a1"), "G2"), new FavoriteProject("2", dir(tmp, "b2"), "G1"),
                new FavoriteProject("3", dir(tmp, "a3"), "G2"), new FavoriteProject("4", dir(tmp, "app"), null),
                new FavoriteProject("5", missing, ""), new FavoriteProject("6", "", null));
        // Groups come in first-seen order, G2 then G1; the ungrouped entry shows its folder name
        // app, the missing path gets a (not found) suffix, an empty group counts as ungrouped, and
        // the entry with an empty path is left out.
        assertEquals(List.of("G2", "G1", "app", missing + " (not found)"), texts(items, 0, 4));
        // Group children are labelled by folder name, a1 and a3, not by the entries' first field.
        assertEquals(List.of("a1", "a3"), texts(((ActionGroup) items[0]).getChildren(null), 0, 2));
        assertNotSame(AllIcons.General.Error, items[2].getTemplatePresentation().getIcon());
        // Only the missing entry gets the error icon.
        assertSame(AllIcons.General.Error, items[3].getTemplatePresentation().getIcon());
        assertInstanceOf(Separator.class, items[4]);
    }

    @Test
    void closeAndReopenMatchBasePathsIgnoringCase(@TempDir Path tmp) throws IOException {
        Project other = openProject(Path.of(dir(tmp, "other")));
        Path proj = Path.of(dir(tmp, "Proj"));
        Project p = openProject(proj);
        // The upper-cased path still closes Proj, while the project passed as current stays open.
        run(new CloseProjectsGroup(List.of(proj.toString().toUpperCase())), other);
        assertTrue(p.isDisposed());
        p = openProject(proj);
        // The lower-cased path still matches, so reopening disposes the old Proj project.
        run(new ReopenProjectsGroup(List.of(proj.toString().toLowerCase())), other);
        assertTrue(p.isDisposed());
        assertFalse(other.isDisposed());
    }
}
