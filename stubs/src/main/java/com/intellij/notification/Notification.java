/*
 * Stand-in for the IntelliJ Platform: a balloon notification with its buttons (actions). fire runs one
 * of its actions the way a click on the button does, with the notification in the event's context.
 */
package com.intellij.notification;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

public class Notification {
    public static final DataKey<Notification> KEY = DataKey.create("Notification");

    private final String groupId;
    private final String title;
    private final String content;
    private final NotificationType type;
    private final List<AnAction> actions = new CopyOnWriteArrayList<>();
    private @Nullable Icon icon;
    private volatile boolean balloonHidden;
    private volatile boolean expired;

    public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public Notification(@NotNull String groupId, @NotNull String content, @NotNull NotificationType type) {
        this(groupId, "", content, type);
    }

    public @NotNull String getGroupId() {
        return groupId;
    }

    public @NotNull String getTitle() {
        return title;
    }

    public @NotNull String getContent() {
        return content;
    }

    public @NotNull NotificationType getType() {
        return type;
    }

    public @Nullable Icon getIcon() {
        return icon;
    }

    public @NotNull Notification setIcon(@Nullable Icon icon) {
        this.icon = icon;
        return this;
    }

    public @NotNull Notification addAction(@NotNull AnAction action) {
        actions.add(action);
        return this;
    }

    public @NotNull List<AnAction> getActions() {
        return List.copyOf(actions);
    }

    /**
     * Only a flag is set here; the platform class also closes the balloon shown on screen.
     */
    public void hideBalloon() {
        balloonHidden = true;
    }

    public boolean isBalloonHidden() {
        return balloonHidden;
    }

    public void expire() {
        if (!expired) {
            expired = true;
            balloonHidden = true;
            StandInHost.log("notification expired: " + (title.isEmpty() ? content : title));
        }
    }

    public boolean isExpired() {
        return expired;
    }

    /** Clicks the button: runs the action with this notification (and the parent context, if any) in its context. */
    public static void fire(@NotNull Notification notification, @NotNull AnAction action, @Nullable DataContext parent) {
        DataContext context = SimpleDataContext.builder().add(KEY, notification).setParent(parent).build();
        AnActionEvent event = AnActionEvent.createFromDataContext("Notification", action.getTemplatePresentation().clone(), context);
        StandInHost.log("notification button clicked: " + event.getPresentation().getText());
        action.actionPerformed(event);
    }
}
