/*
 * Stand-in for the IntelliJ Platform: the application's registry of actions by id, and the runner that
 * updates and performs an action. It registers the platform action "WelcomeScreen.Plugins" itself,
 * which opens the plugin manager through PluginManagerConfigurableService.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginManagerConfigurableService;
import com.intellij.idea.StandInHost;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class ActionManager {
    private final Map<String, AnAction> actions = new LinkedHashMap<>();

    public ActionManager() {
        registerAction("WelcomeScreen.Plugins", new AnAction("Plugins...") {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                PluginManagerConfigurableService.getInstance().showPluginConfigurableAndEnable(e.getProject(), new String[0]);
            }
        });
    }

    public static @NotNull ActionManager getInstance() {
        return ApplicationManager.getApplication().getService(ActionManager.class);
    }

    /** Throws IllegalArgumentException when the id is already taken. */
    public synchronized void registerAction(@NotNull String actionId, @NotNull AnAction action) {
        if (actions.containsKey(actionId)) {
            throw new IllegalArgumentException("action id already registered: " + actionId);
        }
        actions.put(actionId, action);
    }

    public synchronized @Nullable AnAction getAction(@NotNull String actionId) {
        return actions.get(actionId);
    }

    public synchronized @Nullable String getId(@NotNull AnAction action) {
        for (Map.Entry<String, AnAction> entry : actions.entrySet()) {
            if (entry.getValue() == action) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Runs the action as if invoked from the component: the context only holds the component. With
     * now=false the run is queued on the Swing event thread. Returns whether it was performed
     * (always false when queued).
     */
    public boolean tryToExecute(@NotNull AnAction action, @Nullable InputEvent inputEvent, @Nullable Component contextComponent,
                                @Nullable String place, boolean now) {
        DataContext context = SimpleDataContext.builder().add(PlatformDataKeys.CONTEXT_COMPONENT, contextComponent).build();
        String actualPlace = place != null ? place : "unknown";
        if (now) {
            return execute(action, context, actualPlace, inputEvent);
        }
        SwingUtilities.invokeLater(() -> execute(action, context, actualPlace, inputEvent));
        return false;
    }

    /**
     * Builds an event with a fresh copy of the action's template presentation, runs update and, when
     * the presentation is then enabled and visible, actionPerformed. Returns whether it was performed.
     */
    public boolean execute(@NotNull AnAction action, @NotNull DataContext context, @NotNull String place,
                           @Nullable InputEvent inputEvent) {
        AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), place, inputEvent);
        action.update(event);
        String name = getId(action);
        if (name == null) {
            name = String.valueOf(event.getPresentation().getText());
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
            StandInHost.log("action " + name + " not performed (disabled or hidden) at " + place);
            return false;
        }
        StandInHost.log("action " + name + " performed at " + place);
        action.actionPerformed(event);
        return true;
    }
}
