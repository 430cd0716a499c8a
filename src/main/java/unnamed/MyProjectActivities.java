/*
 * Runs startup work for each opened project. runStartupTasks colors the header gray and then
 * recolors it from health status, logs IDE paths at debug level, and calls the license check
 * before reading settings. If all features are off, it stops there and returns null. Otherwise it
 * schedules the configured workaround, tool window overrides and GC runs, registers the file-open
 * guard that suits the IDE build, and starts the project background tasks; execute only forwards
 * to it.
 */
package unnamed;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import dravarel.intellij.extraidetweaks.ToolwindowOverride;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MyProjectActivities implements ProjectActivity {

    public @Nullable CompletableFuture<?> runStartupTasks(@NotNull Project project, @NotNull Continuation<? super Unit> continuation) {
        // Gray is the starting color; the health-based call right after may replace it.
        ProjectHeaderTools.changeProjectHeaderColor(project, JBColor.GRAY);
        ProjectHeaderTools.changeProjectHeaderColorByHealthStatus(project);

        if (LOG.isDebugEnabled()) {
            LOG.debug(
                    "\n==================== Debug Start ====================" +
                            "\nProject:" +
                            "\n- Name: " + project.getName() +
                            "\n- Path: " + project.getBasePath() +
                            "\nPathManager:" +
                            "\n- BundledRuntimePath: " + PathManager.getBundledRuntimePath() +
                            "\n- ConfigPath: " + PathManager.getConfigPath() +
                            "\n- HomePath: " + PathManager.getHomePath() +
                            "\n- LogPath: " + PathManager.getLogPath() +
                            "\n- TempPath: " + PathManager.getTempPath() +
                            "\n- PluginTempPath: " + PathManager.getPluginTempPath() +
                            "\n==================== Debug End ====================");
        }

        // The return value is discarded; only the call itself matters here.
        LicenseChecker.isLicensed();

        SettingsIDEService settingsIDE = SettingsIDEService.getInstance();
        // Returning here skips every step below, including the file-open guard and the project
        // tasks; the header coloring above has already happened.
        if (!settingsIDE.getEnableAllFeatures()) {
            return null;
        }

        if (settingsIDE.getEnableIDEA341174Workaround()) {
            // The delay in seconds comes from settings, and the task runs on the shared scheduled
            // executor rather than the startup thread.
            AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> {
                Idea341174Workaround.applyIdea341174WorkaroundToProject(project);
            }, settingsIDE.getIdeaA341174WorkaroundDelayInSec(), TimeUnit.SECONDS);
        }

        if (settingsIDE.getEnableToolwindowsOverrides()) {
            // The list is read now, at startup, and the scheduled task uses that list instead of
            // reading settings again when it runs.
            List<ToolwindowOverride> toolwindowsOverrides = settingsIDE.getToolwindowsOverrides();
            AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> {
                ToolWindowActivator.applyOverrides(toolwindowsOverrides);
            }, settingsIDE.getToolwindowsOverridesDelayInSec(), TimeUnit.SECONDS);
        }

        if (settingsIDE.getEnableScheduleGC()) {
            GCTools.scheduleGc(settingsIDE.getScheduleGCDelay(), settingsIDE.getScheduleGCTimeUnit());
        }

        if (settingsIDE.getEnableScheduleGCOtherVMs()) {
            GCTools.scheduleGcOnMatchingJvms(
                    settingsIDE.getScheduleGCOtherVMsDelay(),
                    settingsIDE.getScheduleGCOtherVMsDelay(),
                    settingsIDE.getScheduleGCOtherVMsTimeUnit(),
                    settingsIDE.getScheduleGCOtherVMsRegexesAsPatterns()
            );
        }

        // Builds from 242 on get the message-bus listener; older builds go through
        // PreventFileOpenListener's own registration.
        if (BackgroundTasks.isIdeFrom242()) {
            PreventFileOpenListenerFrom242.subscribe(project);
        } else {
            PreventFileOpenListener.register(project);
        }

        BackgroundTasks.runProjectTasks(getClass().getName(), project);

        // The tasks scheduled above may still be pending when this completed future is returned.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public @Nullable Object execute(@NotNull Project project, @NotNull Continuation<? super Unit> continuation) {
        // The value returned is either null, when all features are off, or a completed future.
        return runStartupTasks(project, continuation);
    }

    private static final @NonNls Logger LOG = Logger.getInstance(MyProjectActivities.class);

}
