/*
 * Reacts to module root changes by queuing the project tasks on the application event queue with
 * invokeLater, passing this listener's class name and the affected project to
 * BackgroundTasks.runProjectTasks.
 */
package unnamed;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;

import org.jetbrains.annotations.NotNull;

/**
 * Add a listener that detects project root changes, in order to trigger some project tasks.
 */
public class ProjectRootListener implements ModuleRootListener {

    @Override
    public void rootsChanged(@NotNull ModuleRootEvent projectRootEvent) {
        ApplicationManager.getApplication().invokeLater(() -> BackgroundTasks.runProjectTasks(this.getClass().getName(), projectRootEvent.getProject()));
    }

}
