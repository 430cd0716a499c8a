/*
 * Forwards file editor open and close events from a project's message bus to FileEditorHandler
 * callbacks, one for each event type.
 */
package unnamed;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import dravarel.intellij.extraidetweaks.FileEditorHandler;

import org.jetbrains.annotations.NotNull;

public class FileEditorEventRelay implements FileEditorManagerListener
{
    private final FileEditorHandler openListener;
    private final FileEditorHandler closeListener;

    public FileEditorEventRelay(FileEditorHandler openListener, FileEditorHandler closeListener)
    {
        this.openListener = openListener;
        this.closeListener = closeListener;
    }

    /**
     * Passes the same handler for both events, so it receives opens and closes alike. Each call
     * makes a new bus connection, so registering twice delivers every event twice.
     */
    public static void register(Project project, FileEditorHandler handler)
    {
        project.getMessageBus().connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorEventRelay(handler, handler));
    }

    @Override
    public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file)
    {
        openListener.run(source, file);
    }

    @Override
    public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file)
    {
        closeListener.run(source, file);
    }
}
