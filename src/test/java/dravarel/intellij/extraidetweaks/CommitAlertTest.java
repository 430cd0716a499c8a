/*
 * Tests of the commit alert through StandInHost.commit: the selected changes are scanned for
 * the configured keywords and a No to the report (or to the cancelled-scan question) cancels the commit.
 */
package dravarel.intellij.extraidetweaks;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.checkin.CheckinHandler.ReturnResult;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

/**
 * Drives the commit alert through StandInHost.commit with hand-built changes, then checks the
 * returned ReturnResult and the dialogs recorded by Messages. setUp switches the feature on with
 * two comma-separated keywords, opens a project in a fresh temp folder and clears the dialog
 * record. Each test queues the answer its dialog will consume before it commits. rev and change
 * build revisions whose path sits under the project base path and whose content comes from a
 * supplier, so a supplier can also throw to model a scan that gets cancelled.
 */
class CommitAlertTest {

    @TempDir
    Path tmp;

    Project project;

    @BeforeEach
    void setUp() {
        // Licence, the master switch and the alert flag are all set here, so every test starts
        // from the same enabled state; the keyword list is one string, and the second test shows
        // both comma-separated parts matching.
        setLicence(true);
        settings().setEnableAllFeatures(true);
        settings().setEnableOpenEditors(false);
        settings().setEnableCommitAlert(true);
        settings().setCommitAlertKeywords("TODO_REMOVE, DO NOT COMMIT");
        project = openProject(tmp);
        // Cleared after the project opens, so dialogs shown while opening are not counted by
        // onlyDialog.
        Messages.reset();
    }

    private ContentRevision rev(String name, Supplier<String> content) {
        // The path is the base path plus the relative name, e.g. base + "/old/Gone.java", and
        // getName keeps only the part after the last slash, "Gone.java".
        String path = project.getBasePath() + "/" + name;
        return new ContentRevision() {
            @Override
            public String getContent() {
                return content.get();
            }

            @Override
            public FilePath getFile() {
                return new FilePath() {
                    @Override
                    public String getName() {
                        return path.substring(path.lastIndexOf('/') + 1);
                    }

                    @Override
                    public String getPath() {
                        return path;
                    }
                };
            }
        };
    }

    private Change change(String before, String after, String name) {
        // A null side means no revision on that side: a null before models an added file and a
        // null after models a deleted one.
        return new Change(before == null ? null : rev(name, () -> before), after == null ? null : rev(name, () -> after));
    }

    private String onlyDialog() {
        // Fails unless exactly one dialog was shown, then returns that dialog's message.
        assertEquals(1, Messages.getShownDialogs().size());
        return Messages.getShownDialogs().get(0).message();
    }

    @Test
    void keywordAsksAndNoCancelsTheCommit() {
        Messages.queueAnswers(Messages.NO);
        // The keyword sits in the after content, so the report names the file by its relative path
        // and the queued No turns the commit into CANCEL.
        assertEquals(ReturnResult.CANCEL, StandInHost.commit(project, List.of(change("a", "x TODO_REMOVE", "src/A.java"))));
        assertTrue(onlyDialog().contains("src/A.java"));

        Messages.reset();
        // Without a keyword the commit goes through and no dialog appears, so no answer is queued.
        assertEquals(ReturnResult.COMMIT, StandInHost.commit(project, List.of(change("a", "b", "src/B.java"))));
        assertEquals(List.of(), Messages.getShownDialogs());
    }

    @Test
    void scansBothSidesSkipsIgnoredAndShowsDeletedByOldPath() {
        // One dialog reports every hit, and Yes lets the commit go on.
        Messages.queueAnswers(Messages.YES);
        assertEquals(ReturnResult.COMMIT, StandInHost.commit(project, List.of(
                change("DO NOT COMMIT", "clean", "Before.java"),
                change(null, "TODO_REMOVE", "After.java"),
                change(null, "TODO_REMOVE", "logo.png"),
                change("DO NOT COMMIT", null, "old/Gone.java"))));
        String msg = onlyDialog();
        assertTrue(msg.contains(">Before.java</font>"), msg);
        assertTrue(msg.contains(">After.java</font>"), msg);
        // The deleted file has only a before revision, so it is shown by that old path.
        assertTrue(msg.contains(">old/Gone.java</font>"), msg);
        // logo.png holds a keyword too but is not reported.
        assertFalse(msg.contains("logo.png"), msg);
    }

    @Test
    void contentOverTheSizeLimitIsNotSearched() {
        // The content is 11 + 100 000 characters; under the default size limit the file is not
        // searched, so no dialog appears.
        List<Change> big = List.of(change(null, "TODO_REMOVE" + "x".repeat(100_000), "big.txt"));
        assertEquals(ReturnResult.COMMIT, StandInHost.commit(project, big));
        assertEquals(List.of(), Messages.getShownDialogs());

        // Raising the limit to 200000 through the system property lets the same change be
        // searched; finally clears it so later tests see the default again.
        System.setProperty("extra-ide-tweaks.commit-alert.max.filesize", "200000");
        try {
            Messages.queueAnswers(Messages.NO);
            assertEquals(ReturnResult.CANCEL, StandInHost.commit(project, big));
            assertTrue(onlyDialog().contains("big.txt"));
        } finally {
            System.clearProperty("extra-ide-tweaks.commit-alert.max.filesize");
        }
    }

    @Test
    void cancelledScanAsksAndNoCancelsTheCommit() {
        // getContent throws ProcessCanceledException, which models a scan cut short.
        Change cancelling = new Change(null, rev("A.java", () -> {
            throw new ProcessCanceledException();
        }));
        Messages.queueAnswers(Messages.NO);
        assertEquals(ReturnResult.CANCEL, StandInHost.commit(project, List.of(cancelling)));
        // The only dialog is then the cancelled-scan question from the bundle, and No cancels the
        // commit.
        assertEquals(PluginBundle.getBundle().getString("commit-alert.dlg-canceled.msg"), onlyDialog());
    }
}
