/* Stand-in for the IntelliJ Platform: gives access to the one Application, created on first use. */
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class ApplicationManager {
    private static volatile Application application;

    private ApplicationManager() {
    }

    public static @NotNull Application getApplication() {
        if (application == null) {
            synchronized (ApplicationManager.class) {
                if (application == null) {
                    application = new Application();
                }
            }
        }
        return application;
    }
}
