/*
 * Stand-in for the IntelliJ Platform: opens a settings page. The page class is created through its
 * no-arg constructor, its component created and reset, and the request reported. With a display the
 * page is shown in a modal dialog no larger than the screen, where OK applies it when modified;
 * headless, it stays open (not disposed). The last page opened is kept for tests (getLastConfigurable).
 */
package com.intellij.openapi.options;

import com.intellij.idea.StandInHost;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ShowSettingsUtil {
    private static volatile @Nullable Configurable lastConfigurable;

    public static @NotNull ShowSettingsUtil getInstance() {
        return ApplicationManager.getApplication().getService(ShowSettingsUtil.class);
    }

    public static @Nullable Configurable getLastConfigurable() {
        return lastConfigurable;
    }

    public <T extends Configurable> void showSettingsDialog(@Nullable Project project, @NotNull Class<T> configurableClass) {
        T configurable;
        try {
            Constructor<T> constructor = configurableClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            configurable = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create settings page " + configurableClass.getName(), e);
        }
        Runnable open = () -> {
            JComponent component = configurable.createComponent();
            configurable.reset();
            lastConfigurable = configurable;
            StandInHost.log("settings dialog: " + configurable.getDisplayName()
                    + (project != null ? " (project " + project.getName() + ")" : ""));
            if (!GraphicsEnvironment.isHeadless()) {
                showModal(configurable, component);
            }
        };
        if (GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
            open.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(open);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }

    private static void showModal(@NotNull Configurable configurable, @Nullable JComponent component) {
        if (component != null) {
            // Room is left for the dialog's title bar and buttons.
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            Dimension size = component.getPreferredSize();
            component.setPreferredSize(new Dimension(Math.min(size.width, screen.width - 100), Math.min(size.height, screen.height - 150)));
        }
        try {
            while (JOptionPane.showConfirmDialog(null, component, configurable.getDisplayName(), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                if (!configurable.isModified()) {
                    break;
                }
                try {
                    configurable.apply();
                    StandInHost.log("settings applied: " + configurable.getDisplayName());
                    break;
                } catch (ConfigurationException e) {
                    Messages.showErrorDialog(String.valueOf(e.getMessage()), e.getTitle());
                }
            }
        } finally {
            configurable.disposeUIResources();
        }
    }
}
