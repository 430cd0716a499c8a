/* Stand-in for the IntelliJ Platform: application bus listener told when the IDE frame is up. */
package com.intellij.ide;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface AppLifecycleListener {
    Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);

    default void appFrameCreated(@NotNull List<String> commandLineArgs) {
    }
}
