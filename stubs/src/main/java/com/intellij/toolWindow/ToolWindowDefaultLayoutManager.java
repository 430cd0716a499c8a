/* Stand-in for the IntelliJ Platform: keeps which named tool window layout is the active default. */
package com.intellij.toolWindow;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.wm.impl.DesktopLayout;
import org.jetbrains.annotations.NotNull;

public class ToolWindowDefaultLayoutManager {
    private volatile String activeLayoutName = "Custom";

    public static @NotNull ToolWindowDefaultLayoutManager getInstance() {
        return ApplicationManager.getApplication().getService(ToolWindowDefaultLayoutManager.class);
    }

    public @NotNull String getActiveLayoutName() {
        return activeLayoutName;
    }

    public void setActiveLayoutName(@NotNull String name) {
        activeLayoutName = name;
    }

    /** A new copy of the active layout. */
    public @NotNull DesktopLayout getLayoutCopy() {
        return new DesktopLayout(activeLayoutName);
    }
}
