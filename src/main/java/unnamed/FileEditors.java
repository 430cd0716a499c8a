/*
 * Wraps FileEditorManager to list, open and close files for a project, and each call returns early
 * when the license check fails. getOpenFiles also returns an empty list until
 * BackgroundTasks.isReady reports the project ready. Otherwise it returns a fixed-size list backed
 * by the editor manager's array.
 */
package unnamed;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileEditors {

    public static List<VirtualFile> getOpenFiles(Project project) {
        if (!LicenseChecker.isLicensed()) {
            return Collections.emptyList();
        }
        if (!BackgroundTasks.isReady(project)) {
            return Collections.emptyList();
        }
        return Arrays.asList(FileEditorManager.getInstance(project).getOpenFiles());
    }

    public static void openFile(VirtualFile virtualFile, Project project) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
        // The two true arguments ask the manager to focus the editor and to look for an already
        // open one before opening another.
        fileEditorManager.openFile(virtualFile, true, true);
    }

    public static void closeFile(VirtualFile virtualFile, Project project) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
        fileEditorManager.closeFile(virtualFile);
    }

}
