/*
 * File and folder context-menu actions performed by action id: open with configured program 1 / 2,
 * open with the OS default application (IDE < 2024), open folder as project, file properties.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.ide.actions.RevealFileAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.fileTypes.NativeFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Performs the plugin's file and folder context-menu actions by id on a fresh project holding the
 * file a.txt, and checks what each one leaves behind: the argument recorded by a configured
 * program, the paths recorded by NativeFileType and RevealFileAction, or a newly opened project.
 * setUp licenses the plugin, opens the temp folder as a project and writes the file. Each test
 * enables only the action it performs.
 */
class FileActionsTest {
    @TempDir
    Path dir;
    Project project;
    Path file;

    @BeforeEach
    void setUp() throws Exception {
        setLicence(true);
        project = openProject(dir);
        // Every test acts on this one-line file inside the project folder.
        file = Files.writeString(dir.resolve("a.txt"), "a");
    }

    @Test
    void openWithProgramsRunConfiguredCommandOnFile() throws Exception {
        // The recorder from OpenFilesWithRulesTest takes an output file as its first argument;
        // appending 1 or 2 gives out1 and out2, and %1 becomes the selected file's path, as the
        // recorded lists show.
        String program = OpenFilesWithRulesTest.recorder(dir) + " " + dir.resolve("out");
        settings().setEnableOpenFilesWithAction1(true);
        settings().setEnableOpenFilesWithAction2(true);
        settings().setOpenFilesWithAction1ProgramPath(program + "1 %1");
        settings().setOpenFilesWithAction2ProgramPath(program + "2 %1");
        assertTrue(perform("dravarel.OpenFilesWithAction1", project, file(file.toFile())));
        assertTrue(perform("dravarel.OpenFilesWithAction2", project, file(file.toFile())));
        assertEquals(List.of(file.toString()), OpenFilesWithRulesTest.recorded(dir.resolve("out1")));
        assertEquals(List.of(file.toString()), OpenFilesWithRulesTest.recorded(dir.resolve("out2")));
    }

    @Test
    void openWithDefaultApplicationBefore2024Only() {
        try {
            // The major version read from this property decides: with 2023 the file is opened by
            // the default application, with 2024 perform returns false; finally clears the
            // property.
            System.setProperty("idea.stand-in.major", "2023");
            assertTrue(perform("dravarel.OpenFilesWithDefaultAction", project, file(file.toFile())));
            assertTrue(NativeFileType.getOpenedPaths().contains(file.toString()));
            System.setProperty("idea.stand-in.major", "2024");
            assertFalse(perform("dravarel.OpenFilesWithDefaultAction", project, file(file.toFile())));
        } finally {
            System.clearProperty("idea.stand-in.major");
        }
    }

    @Test
    void openFolderAsProjectOpensIt() throws Exception {
        settings().setEnableOpenAsProjectAction(true);
        Path folder = Files.createDirectory(dir.resolve("other"));
        // Opening the folder as a project adds an open project whose base path is exactly that
        // folder.
        assertTrue(perform("dravarel.OpenFolderAsProjectAction", project, file(folder.toFile())));
        assertTrue(Arrays.stream(ProjectManager.getInstance().getOpenProjects())
            .anyMatch(p -> folder.toString().equals(p.getBasePath())));
    }

    @Test
    void filePropertiesRevealsOneFileOrFolder() {
        settings().setEnableFileFolderProperties(true);
        VirtualFile f = file(file.toFile());
        VirtualFile d = file(dir.toFile());
        assertTrue(perform("dravarel.FilePropertiesAction", project, f));
        assertTrue(perform("dravarel.FilePropertiesAction", project, d));
        // One file and one folder are each revealed, in call order.
        assertEquals(List.of(file.toString(), dir.toString()), RevealFileAction.getRevealedPaths());
        var several = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.VIRTUAL_FILE, f)
            .add(CommonDataKeys.VIRTUAL_FILE_ARRAY, new VirtualFile[]{f, d}).build();
        // With two items selected, execute returns false.
        assertFalse(ActionManager.getInstance().execute(action("dravarel.FilePropertiesAction"), several, "test", null));
    }
}
