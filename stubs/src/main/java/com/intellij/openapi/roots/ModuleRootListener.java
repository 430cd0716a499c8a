/* Stand-in for the IntelliJ Platform: project bus listener told when module roots changed. */
package com.intellij.openapi.roots;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

public interface ModuleRootListener {
    Topic<ModuleRootListener> TOPIC = new Topic<>("module roots changes", ModuleRootListener.class);

    default void rootsChanged(@NotNull ModuleRootEvent event) {
    }
}
