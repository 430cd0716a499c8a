/* Stand-in for the IntelliJ Platform: a module of a project, with its own services (e.g. ModuleRootManager). */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface Module {
    @NotNull String getName();

    @NotNull Project getProject();

    <T> T getService(@NotNull Class<T> serviceClass);
}
