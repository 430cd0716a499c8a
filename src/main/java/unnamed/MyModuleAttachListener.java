/*
 * After a module is attached, runs the module background tasks for that one module, passing this
 * listener's class name as the first argument. The replacement module, the .iml path and the
 * pending task list go unused.
 */
package unnamed;

import com.intellij.openapi.module.Module;
import com.intellij.platform.ModuleAttachListener;

import java.nio.file.Path;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyModuleAttachListener implements ModuleAttachListener {
    @Override
    public void afterAttach(@NotNull Module module, @Nullable Module newModule, @NotNull Path imlFile, @NotNull List<Function1<Continuation<? super Unit>, Object>> tasks) {
        BackgroundTasks.runModuleTasks(getClass().getName(), module.getProject(), List.of(module));
    }
}
