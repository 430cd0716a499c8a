/*
 * Plays the IDE's part for the plugin, on the stand-in platform. Usage:
 *   RunIde <project folder> [--file=<path>] [action id ...]
 * Starts the host (which loads plugin.xml), opens the folder as a project, performs each action id
 * with the project (and the file, if given) in the data context, waits for background work, then prints
 * what the host was asked to show.
 */
package example;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

public final class RunIde {
    public static void main(String[] args) throws InterruptedException {
        if (args.length == 0) {
            System.err.println("usage: RunIde <project folder> [--file=<path>] [action id ...]");
            System.exit(2);
        }
        StandInHost.start(List.of(args));
        Project project = StandInHost.openProject(Path.of(args[0]));
        VirtualFile file = null;
        for (String arg : args) {
            if (arg.startsWith("--file=")) {
                file = LocalFileSystem.getInstance().findFileByIoFile(new File(arg.substring("--file=".length())));
            }
        }
        DataContext context = SimpleDataContext.builder()
                .add(CommonDataKeys.PROJECT, project)
                .add(CommonDataKeys.VIRTUAL_FILE, file)
                .add(CommonDataKeys.VIRTUAL_FILE_ARRAY, file == null ? null : new VirtualFile[]{file})
                .build();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("--")) {
                continue;
            }
            AnAction action = ActionManager.getInstance().getAction(args[i]);
            if (action == null) {
                System.out.println("no such action: " + args[i]);
            } else {
                ActionManager.getInstance().execute(action, context, "RunIde", null);
            }
        }
        StandInHost.waitForIdle(10_000);
        Thread.sleep(500);
        StandInHost.waitForIdle(10_000);
        System.out.println("==== the host was asked to show ====");
        StandInHost.events().forEach(System.out::println);
        System.exit(0);
    }
}
