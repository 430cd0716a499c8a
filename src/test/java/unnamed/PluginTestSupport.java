/*
 * Test-only helper: starts the stand-in host with the plugin, opens temporary folders as projects,
 * performs actions by id, and opens the licence check for tests of licensed features by setting
 * LicenseChecker's cached answer (the licensing stand-in itself always refuses).
 */
package unnamed;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginTestSupport {

    private PluginTestSupport() {
    }

    /** Sets the licence answer that LicenseChecker and LicenseState cached (null: not checked yet). */
    public static void setLicence(@Nullable Boolean licensed) {
        setStatic(LicenseChecker.class, "licenseOk", licensed);
        setStatic(LicenseState.class, "cachedLicenseOk", licensed);
    }

    public static void setStatic(@NotNull Class<?> c, @NotNull String field, @Nullable Object value) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static @Nullable Object getStatic(@NotNull Class<?> c, @NotNull String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the host once: plugin.xml loaded, application listeners subscribed, app frame created. */
    public static void startHost() {
        StandInHost.start(List.of());
    }

    public static @NotNull SettingsIDEService settings() {
        return SettingsIDEService.getInstance();
    }

    public static @NotNull Project openProject(@NotNull Path folder) {
        startHost();
        Project project = StandInHost.openProject(folder);
        if (project == null) {
            throw new IllegalStateException("not opened: " + folder);
        }
        waitIdle();
        return project;
    }

    public static void waitIdle() {
        StandInHost.waitForIdle(10_000);
    }

    public static @Nullable VirtualFile file(@NotNull File file) {
        return LocalFileSystem.getInstance().findFileByIoFile(file);
    }

    public static @NotNull DataContext context(@Nullable Project project, @Nullable VirtualFile file) {
        return SimpleDataContext.builder()
                .add(CommonDataKeys.PROJECT, project)
                .add(CommonDataKeys.VIRTUAL_FILE, file)
                .add(CommonDataKeys.VIRTUAL_FILE_ARRAY, file == null ? null : new VirtualFile[]{file})
                .build();
    }

    public static @NotNull AnAction action(@NotNull String id) {
        AnAction action = ActionManager.getInstance().getAction(id);
        if (action == null) {
            throw new IllegalStateException("no action " + id);
        }
        return action;
    }

    /** The event the host builds for an update or a click, with a fresh copy of the template presentation. */
    public static @NotNull AnActionEvent event(@NotNull AnAction action, @Nullable Project project, @Nullable VirtualFile file) {
        return AnActionEvent.createFromDataContext("test", action.getTemplatePresentation().clone(), context(project, file));
    }

    /** Performs the action the way the host does (update, then actionPerformed when enabled and visible). */
    public static boolean perform(@NotNull String id, @Nullable Project project, @Nullable VirtualFile file) {
        boolean performed = ActionManager.getInstance().execute(action(id), context(project, file), "test", null);
        waitIdle();
        return performed;
    }
}
