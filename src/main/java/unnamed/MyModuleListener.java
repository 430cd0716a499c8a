/*
 * Whenever modules are added to a project, runs the module background tasks for the whole added
 * list, passing this listener's class name as the first argument.
 */
package unnamed;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyModuleListener implements ModuleListener {
    @Override
    public void modulesAdded(@NotNull Project project, @NotNull List<? extends Module> modules) {
        BackgroundTasks.runModuleTasks(getClass().getName(), project, modules);
    }
}
