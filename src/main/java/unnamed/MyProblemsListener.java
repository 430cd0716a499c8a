/*
 * Recomputes the project header color from project health whenever a problem appears, changes or
 * disappears. Each event uses the project of the problem's provider and keeps no state, so the
 * color follows whatever the recomputation finds at that moment.
 */
package unnamed;

import com.intellij.analysis.problemsView.Problem;
import com.intellij.analysis.problemsView.ProblemsListener;

import org.jetbrains.annotations.NotNull;

public class MyProblemsListener implements ProblemsListener {
    @Override
    public void problemAppeared(@NotNull Problem problem) {
        ProjectHeaderTools.changeProjectHeaderColorByHealthStatus(problem.getProvider().getProject());
    }

    @Override
    public void problemUpdated(@NotNull Problem problem) {
        ProjectHeaderTools.changeProjectHeaderColorByHealthStatus(problem.getProvider().getProject());
    }

    @Override
    public void problemDisappeared(@NotNull Problem problem) {
        ProjectHeaderTools.changeProjectHeaderColorByHealthStatus(problem.getProvider().getProject());
    }
}
