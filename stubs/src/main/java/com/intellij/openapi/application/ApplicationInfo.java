/* Stand-in for the IntelliJ Platform: IDE version data, from the properties idea.stand-in.major and idea.stand-in.build. */
package com.intellij.openapi.application;

import com.intellij.openapi.util.BuildNumber;
import org.jetbrains.annotations.NotNull;

public class ApplicationInfo {
    public static @NotNull ApplicationInfo getInstance() {
        return ApplicationManager.getApplication().getService(ApplicationInfo.class);
    }

    public @NotNull String getMajorVersion() {
        return System.getProperty("idea.stand-in.major", "2024");
    }

    public @NotNull BuildNumber getBuild() {
        return BuildNumber.fromString(System.getProperty("idea.stand-in.build", "243.1"));
    }
}
