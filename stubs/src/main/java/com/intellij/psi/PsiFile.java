/* Stand-in for the IntelliJ Platform: the parsed view of a file; here it only knows its file and icon. */
package com.intellij.psi;

import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class PsiFile implements Iconable {
    private final VirtualFile virtualFile;

    PsiFile(@NotNull VirtualFile virtualFile) {
        this.virtualFile = virtualFile;
    }

    public @NotNull VirtualFile getVirtualFile() {
        return virtualFile;
    }

    /** The file type's icon; the stand-in draws no read-only or visibility decorations. */
    @Override
    public @Nullable Icon getIcon(int flags) {
        return virtualFile.getFileType().getIcon();
    }
}
