/* Stand-in for the IntelliJ Platform: a project's access to PSI files. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiManager {

    public static @NotNull PsiManager getInstance(@NotNull Project project) {
        return project.getService(PsiManager.class);
    }

    /** Null for folders and files that no longer exist. */
    public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
        return !file.isValid() || file.isDirectory() ? null : new PsiFile(file);
    }
}
