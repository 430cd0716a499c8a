/*
 * Tests of the sensitive file guard: opening a file whose path matches a configured regex
 * through FileEditorManager asks first; the listener registered at project startup depends on the IDE
 * build (PreventFileOpenListenerFrom242 from 242 on, PreventFileOpenListener before), and
 * PreventFileOpenListenerUnstable cancels the open by throwing ProcessCanceledException.
 */
package unnamed;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

/**
 * Writes files under a temp project and answers the guard's dialog with queued Messages answers,
 * then counts dialogs and checks which files ended up open. setUp turns the guard on with the
 * pattern "secret"; most tests open through open, which runs openFile on the Swing thread and
 * waits until it is idle. One test opens its project with a lower build number set as a system
 * property, and one turns the guard off and subscribes PreventFileOpenListenerUnstable by hand.
 * Opens that should ask again are separated by a 300 ms sleep, because a No briefly refuses a
 * repeat open without asking.
 */
class SensitiveFilesTest {

    @TempDir
    Path tmp;

    @BeforeEach
    void setUp() {
        setLicence(true);
        settings().setEnableAllFeatures(true);
        settings().setEnableOpenEditors(false);
        settings().setEnablePreventFileOpen(true);
        settings().setPreventFileOpenRegexes(List.of("secret"));
        Messages.reset();
    }

    /**
     * Creates missing parent folders, so nested names such as "conf/my-secret.txt" work; the
     * written Path is turned into a VirtualFile by file.
     */
    private VirtualFile write(String name, String text) throws IOException {
        Path f = tmp.resolve(name);
        Files.createDirectories(f.getParent());
        return file(Files.writeString(f, text).toFile());
    }

    /**
     * Reads the editor manager's open files, so the result shows what the guard allowed, not what
     * openFile returned.
     */
    private static boolean isOpen(Project project, VirtualFile vf) {
        return List.of(FileEditorManager.getInstance(project).getOpenFiles()).contains(vf);
    }

    /** Opens the file on the UI thread, as the IDE does, and returns once that thread is idle. */
    private static boolean open(Project project, VirtualFile vf) throws Exception {
        SwingUtilities.invokeAndWait(() -> FileEditorManager.getInstance(project).openFile(vf, true));
        waitIdle();
        return isOpen(project, vf);
    }

    @Test
    void matchingFileAsksNoLeavesItClosedYesOpensIt() throws Exception {
        VirtualFile vf = write("conf/my-secret.txt", "pwd");
        VirtualFile other = write("conf/plain.txt", "x");
        Project project = openProject(tmp);

        // No keeps the file closed; the single dialog names the file.
        Messages.queueAnswers(Messages.NO);
        assertFalse(open(project, vf));
        assertEquals(1, Messages.getShownDialogs().size());
        assertTrue(Messages.getShownDialogs().get(0).message().contains("my-secret.txt"));

        assertTrue(open(project, other));
        // The non-matching file opens without a new dialog.
        assertEquals(1, Messages.getShownDialogs().size());

        // Waits past the window in which a No refuses a repeat, so this open asks again, and Yes
        // opens the file.
        Thread.sleep(300);
        Messages.queueAnswers(Messages.YES);
        assertTrue(open(project, vf));
        assertEquals(2, Messages.getShownDialogs().size());
    }

    @Test
    void regexIsFoundAnywhereInThePath() throws Exception {
        VirtualFile vf = write("secrets/a.txt", "x");
        Project project = openProject(tmp);
        Messages.queueAnswers(Messages.NO);
        assertFalse(open(project, vf));
        assertEquals(1, Messages.getShownDialogs().size());
    }

    /**
     * The one dialog counted comes from the first openFile; the beforeFileOpened published by hand
     * for a file already open shows none and leaves the queued No unused.
     */
    @Test
    void alreadyOpenFileIsLeftAlone() throws IOException {
        VirtualFile vf = write("secret.txt", "x");
        Project project = openProject(tmp);
        FileEditorManager fem = FileEditorManager.getInstance(project);
        fem.openFile(vf, true);
        Messages.queueAnswers(Messages.NO);
        project.getMessageBus().syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileOpened(fem, vf);
        assertTrue(isOpen(project, vf));
        assertEquals(1, Messages.getShownDialogs().size());
    }

    /**
     * The first No is followed by a 300 ms pause, so the second open asks again (2 dialogs); the
     * third comes right after a No and is refused with no dialog, so the count stays 2.
     */
    @Test
    void noSuppressesARepeatForOneHundredMilliseconds() throws Exception {
        VirtualFile vf = write("secret.txt", "x");
        Project project = openProject(tmp);
        Messages.queueAnswers(Messages.NO, Messages.NO);
        open(project, vf);
        Thread.sleep(300);
        assertFalse(open(project, vf));
        assertEquals(2, Messages.getShownDialogs().size());

        assertFalse(open(project, vf));
        assertEquals(2, Messages.getShownDialogs().size());
    }

    @Test
    void olderBuildListenerClosesFileAndRestoresItsText() throws Exception {
        VirtualFile vf = write("secret.txt", "original");
        Project project;
        // Set only around openProject, so only the startup choice of listener sees build 233.1;
        // finally clears it so later tests see the default build.
        System.setProperty("idea.stand-in.build", "233.1");
        try {
            project = openProject(tmp);
        } finally {
            System.clearProperty("idea.stand-in.build");
        }
        Messages.queueAnswers(Messages.NO);
        FileEditorManager.getInstance(project).openFile(vf, true);
        // openFile is called off the Swing thread here and the dialog comes later, so this polls
        // up to about 5 seconds for it before waitIdle.
        for (int i = 0; i < 250 && Messages.getShownDialogs().isEmpty(); i++) {
            Thread.sleep(20);
        }
        waitIdle();
        assertEquals(1, Messages.getShownDialogs().size());
        assertFalse(isOpen(project, vf));
        // The file is closed and its document still reads "original".
        assertEquals("original", FileDocumentManager.getInstance().getDocument(vf).getText());
    }

    @Test
    void unstableListenerCancelsTheOpenOnNo() throws IOException {
        // The guard switch is off, so startup registers no listener and the single dialog comes
        // from the listener subscribed below.
        settings().setEnablePreventFileOpen(false);
        VirtualFile vf = write("secret.txt", "x");
        Project project = openProject(tmp);
        PreventFileOpenListenerUnstable.subscribe(project);
        Messages.queueAnswers(Messages.NO);
        // No editors are returned: the open is cancelled, not closed afterwards.
        assertEquals(0, FileEditorManager.getInstance(project).openFile(vf, true).length);
        assertFalse(isOpen(project, vf));
        assertEquals(1, Messages.getShownDialogs().size());
    }
}
