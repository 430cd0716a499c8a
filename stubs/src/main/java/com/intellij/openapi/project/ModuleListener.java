/* Stand-in for the IntelliJ Platform: project bus listener told about modules added to a project. */
package com.intellij.openapi.project;

import com.intellij.openapi.module.Module;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface ModuleListener {
    Topic<ModuleListener> TOPIC = new Topic<>("module events", ModuleListener.class);

    default void modulesAdded(@NotNull Project project, @NotNull List<? extends Module> modules) {
    }
}
