/*
 * Creates the open editors tool window: each project gets one OpenEditorsToolWindow whose root
 * panel becomes the window's single untitled content, and the window is offered only when two
 * IDE-wide settings are both enabled.
 */
package unnamed;

import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import kotlin.coroutines.Continuation;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenEditorsToolWindowFactory implements DumbAware, ToolWindowFactory {

    @Override
    public void createToolWindowContent(final @NotNull Project project, @NotNull ToolWindow toolWindow) {

        OpenEditorsToolWindow openEditors = new OpenEditorsToolWindow(project);

        Content content = ContentFactory.getInstance().createContent(openEditors.getRootPanel(),
                "", false);

        toolWindow.getContentManager().addContent(content);
    }

    @Nullable
    @Override
    public Object isApplicableAsync(@NotNull Project project, @NotNull Continuation<? super Boolean> continuation) {
        SettingsIDEService settings = SettingsIDEService.getInstance();
        // Returns a plain Boolean straight away instead of suspending, so the continuation is
        // never used; both the all-features and the open-editors settings must be true.
        return settings.getEnableAllFeatures() && settings.getEnableOpenEditors();
    }

}
