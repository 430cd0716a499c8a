/*
 * Stand-in for the IntelliJ Platform: the problems of a project, each in a file or in no file ("other").
 * Host side, problems are added, updated and removed here, which publishes ProblemsListener events.
 */
package com.intellij.analysis.problemsView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ProblemsCollector {
    private final Project project;
    /** Each problem with its file (empty for problems in no file). */
    private final Map<Problem, Optional<VirtualFile>> problems = new LinkedHashMap<>();

    public ProblemsCollector(@NotNull Project project) {
        this.project = project;
    }

    public static @NotNull ProblemsCollector getInstance(@NotNull Project project) {
        return project.getService(ProblemsCollector.class);
    }

    /** Problems that are in a file. */
    public synchronized int getProblemCount() {
        return (int) problems.values().stream().filter(Optional::isPresent).count();
    }

    public synchronized @NotNull Set<VirtualFile> getProblemFiles() {
        Set<VirtualFile> files = new LinkedHashSet<>();
        problems.values().forEach(file -> file.ifPresent(files::add));
        return files;
    }

    /** Problems that are in no file. */
    public synchronized int getOtherProblemCount() {
        return (int) problems.values().stream().filter(Optional::isEmpty).count();
    }

    /** Host side: adds a problem (file null: in no file); publishes problemAppeared, or problemUpdated when known. */
    public void addProblem(@NotNull Problem problem, @Nullable VirtualFile file) {
        boolean known;
        synchronized (this) {
            known = problems.put(problem, Optional.ofNullable(file)) != null;
        }
        ProblemsListener publisher = project.getMessageBus().syncPublisher(ProblemsListener.TOPIC);
        if (known) {
            publisher.problemUpdated(problem);
        } else {
            publisher.problemAppeared(problem);
        }
    }

    /** Host side: removes a problem and publishes problemDisappeared; false when unknown. */
    public boolean removeProblem(@NotNull Problem problem) {
        synchronized (this) {
            if (problems.remove(problem) == null) {
                return false;
            }
        }
        project.getMessageBus().syncPublisher(ProblemsListener.TOPIC).problemDisappeared(problem);
        return true;
    }
}
