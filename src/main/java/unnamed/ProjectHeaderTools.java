/*
 * Colors the new-UI project header red when the project has any reported problems, and gray
 * otherwise. changeProjectHeaderColorByHealthStatus counts problems in a background job and passes
 * the chosen color to changeProjectHeaderColor. That method queues a second job, which sets the
 * color on ProjectWindowCustomizerService through reflection. Both methods apply the same gates: a
 * license, the new UI being enabled, and both the all-features and header-color settings.
 */
package unnamed;

import com.intellij.analysis.problemsView.ProblemsCollector;
import com.intellij.ide.ProjectWindowCustomizerService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.NewUI;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Tools to change the color of project headers in the new UI.
 */
public class ProjectHeaderTools {
    @NonNls
    private static final Logger logger = Logger.getInstance(ProjectHeaderTools.class);

    /**
     * Set a custom project color through ProjectWindowCustomizerService, looked up by reflection.
     */
    public static void changeProjectHeaderColor(@NotNull Project project, @NotNull Color color) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        if (!NewUI.isEnabled()) {
            return;
        }
        SettingsIDEService settingsIDEService = SettingsIDEService.getInstance();
        if (!settingsIDEService.getEnableAllFeatures() || !settingsIDEService.getEnableChangeProjectHeaderColorByHealthStatus()) {
            return;
        }
        // If the reflective call fails, the exception is only logged and the header keeps its
        // previous color.
        BackgroundTasks.runInBackground("change project header color", false, () -> {
            try {
                ProjectWindowCustomizerService customizer = ApplicationManager.getApplication()
                        .getService(ProjectWindowCustomizerService.class);
                // The lookup needs the exact parameter types Project and Color. A different
                // signature throws NoSuchMethodException, which the catch below logs.
                Method setCustomColor = ProjectWindowCustomizerService.class.getMethod("setCustomProjectColor", Project.class, Color.class);
                setCustomColor.invoke(customizer, project, color);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                logger.warn(e);
            }
        });
    }

    /**
     * Runs the same gates as changeProjectHeaderColor, which checks them again when this job calls
     * it.
     */
    public static void changeProjectHeaderColorByHealthStatus(@NotNull Project project) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        if (!NewUI.isEnabled()) {
            return;
        }
        SettingsIDEService settingsIDEService = SettingsIDEService.getInstance();
        if (!settingsIDEService.getEnableAllFeatures() || !settingsIDEService.getEnableChangeProjectHeaderColorByHealthStatus()) {
            return;
        }
        BackgroundTasks.runInBackground("collect project problems", () -> {
            long t0 = System.currentTimeMillis();
            ProblemsCollector problemsCollector = ProblemsCollector.getInstance(project);
            // Any nonzero sum of problem count, problem-file count and other-problem count means
            // unhealthy. For example, 0 + 1 + 0 picks red, and only 0 + 0 + 0 picks gray.
            if (problemsCollector.getProblemCount() + problemsCollector.getProblemFiles().size() + problemsCollector.getOtherProblemCount() > 0) {
                changeProjectHeaderColor(project, JBColor.RED);
            } else {
                changeProjectHeaderColor(project, JBColor.GRAY);
            }
            long dt = System.currentTimeMillis() - t0;
            // Only slow runs are logged: 31 ms warns and 30 ms stays silent. The time covers
            // counting problems and queuing the color job, not applying the color.
            if (dt > 30) {
                logger.warn("changeProjectHeaderColorByHealthStatus executed in " + dt + "ms");
            }
        });
    }

}
