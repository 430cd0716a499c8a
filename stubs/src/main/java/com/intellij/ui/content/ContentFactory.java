/* Stand-in for the IntelliJ Platform: creates tool window contents. */
package com.intellij.ui.content;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ContentFactory {
    public static @NotNull ContentFactory getInstance() {
        return ApplicationManager.getApplication().getService(ContentFactory.class);
    }

    /**
     * isLockable is ignored here; the platform makes lockable contents pinnable.
     */
    public @NotNull Content createContent(@NotNull JComponent component, @Nullable String displayName, boolean isLockable) {
        return new Content(component, displayName);
    }
}
