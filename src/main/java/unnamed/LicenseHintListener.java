/*
 * Runs once the IDE's main frame is created. Four seconds later, on the shared application
 * scheduler, it asks LicenseState to refresh the licence. When the pack id matches one specific
 * value, it also schedules a warning notification that offers a lifetime licence. A persisted
 * settings flag records that the hint was shown, so later starts skip it.
 */
package unnamed;

import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

public class LicenseHintListener implements AppLifecycleListener {

  @Override
  public void appFrameCreated(@NotNull List<String> commandLineArgs) {
    AppExecutorUtil.getAppScheduledExecutorService()
      .schedule(LicenseState::refreshLicense, 4, TimeUnit.SECONDS);

    if ("PEXTRATOOLWINDO".equals(PluginConstants.PACK_ID)) {
      SettingsIDEService settings = SettingsIDEService.getInstance();
      // The notification is only scheduled while the flag is false, which limits the hint to one
      // display per stored settings state.
      if (!settings.getLifetimeLicHintNotifDisplayed2()) {
        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
        scheduler.schedule(() -> {
          ResourceBundle bundle = PluginBundle.getBundle();
          Notification notification = new Notification("ExtraTCI",
            bundle.getString("notif.lifetime-lic-available.title"),
            bundle.getString("notif.lifetime-lic-available.content"),
            NotificationType.WARNING);
          notification.setIcon(PluginIcons.getPluginIcon());
          notification.addAction(new NotificationAction(bundle.getString("notif.lifetime-lic-available.btn")) {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
              // Opens the pricing page in the system browser through BrowserUtil.
              BrowserUtil.browse("https://plugins.jetbrains.com/plugin/26404-extra-toolwindow-colorful-icons-lifetime/pricing#personal");
            }
          });
          Notifications.Bus.notify(notification);
          // The flag is set inside the delayed task and only after posting. If the IDE exits
          // within those four seconds, the hint appears again on the next start.
          settings.setLifetimeLicHintNotifDisplayed2(true);
        }, 4, TimeUnit.SECONDS);
      }
    }
  }

}
