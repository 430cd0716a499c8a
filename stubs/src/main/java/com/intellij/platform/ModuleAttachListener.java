/* Stand-in for the IntelliJ Platform: extension told after a module was attached to an open project. */
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.List;

public interface ModuleAttachListener {
    void afterAttach(@NotNull Module module, @Nullable Module newModule, @NotNull Path imlFile,
                     @NotNull List<Function1<Continuation<? super Unit>, Object>> tasks);
}
