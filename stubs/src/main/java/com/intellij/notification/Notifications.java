/*
 * Stand-in for the IntelliJ Platform: shows notifications. The stand-in reports each one through
 * StandInHost.log and keeps all of them, in order, in a list that Bus.getAll returns.
 */
package com.intellij.notification;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Notifications {

    void notify(@NotNull Notification notification);

    final class Bus {
        private static final List<Notification> ALL = new CopyOnWriteArrayList<>();

        private Bus() {
        }

        public static void notify(@NotNull Notification notification) {
            notify(notification, null);
        }

        public static void notify(@NotNull Notification notification, @Nullable Project project) {
            ALL.add(notification);
            StringBuilder line = new StringBuilder("notification: [").append(notification.getType()).append("] ");
            if (!notification.getTitle().isEmpty()) {
                line.append(notification.getTitle()).append(": ");
            }
            line.append(notification.getContent());
            List<AnAction> actions = notification.getActions();
            if (!actions.isEmpty()) {
                line.append(" [buttons:");
                actions.forEach(a -> line.append(" '").append(a.getTemplatePresentation().getText()).append("'"));
                line.append("]");
            }
            if (project != null) {
                line.append(" (project ").append(project.getName()).append(")");
            }
            StandInHost.log(line.toString());
        }

        /** Every notification shown so far, oldest first. */
        public static @NotNull List<Notification> getAll() {
            return List.copyOf(ALL);
        }

        public static void clear() {
            ALL.clear();
        }
    }
}
