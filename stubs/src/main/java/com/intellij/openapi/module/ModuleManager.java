/* Stand-in for the IntelliJ Platform: the modules of a project; host side it creates new ones. */
package com.intellij.openapi.module;

import com.intellij.idea.ServiceContainer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleManager {
    private final Project project;
    private final List<Module> modules = new CopyOnWriteArrayList<>();

    public ModuleManager(@NotNull Project project) {
        this.project = project;
    }

    public static @NotNull ModuleManager getInstance(@NotNull Project project) {
        return project.getService(ModuleManager.class);
    }

    public @NotNull Module @NotNull [] getModules() {
        return modules.toArray(new Module[0]);
    }

    /** Host side: adds a module with one content root. */
    public @NotNull Module newModule(@NotNull String name, @NotNull Path contentRoot) {
        // Unlike the platform's newModule, which takes a module file path and a type id, this
        // host-side version takes a name and a content root and only adds the module to the
        // in-memory list.
        Module module = new ModuleImpl(name, project);
        ModuleRootManager.getInstance(module).addContentRoot(contentRoot);
        modules.add(module);
        return module;
    }

    private static final class ModuleImpl implements Module {
        private final String name;
        private final Project project;
        private final ServiceContainer services = new ServiceContainer(Map.of(), this, Module.class);

        ModuleImpl(String name, Project project) {
            this.name = name;
            this.project = project;
        }

        @Override
        public @NotNull String getName() {
            return name;
        }

        @Override
        public @NotNull Project getProject() {
            return project;
        }

        @Override
        public <T> T getService(@NotNull Class<T> serviceClass) {
            return services.getService(serviceClass);
        }

        @Override
        public String toString() {
            return "Module '" + name + "'";
        }
    }
}
