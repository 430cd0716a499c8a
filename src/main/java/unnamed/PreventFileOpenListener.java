/*
 * Stops files whose path matches a configured regex from being shown without consent. On a
 * synchronous open event the document text is cleared at once. A deferred task then closes the
 * file, asks the user in a modal dialog, reopens the file on yes, and finally puts the original
 * text back. The enabled flag, guarded by lock, is off during that sequence so the open event
 * caused by the reopen is ignored.
 */
package unnamed;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileOpenedSyncListener;
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PreventFileOpenListener implements FileOpenedSyncListener
{
    @NonNls
    private static final Logger log = Logger.getInstance(PreventFileOpenListener.class);

    /**
     * False from the start of a prevention until it completes; while false, fileOpenedSync returns
     * before any regex check.
     */
    private boolean enabled = true;
    /**
     * Reentrant because setEnabled locks again while preventFileOpen already holds this lock.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public static void register(Project project)
    {
        project.getMessageBus().connect().subscribe(FileOpenedSyncListener.TOPIC, new PreventFileOpenListener());
    }

    /**
     * The license gate comes first, so an unlicensed feature never prevents anything. Patterns use
     * find and may match any part of the path; for example, "secret" matches "/p/secret.txt". An
     * empty map prevents no file.
     */
    private boolean shouldPreventFileOpen(@NotNull VirtualFile file)
    {
        if (!LicenseChecker.isLicensed())
        {
            // this feature is not licensed, so it is disabled
            return false;
        }

        Map<String, Pattern> compiledFileOpenPreventions = SettingsIDEService.getInstance().getPreventFileOpenCompiledRegexes();
        String filePath = file.getPath();
        for (String exp : compiledFileOpenPreventions.keySet())
        {
            Pattern pattern = compiledFileOpenPreventions.get(exp);
            if (pattern.matcher(filePath).find())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fileOpenedSync(@NotNull FileEditorManager source, @NotNull VirtualFile file,
                               @NotNull List<FileEditorWithProvider> editorsWithProviders)
    {
        // global config
        if (!SettingsIDEService.getInstance().getEnablePreventFileOpen())
        {
            return;
        }

        // filter projects without work folders or not "safe" -> do nothing
        Project project = source.getProject();

        if (!BackgroundTasks.isProjectUsable(project))
        {
            return;
        }

        if (!isEnabled())
        {
            // don't re-check, we are reopening a file just after we closed it due to a prevention
            return;
        }

        // check if the file should be closed
        if (!shouldPreventFileOpen(file) || !file.isWritable())
        {
            return;
        }

        // A file with no document, such as a binary, is still closed and asked about but is never
        // cleared or restored.
        Document document = FileDocumentManager.getInstance().getDocument(file);
        String initialText = null;
        boolean fileCleared = false;

        if (document != null)
        {
            initialText = document.getText();

            // clear the document right now, its text is restored later
            WriteCommandAction.runWriteCommandAction(project, () -> document.setText(""));
            fileCleared = true;
        }

        if (log.isDebugEnabled())
        {
            log.debug("Has cleared file " + file.getPath() + ": " + fileCleared);
        }

        // Effectively final copies, so the lambda can capture them.
        boolean finalFileCleared = fileCleared;
        String finalInitialText = initialText;
        // The task goes to the scheduler and then to BackgroundTasks.runLater, so it runs after
        // this synchronous listener returns. The finally restores the text however preventFileOpen
        // ends, including an early return, a no answer or an exception; a failed restore is
        // logged, not rethrown.
        AppExecutorUtil.getAppScheduledExecutorService().schedule(
            () -> BackgroundTasks.runLater("preventFileOpen", () -> {
                try
                {
                    preventFileOpen(project, source, file);
                }
                finally
                {
                    if (finalFileCleared)
                    {
                        try
                        {
                            WriteCommandAction.runWriteCommandAction(project, () -> document.setText(finalInitialText));
                        }
                        catch (Exception e)
                        {
                            log.error(e);
                        }
                    }
                }
            }), 1, TimeUnit.MICROSECONDS);
    }

    /**
     * Holds the lock for the whole call, including the modal dialog, so a second prevention waits
     * instead of overlapping.
     */
    public void preventFileOpen(@NotNull Project project, @NotNull FileEditorManager fileEditorManager, @NotNull VirtualFile file)
    {
        lock.lock();
        try
        {
            if (!enabled || !file.isValid() || !BackgroundTasks.isProjectUsable(project))
            {
                return;
            }
            // Disabled before any dialog or reopen, so fileOpenedSync skips the open event caused
            // by a reopen.
            setEnabled(false);

            // check plugin enabled again
            if (!SettingsIDEService.getInstance().getEnablePreventFileOpen())
            {
                setEnabled(true);
                return;
            }

            // check other tabs with the same file (and allow opening several times without prevention)
            if (fileEditorManager.getAllEditors(file).length > 1)
            {
                setEnabled(true);
                return;
            }

            String filePath = file.getPath();

            // close opened file
            FileEditor openEditor = fileEditorManager.getSelectedEditor();
            // Closing is deferred through runLater and happens only when an editor is selected and
            // valid; closeFile acts on the file, not just on that editor.
            if (openEditor != null && openEditor.isValid())
            {
                BackgroundTasks.runLater("openFile", () -> {
                    log.info("Close file '" + filePath + "' because it matches a configured regex");
                    fileEditorManager.closeFile(file);
                });
            }

            // and ask user in a dialog
            ResourceBundle resourceBundle = PluginBundle.getBundle();
            if (Messages.YES == Messages.showYesNoDialog(project,
                MessageFormat.format(resourceBundle.getString("prevent-sensitive-file-open.dialog.msg"), file.getName()),
                resourceBundle.getString("prevent-sensitive-file-open.dialog.title"),
                Messages.getQuestionIcon()))
            {
                FileEditorManager fem = FileEditorManager.getInstance(project);
                // If the project became unusable meanwhile, nothing is reopened and the flag is
                // turned back on at once.
                if (BackgroundTasks.isProjectUsable(project))
                {
                    BackgroundTasks.runLater("openFile", () -> {
                        fem.openFile(file, true);
                        log.info("Reopen file '" + filePath + "' because you accepted to display this sensitive file (said YES to dialog)");
                        // enable again the plugin once the file is reopened
                        BackgroundTasks.runInBackground("", false, () -> setEnabled(true));
                    });
                }
                else
                {
                    setEnabled(true);
                }
            }
            else
            {
                // enable again the plugin
                setEnabled(true);
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    private void setEnabled(boolean enabled)
    {
        lock.lock();
        try
        {
            this.enabled = enabled;
        }
        finally
        {
            lock.unlock();
        }
    }

    private boolean isEnabled()
    {
        return enabled;
    }
}
