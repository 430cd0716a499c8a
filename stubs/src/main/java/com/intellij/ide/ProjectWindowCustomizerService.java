/* Stand-in for the IntelliJ Platform: keeps the custom header colour of each project window. */
package com.intellij.ide;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectWindowCustomizerService {
    private final Map<Project, Color> colors = new ConcurrentHashMap<>();

    public void setCustomProjectColor(@NotNull Project project, @Nullable Color color) {
        if (color == null) {
            colors.remove(project);
        } else {
            colors.put(project, color);
        }
        String hex = color == null ? "default" : String.format("#%06x", color.getRGB() & 0xffffff);
        StandInHost.log("project header color of " + project.getName() + ": " + hex);
    }

    /** Host side: the colour last set for the project, or null. */
    public @Nullable Color getCustomProjectColor(@NotNull Project project) {
        return colors.get(project);
    }
}
