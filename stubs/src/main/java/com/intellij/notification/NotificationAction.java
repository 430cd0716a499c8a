/* Stand-in for the IntelliJ Platform: a notification button; it reads its notification from the event's context. */
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NotificationAction extends DumbAwareAction {

    public NotificationAction(@Nullable String text) {
        super(text);
    }

    /** Needs Notification.KEY in the context, as Notification.fire provides. */
    @Override
    public final void actionPerformed(@NotNull AnActionEvent e) {
        Notification notification = e.getData(Notification.KEY);
        if (notification == null) {
            throw new IllegalStateException("no notification in the context of " + this);
        }
        actionPerformed(e, notification);
    }

    public abstract void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification);
}
