/*
 * A folder found under a trusted location: the folder, the name shown in the menu and whether it
 * holds an IDE project (an .idea sub-folder).
 */
package dravarel.intellij.extraidetweaks;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ProjectEntry {

    private final File file;
    private final String name;
    private final boolean isProject;

    public ProjectEntry(@NotNull File file, @NotNull String name, boolean isProject) {
        this.file = file;
        this.name = name;
        this.isProject = isProject;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public boolean isProject() {
        return isProject;
    }
}
