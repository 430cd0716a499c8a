/*
 * Notification button that starts an asynchronous cache purge and dismisses its notification
 * straight away. If the purge fails, it shows an HTML error dialog with the captured error
 * message.
 */
package unnamed;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;

import dravarel.intellij.extraidetweaks.ErrorCallback;

import org.jetbrains.annotations.NotNull;

class PurgeCacheAction extends NotificationAction {

    /**
     * Held so actionPerformed can hide and expire the notification that offered the purge.
     */
    private final Notification notification;

    PurgeCacheAction(String text, Notification notification) {
        super(text);
        this.notification = notification;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        ErrorCallback onError = new ErrorCallback() {
            @Override
            public void run() {
                Messages.showErrorDialog("<html>" + "Failed to delete plugins browser cache.<br>Error message:<br><code>"
                    + getErrorMessage() + "</code></html>", "Error");
            }
        };

        // The success callback does nothing. The balloon is closed below right away, before the
        // background purge finishes.
        PluginCacheTools.purgePluginCache(() -> {
        }, onError);

        this.notification.hideBalloon();
        this.notification.expire();
    }
}
