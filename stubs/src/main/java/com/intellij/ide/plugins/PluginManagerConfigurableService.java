/*
 * Stand-in for the IntelliJ Platform: opens the plugin manager page of the settings. The stand-in
 * reports "plugin manager opened" (StandInHost.log) and counts the requests (getOpenCount).
 */
package com.intellij.ide.plugins;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public class PluginManagerConfigurableService {
    private final AtomicInteger openCount = new AtomicInteger();

    public static @NotNull PluginManagerConfigurableService getInstance() {
        return ApplicationManager.getApplication().getService(PluginManagerConfigurableService.class);
    }

    public void showPluginConfigurableAndEnable(@Nullable Project project, String @NotNull [] pluginIds) {
        openCount.incrementAndGet();
        StandInHost.log("plugin manager opened" + (pluginIds.length == 0 ? "" : " to enable " + String.join(", ", pluginIds)));
    }

    public int getOpenCount() {
        return openCount.get();
    }
}
