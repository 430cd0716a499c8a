/*
 * Runs at each project's startup and hands that project to the IconEnablerService singleton. It
 * returns null directly instead of suspending, so the continuation is never used.
 */
package unnamed;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.ProjectActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EnablerActivity implements ProjectActivity {

  @Nullable
  @Override
  public Object execute(@NotNull Project project, @NotNull Continuation<? super Unit> continuation) {
    IconEnablerService.getInstance().enableFor(project);
    return null;
  }

}
