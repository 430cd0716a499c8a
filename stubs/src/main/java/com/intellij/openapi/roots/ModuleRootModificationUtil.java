/* Stand-in for the IntelliJ Platform: changes module roots and announces the change on the project bus. */
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class ModuleRootModificationUtil {
    private ModuleRootModificationUtil() {
    }

    /** Un-excludes and excludes folder urls of the module; publishes rootsChanged when something changed. */
    public static void updateExcludedFolders(@NotNull Module module, @NotNull VirtualFile contentRoot,
                                             @NotNull Collection<String> urlsToUnExclude, @NotNull Collection<String> urlsToExclude) {
        Project project = module.getProject();
        if (ModuleRootManager.getInstance(module).updateExcluded(urlsToUnExclude, urlsToExclude)) {
            project.getMessageBus().syncPublisher(ModuleRootListener.TOPIC).rootsChanged(new ModuleRootEvent(project));
        }
    }
}
