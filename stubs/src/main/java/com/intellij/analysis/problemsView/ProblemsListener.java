/* Stand-in for the IntelliJ Platform: project bus listener told when problems appear, change or go away. */
package com.intellij.analysis.problemsView;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

public interface ProblemsListener {
    Topic<ProblemsListener> TOPIC = new Topic<>("problems", ProblemsListener.class);

    void problemAppeared(@NotNull Problem problem);

    void problemDisappeared(@NotNull Problem problem);

    void problemUpdated(@NotNull Problem problem);
}
