/*
 * Renames the Version Control tool window to Git in projects whose base folder contains a .git
 * sub-folder. The check runs inside a named BackgroundTasks job and only acts when
 * BackgroundTasks.isReady reports the project ready. The timing log and the callback run after the
 * check either way. applyWorkaroundToOpenProjects applies this to every open project with an empty
 * per-project callback, then calls its own callback once, right after those calls return.
 */
package unnamed;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.io.File;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class Idea341174Workaround {
    @NonNls
    private static final Logger logger = Logger.getInstance(Idea341174Workaround.class);

    public static void applyIdea341174WorkaroundToProject(Project project) {
        applyIdea341174Workaround(project, () -> {});
    }

    /**
     * Returns without queuing anything when unlicensed, so postWorkaroundCallback is not run in
     * that case.
     */
    public static void applyIdea341174Workaround(Project project, Runnable postWorkaroundCallback) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        BackgroundTasks.runInBackground("IDEA-341174 workaround checker", () -> {
            long t0 = System.currentTimeMillis();
            if(BackgroundTasks.isReady(project)) {
                ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Version Control");
                if (toolWindow != null) {
                    // The rename only happens when the tool window exists and the base folder
                    // holds .git. Either missing piece is logged and leaves the window as it is.
                    if (new File(project.getBasePath(), ".git/").exists()) {
                        logger.info("The Version Control tool window is enabled and found a '.git/' sub-folder. Apply IDEA-341174 workaround: force renaming the Version Control tool window to 'Git'");
                        // Both the stripe label and the window title are set, so the new name
                        // appears on the side button and in the window header.
                        toolWindow.setStripeTitle("Git");
                        toolWindow.setTitle("Git");
                    } else {
                        logger.info("'.git/' sub-folder not found. There's no need to run IDEA-341174 workaround");
                    }
                } else {
                    logger.info("Version Control tool window not found. There's no need to run IDEA-341174 workaround");
                }
            }
            long dt = System.currentTimeMillis() - t0;
            // Durations under 1 ms, such as 0, print as "less than 1ms", while 12 ms prints as
            // "12ms".
            logger.info("IDEA-341174 workaround checked or applied in " + (dt < 1 ? "less than 1ms" : dt + "ms"));
            postWorkaroundCallback.run();
        });
    }

    public static void applyWorkaroundToOpenProjects(Runnable postWorkaroundCallback) {
        @NotNull final Project[] projects = ProjectManager.getInstance().getOpenProjects();
        // With no open project, both the loop and postWorkaroundCallback are skipped.
        if (projects.length > 0) {
            for (final Project project : projects) {
                applyIdea341174WorkaroundToProject(project);
            }
            postWorkaroundCallback.run();
        }
    }
}
