/*
 * Notification button that opens the plugin temp directory in the desktop file manager. If the
 * directory does not exist, it instead shows an information dialog whose localized text includes
 * the directory's absolute path.
 */
package unnamed;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.ui.Messages;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

class ShowCacheDirAction extends NotificationAction {

    /**
     * Bundle that supplies the dialog's message and title keys. notifyIfCacheLarge passes in the
     * plugin bundle.
     */
    private final ResourceBundle bundle;

    ShowCacheDirAction(String text, ResourceBundle bundle) {
        super(text);
        this.bundle = bundle;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        File cacheDir = new File(PathManager.getPluginTempPath());
        if (cacheDir.exists()) {
            try {
                // A failure to open the directory is only logged through PluginCacheTools' logger,
                // so the user gets no feedback when it happens.
                Desktop.getDesktop().open(cacheDir);
            } catch (IOException ex) {
                PluginCacheTools.LOG.warn("Failed to open the plugins browser cache directory", ex);
            }
        } else {
            Messages.showInfoMessage(MessageFormat.format(
                bundle.getString("caches-management.btn.show-in-explorer.error-message"),
                cacheDir.getAbsolutePath()
            ), bundle.getString("caches-management.btn.show-in-explorer.error-title"));
        }
    }

}
