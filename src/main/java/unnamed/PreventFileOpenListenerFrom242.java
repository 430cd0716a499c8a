/*
 * Asks before opening a file whose path matches one of the configured regexes, and closes it if
 * the user declines. beforeFileOpened runs for each open request on the project's message bus. It
 * consults shouldPreventFileOpen (license, enable switch, regexes), skips files that already have
 * editors, and shows a yes/no dialog. suppressedPaths is shared between that handler and a
 * scheduled task: a declined path stays in the set for 100 ms, so a repeat notification for the
 * same file is closed quietly instead of prompting again.
 */
package unnamed;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class PreventFileOpenListenerFrom242 implements FileEditorManagerListener.Before {

    /**
     * Each call opens a new message bus connection and registers a fresh listener instance, which
     * has its own suppressedPaths set.
     */
    public static void subscribe(Project project) {
        project.getMessageBus().connect().subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, new PreventFileOpenListenerFrom242());
    }

    /**
     * Returns true only when the license check passes, the feature is enabled and at least one
     * pattern matches the path. An empty pattern map gives false.
     */
    private boolean shouldPreventFileOpen(@NotNull VirtualFile file) {
        if (!LicenseChecker.isLicensed()) {
            return false;
        }
        SettingsIDEService settingsIDE = SettingsIDEService.getInstance();
        if (!settingsIDE.getEnablePreventFileOpen()) {
            return false;
        }
        Map<String, Pattern> compiledRegexes = settingsIDE.getPreventFileOpenCompiledRegexes();
        String filePath = file.getPath();
        for (String pattern : compiledRegexes.keySet()) {
            Pattern compiledPattern = compiledRegexes.get(pattern);
            Matcher matcher = compiledPattern.matcher(filePath);
            // find() matches a substring, so a pattern need not cover the whole path. For example,
            // the pattern secret matches /home/u/secret/a.txt, and the first such match ends the
            // loop.
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeFileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (!shouldPreventFileOpen(file)) {
            return;
        }
        Project project = source.getProject();
        if (!(BackgroundTasks.isProjectUsable(project) && project.isInitialized() && project.isOpen())) {
            return;
        }
        // don't close already opened editors
        FileEditor[] allEditors = FileEditorManager.getInstance(project).getAllEditors(file);
        if (allEditors.length > 0) {
            return;
        }
        // A path still in the set was declined less than 100 ms ago. It is closed without a second
        // dialog and removed at once, so a later open prompts again. The file is not open yet, so
        // here and below it is closed later on the UI thread, once this open has given it an editor.
        if (suppressedPaths.contains(file.getPath())) {
            BackgroundTasks.runLater("closeFile", () -> FileEditorManager.getInstance(project).closeFile(file));
            suppressedPaths.remove(file.getPath());
            return;
        }
        ResourceBundle rb = PluginBundle.getBundle();
        int result = Messages.showYesNoDialog(
                project,
                MessageFormat.format(rb.getString("prevent-sensitive-file-open.dialog.msg"), file.getName()),
                rb.getString("prevent-sensitive-file-open.dialog.title"),
                Messages.getQuestionIcon());
        // Any answer other than No lets the open go ahead.
        if (Messages.NO == result) {
            BackgroundTasks.runLater("closeFile", () -> FileEditorManager.getInstance(project).closeFile(file));
            suppressedPaths.add(file.getPath());
            // If a repeat notification has already removed the path, this delayed removal does
            // nothing.
            AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> suppressedPaths.remove(file.getPath()), 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A concurrent set, because entries are removed on a scheduler thread while the listener adds
     * and reads them.
     */
    private final Set<String> suppressedPaths = ConcurrentHashMap.newKeySet();

}
