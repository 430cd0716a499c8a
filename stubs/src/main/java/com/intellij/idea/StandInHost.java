/*
 * Stand-in for the IntelliJ Platform: the host entry used by tests and the example. It starts the
 * application from plugin.xml, opens and closes projects, runs commits through the checkin handlers,
 * attaches modules, and keeps a log of everything the host was asked to show or do.
 */
package com.intellij.idea;

import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vcs.CheckinProjectPanel;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.CommitContext;
import com.intellij.openapi.vcs.checkin.CheckinHandler;
import com.intellij.platform.ModuleAttachListener;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInHost {
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static boolean started;

    private StandInHost() {
    }

    /** Loads plugin.xml and publishes appFrameCreated(args); later calls do nothing. */
    public static synchronized void start(@NotNull List<String> args) {
        if (started) {
            return;
        }
        started = true;
        PluginXmlLoader.loadAll();
        log("application started " + args);
        ApplicationManager.getApplication().getMessageBus().syncPublisher(AppLifecycleListener.TOPIC).appFrameCreated(args);
    }

    public static @Nullable Project openProject(@NotNull Path folder) {
        return ProjectUtil.openOrImport(folder, null, true);
    }

    public static void closeProject(@NotNull Project project) {
        ProjectManager.getInstance().closeAndDispose(project);
    }

    /** Runs beforeCheckin of each registered factory's handler in order; CANCEL stops at once, else COMMIT. */
    public static @NotNull CheckinHandler.ReturnResult commit(@NotNull Project project, @NotNull Collection<Change> changes) {
        List<Change> selected = List.copyOf(changes);
        CheckinProjectPanel panel = new CheckinProjectPanel() {
            @Override
            public @NotNull Project getProject() {
                return project;
            }

            @Override
            public @NotNull Collection<Change> getSelectedChanges() {
                return selected;
            }
        };
        CommitContext context = new CommitContext();
        log("commit requested: " + selected.size() + " change(s) in " + project.getName());
        for (var factory : PluginXmlLoader.CHECKIN_HANDLER_FACTORIES) {
            if (factory.createHandler(panel, context).beforeCheckin() == CheckinHandler.ReturnResult.CANCEL) {
                log("commit cancelled by " + factory.getClass().getName());
                return CheckinHandler.ReturnResult.CANCEL;
            }
        }
        log("commit accepted");
        return CheckinHandler.ReturnResult.COMMIT;
    }

    /** Adds a module for the folder to the project, tells the moduleAttachListeners, then runs their tasks. */
    public static @NotNull Module attachModule(@NotNull Project project, @NotNull Path folder) {
        Path dir = folder.toAbsolutePath().normalize();
        String name = dir.getFileName() != null ? dir.getFileName().toString() : dir.toString();
        Module module = ModuleManager.getInstance(project).newModule(name, dir);
        log("module attached: " + name + " (" + project.getName() + ")");
        List<Function1<Continuation<? super Unit>, Object>> tasks = new ArrayList<>();
        for (ModuleAttachListener listener : PluginXmlLoader.MODULE_ATTACH_LISTENERS) {
            listener.afterAttach(module, null, dir.resolve(name + ".iml"), tasks);
        }
        for (Function1<Continuation<? super Unit>, Object> task : tasks) {
            task.invoke(continuation());
        }
        return module;
    }

    /** Waits until pooled and event-thread work is done (up to the timeout); true when idle. */
    public static boolean waitForIdle(long timeoutMillis) {
        return ApplicationManager.getApplication().waitForIdle(timeoutMillis);
    }

    /** The notification group ids declared in plugin.xml. */
    public static @NotNull Set<String> notificationGroups() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(PluginXmlLoader.NOTIFICATION_GROUPS));
    }

    /** Prints "[host] message" and keeps the line. */
    public static void log(@NotNull String message) {
        String line = "[host] " + message;
        EVENTS.add(line);
        System.out.println(line);
    }

    /** Every line logged so far, oldest first. */
    public static @NotNull List<String> events() {
        return List.copyOf(EVENTS);
    }

    /** A continuation for suspending plugin code called from Java; nothing waits on its result. */
    public static <T> @NotNull Continuation<T> continuation() {
        return new Continuation<>() {
            @Override
            public @NotNull CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(@NotNull Object result) {
            }
        };
    }
}
