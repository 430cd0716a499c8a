/*
 * Tests of the project startup work through project open and the host's project events: startup tasks,
 * the IDEA-341174 workaround, tool window overrides and their switch, the project header colour from
 * the project's problems and the excluded folders of modules.
 */
package unnamed;

import com.intellij.analysis.problemsView.Problem;
import com.intellij.analysis.problemsView.ProblemsCollector;
import com.intellij.idea.StandInHost;
import com.intellij.ide.ProjectWindowCustomizerService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.JBColor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import dravarel.intellij.extraidetweaks.ToolwindowOverride;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

/**
 * Opens projects in a temp folder with openProject and checks what the plugin sets up, led by the
 * SettingsIDEService switches. setUp turns all features on but each single feature off, so every
 * test enables just what it examines; the file guard stays on with a .pem pattern so its dialogs
 * can be counted through Messages. Settings and recorded dialogs are shared by every project a
 * test opens, so a later switch change is seen by projects opened after it. Checks follow
 * openProject or registerToolWindow at once, or wait with waitIdle or the local await poll when
 * the effect comes later.
 */
class ProjectStartupTest {

    /**
     * A fresh folder for each test, so the same child names such as "off" can be used in several
     * tests.
     */
    @TempDir
    Path tmp;

    @BeforeEach
    void setUp() {
        // Each switch is set explicitly, so no test depends on what an earlier test left in the
        // settings.
        setLicence(true);
        SettingsIDEService s = settings();
        s.setEnableAllFeatures(true);
        s.setEnableOpenEditors(false);
        s.setEnableIDEA341174Workaround(false);
        s.setEnableToolwindowsOverrides(false);
        s.setEnableExcludedFolders(false);
        s.setEnablePreventFileOpen(true);
        // The pattern ends in $, so it matches paths ending in .pem: "a.pem" matches, "a.pem.txt"
        // does not.
        s.setPreventFileOpenRegexes(List.of("\\.pem$"));
        // Tests count dialogs from zero, so what Messages recorded in earlier tests has to be
        // cleared here.
        Messages.reset();
    }

    /**
     * Creates tmp/name and each child folder inside it, e.g. dir("web", "node_modules", "src")
     * gives web with two subfolders; createDirectories does not fail on folders that already
     * exist.
     */
    private Path dir(String name, String... children) throws IOException {
        Path d = Files.createDirectories(tmp.resolve(name));
        for (String c : children) {
            Files.createDirectories(d.resolve(c));
        }
        return d;
    }

    /**
     * Names of the module's exclude roots in the order ModuleRootManager returns them, so the
     * assertions compare exact lists.
     */
    private static List<String> excluded(Module module) {
        return Arrays.stream(ModuleRootManager.getInstance(module).getExcludeRoots()).map(VirtualFile::getName).toList();
    }

    /**
     * Polls up to 250 times with 20 ms pauses, about 5 seconds, and returns quietly on timeout;
     * the caller's assertion then reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    void startupRegistersFileGuardOnlyWithAllFeatures() throws IOException {
        Path on = dir("on");
        Files.writeString(on.resolve("a.pem"), "k");
        Project project = openProject(on);
        assertEquals(1, FileEditorManager.getInstance(project).openFile(file(on.resolve("a.pem").toFile()), true).length);
        // One dialog for the first project, opened with all features on; in both projects openFile
        // still reports one editor.
        assertEquals(1, Messages.getShownDialogs().size());

        settings().setEnableAllFeatures(false);
        Path off = dir("off");
        Files.writeString(off.resolve("b.pem"), "k");
        Project second = openProject(off);
        assertEquals(1, FileEditorManager.getInstance(second).openFile(file(off.resolve("b.pem").toFile()), true).length);
        // Still one dialog: the second project, opened after enableAllFeatures was turned off,
        // does not ask.
        assertEquals(1, Messages.getShownDialogs().size());
    }

    @Test
    void workaroundRenamesVersionControlOnlyWithGit() throws IOException {
        ToolWindow git = ToolWindowManager.getInstance(openProject(dir("git", ".git"))).registerToolWindow("Version Control");
        ToolWindow plain = ToolWindowManager.getInstance(openProject(dir("plain"))).registerToolWindow("Version Control");
        AtomicBoolean called = new AtomicBoolean();
        // Called directly, it renames even though setUp turned the workaround switch off; waitIdle
        // lets queued work finish before the callback flag and titles are checked.
        Idea341174Workaround.applyWorkaroundToOpenProjects(() -> called.set(true));
        waitIdle();
        assertTrue(called.get());
        assertEquals("Git", git.getTitle());
        assertEquals("Git", git.getStripeTitle());
        // The project without a .git folder keeps both titles unchanged.
        assertEquals("Version Control", plain.getTitle());
        assertEquals("Version Control", plain.getStripeTitle());
    }

    @Test
    void overridesAppliedOnToolWindowEventsOnlyWithTheirSwitch() throws IOException {
        settings().setToolwindowsOverrides(List.of(new ToolwindowOverride("Build", "Compile")));
        ToolWindowManager manager = ToolWindowManager.getInstance(openProject(dir("events")));
        ToolWindow build = manager.registerToolWindow("Build");
        // The override is configured but its switch is off, so the title stays.
        assertEquals("Build", build.getTitle());

        settings().setEnableToolwindowsOverrides(true);
        // Registering another window is the event that applies overrides; Build, registered
        // earlier, is renamed at this point.
        ToolWindow run = manager.registerToolWindow("Run");
        assertEquals("Compile", build.getTitle());
        assertEquals("Compile", build.getStripeTitle());
        settings().setToolwindowsOverrides(List.of(new ToolwindowOverride("Run", "Launch")));
        // The list was replaced after Build was renamed, and show() is the next event, so the new
        // Run to Launch mapping is read then rather than an earlier copy.
        run.show();
        assertEquals("Launch", run.getTitle());
    }

    @Test
    void overridesAppliedAtStartup() throws Exception {
        ToolWindow build = ToolWindowManager.getInstance(openProject(dir("first"))).registerToolWindow("Build");
        SettingsIDEService s = settings();
        s.setToolwindowsOverrides(List.of(new ToolwindowOverride("Build", "Compile")));
        s.setEnableToolwindowsOverrides(true);
        // A delay of 0 seconds keeps the wait short; the renaming still comes later, hence the
        // await.
        s.setToolwindowsOverridesDelayInSec(0);
        // Opening the second project triggers the pass, and the window checked belongs to the
        // first project, so the startup pass reaches other open projects too.
        openProject(dir("second"));
        await(() -> "Compile".equals(build.getTitle()));
        assertEquals("Compile", build.getTitle());
        assertEquals("Compile", build.getStripeTitle());
    }

    @Test
    void headerColourFollowsProblems() throws IOException {
        settings().setEnableChangeProjectHeaderColorByHealthStatus(true);
        Project project = openProject(dir("header"));
        waitIdle();
        ProjectWindowCustomizerService colours = ApplicationManager.getApplication().getService(ProjectWindowCustomizerService.class);
        assertEquals(JBColor.GRAY, colours.getCustomProjectColor(project));
        // Nested lambdas: getProvider returns a provider whose getProject returns this project.
        Problem problem = () -> () -> project;
        // A null file counts the problem as one in no file; the colour moves from GRAY to RED only
        // after waitIdle.
        ProblemsCollector.getInstance(project).addProblem(problem, null);
        waitIdle();
        assertEquals(JBColor.RED, colours.getCustomProjectColor(project));
    }

    @Test
    void excludesNodeModulesOnOpenAndOnAttach() throws IOException {
        settings().setEnableExcludedFolders(true);
        settings().setExcludedFolders(List.of("node_modules"));
        Project project = openProject(dir("web", "node_modules", "src"));
        // The opened folder has one module; only node_modules is excluded, src stays in.
        assertEquals(List.of("node_modules"), excluded(ModuleManager.getInstance(project).getModules()[0]));

        // A module attached after opening gets the same exclusion, so it is also applied when a
        // module is added.
        Module attached = StandInHost.attachModule(project, dir("lib", "node_modules", "src"));
        assertEquals(List.of("node_modules"), excluded(attached));
    }

    @Test
    void excludedFoldersFollowSettings() throws IOException {
        Project off = openProject(dir("off", "node_modules"));
        // The switch is still off from setUp, so an existing node_modules is left in.
        assertEquals(List.of(), excluded(ModuleManager.getInstance(off).getModules()[0]));

        settings().setEnableExcludedFolders(true);
        settings().setExcludedFolders(List.of("build"));
        Project project = openProject(dir("custom", "node_modules", "build"));
        // Only listed names are excluded: node_modules exists here but is not in the list.
        assertEquals(List.of("build"), excluded(ModuleManager.getInstance(project).getModules()[0]));
    }
}
