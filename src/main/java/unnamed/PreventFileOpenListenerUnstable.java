/*
 * Handles the sensitive-file prompt for a file that is about to open. It checks the license and
 * the configured path regexes, leaves files that already have editors alone, and asks the user.
 * Rather than closing the file afterwards, a No answer aborts the open by throwing the platform's
 * ProcessCanceledException out of the before-open notification. It keeps no state between calls
 * and, unlike the 242 listener, never reads the enable switch.
 */
package unnamed;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;

import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@Deprecated
public class PreventFileOpenListenerUnstable implements FileEditorManagerListener.Before {

    @NonNls
    private static final Logger LOG = Logger.getInstance(PreventFileOpenListenerUnstable.class);
    /**
     * Opens a new connection on every call, so each call adds another listener instance.
     */
    public static void subscribe(Project project) {
        project.getMessageBus().connect().subscribe(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER, new PreventFileOpenListenerUnstable());
    }
    /**
     * Returns true as soon as one pattern finds a match anywhere in the path. It returns false
     * when unlicensed or when the pattern map is empty.
     */
    private boolean shouldPreventFileOpen(@NotNull VirtualFile file) {
        if (!LicenseChecker.isLicensed()) {
            return false;
        }
        Map<String, Pattern> compiledRegexes = SettingsIDEService.getInstance().getPreventFileOpenCompiledRegexes();
        String filePath = file.getPath();
        for (String pattern : compiledRegexes.keySet()) {
            Pattern compiledPattern = compiledRegexes.get(pattern);
            Matcher matcher = compiledPattern.matcher(filePath);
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
        if (shouldPreventFileOpen(file)) {
            ResourceBundle rb = PluginBundle.getBundle();
            int result = Messages.showYesNoDialog(
                    project,
                    MessageFormat.format(rb.getString("prevent-sensitive-file-open.dialog.msg"), file.getName()),
                    rb.getString("prevent-sensitive-file-open.dialog.title"),
                    Messages.getQuestionIcon());
            // The thrown exception carries the file path in the message of its cause.
            if (Messages.NO == result) {
                throw new ProcessCanceledException(new Throwable("You asked to hide file " + file.getPath()));
            }
        }
    }
}
