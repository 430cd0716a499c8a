/*
 * Stand-in for the IntelliJ Platform: one tool window of a project. Showing or activating a hidden window
 * publishes toolWindowShown on the project bus; title changes are reported to the host log.
 */
package com.intellij.openapi.wm;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolWindow {
    private final ToolWindowManager manager;
    private final String id;
    private final ContentManager contentManager = new ContentManager();
    private volatile String title;
    private volatile String stripeTitle;
    private volatile boolean visible;
    private volatile boolean active;

    ToolWindow(@NotNull ToolWindowManager manager, @NotNull String id) {
        this.manager = manager;
        this.id = id;
        this.title = id;
        this.stripeTitle = id;
    }

    public @NotNull String getId() {
        return id;
    }

    public @NotNull Project getProject() {
        return manager.getProject();
    }

    public @NotNull String getTitle() {
        return title;
    }

    public void setTitle(@NotNull String title) {
        this.title = title;
        StandInHost.log("tool window '" + id + "' title: " + title + " (" + getProject().getName() + ")");
    }

    public @NotNull String getStripeTitle() {
        return stripeTitle;
    }

    public void setStripeTitle(@NotNull String stripeTitle) {
        this.stripeTitle = stripeTitle;
        StandInHost.log("tool window '" + id + "' stripe title: " + stripeTitle + " (" + getProject().getName() + ")");
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public void show() {
        boolean wasVisible = visible;
        visible = true;
        shown(wasVisible, null);
    }

    /**
     * The runnable runs at once on the calling thread, after the flags are set and any
     * toolWindowShown is published, whereas the IntelliJ Platform may run it later, once
     * activation completes.
     */
    public void activate(@Nullable Runnable runnable) {
        boolean wasVisible = visible;
        manager.deactivateAll();
        visible = true;
        active = true;
        shown(wasVisible, runnable);
    }

    private void shown(boolean wasVisible, @Nullable Runnable runnable) {
        if (!wasVisible) {
            StandInHost.log("tool window shown: " + title + " (" + getProject().getName() + ")");
            getProject().getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC).toolWindowShown(this);
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Hiding publishes nothing on the project bus, unlike the IntelliJ Platform, which notifies
     * tool window manager listeners of the state change.
     */
    public void hide() {
        visible = false;
        active = false;
    }

    void deactivate() {
        active = false;
    }

    public @NotNull ContentManager getContentManager() {
        return contentManager;
    }

    @Override
    public String toString() {
        return "ToolWindow '" + id + "'";
    }
}
