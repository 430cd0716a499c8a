/*
 * Notification button that opens the cache-management documentation page in the browser. The
 * address is fixed, and the method uses neither the event nor the notification.
 */
package unnamed;

import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class OpenDocAction extends NotificationAction {

    OpenDocAction(String text) {
        super(text);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        BrowserUtil.browse("https://docs.example/ij-extra-tools-pack-docs/extra-ide-tweaks-ide-caches-management.html");
    }

}
