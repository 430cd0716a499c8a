/*
 * Rules of AbstractOpenFilesWithAction's command template: %1 the file, %2 its folder (the folder
 * itself for a directory), both put in literally, %_ a space inside an argument, and an empty
 * template reported as a failure. The program is a script that records its arguments.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.PluginTestSupport.*;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenFilesWithRulesTest {
    @TempDir
    Path dir;

    /** A script that writes its arguments after the first, one a line, to the file named first. */
    static Path recorder(Path dir) throws Exception {
        Path script = Files.writeString(dir.resolve("rec.sh"),
            "#!/bin/sh\no=\"$1\"; shift; printf '%s\\n' \"$@\" > \"$o.t\" && mv \"$o.t\" \"$o\"\n");
        assertTrue(script.toFile().setExecutable(true));
        return script;
    }

    static List<String> recorded(Path out) throws Exception {
        for (int i = 0; i < 200 && !Files.exists(out); i++) {
            Thread.sleep(50);
        }
        return Files.readAllLines(out);
    }

    @Test
    void substitutesFileFolderAndSpace() throws Exception {
        setLicence(true);
        Project project = openProject(dir);
        Path sub = Files.createDirectory(dir.resolve("sub$1"));
        Path file = Files.writeString(sub.resolve("a$b.txt"), "a");
        settings().setEnableOpenFilesWithAction1(true);
        String template = recorder(dir) + " " + dir.resolve("out") + "%3 %1 %2 x%_y";
        for (Path selected : List.of(file, sub)) {
            settings().setOpenFilesWithAction1ProgramPath(template.replace("%3", selected.getFileName().toString()));
            assertTrue(perform("dravarel.OpenFilesWithAction1", project, file(selected.toFile())));
        }
        String s = sub.toString();
        assertEquals(List.of(file.toString(), s, "x y"), recorded(dir.resolve("outa$b.txt")));
        assertEquals(List.of(s, s, "x y"), recorded(dir.resolve("outsub$1")));
    }

    @Test
    void emptyTemplateIsReportedAsFailure() {
        setLicence(true);
        Project project = openProject(dir);
        VirtualFile vf = file(dir.toFile());
        Messages.reset();
        new OpenFilesWithAction1().doActionPerformed(event(action("dravarel.OpenFilesWithAction1"), project, vf), "");
        assertEquals("Failed to Start Program", Messages.getShownDialogs().get(0).title());
    }
}
