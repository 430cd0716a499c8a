/*
 * Runs when the IDE frame appears. It stamps the time into a static field and, in beta runs with
 * all features enabled, schedules cache-size checks.
 */
package unnamed;

import com.intellij.ide.AppLifecycleListener;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

/**
 * Records when the IDE frame was created and, in beta mode, schedules periodic cache checks.
 */
public class CacheCleaner implements AppLifecycleListener {

    /**
     * Stays 0 until appFrameCreated runs.
     */
    private static long frameCreatedTime;

    /**
     * @return when the IDE frame was created, in ms since Epoch.
     */
    public static long getFrameCreatedTime() {
        return frameCreatedTime;
    }

    @Override
    public void appFrameCreated(@NotNull List<String> commandLineArgs) {
        frameCreatedTime = System.currentTimeMillis();
        // A missing property parses as false, so checks are scheduled only when it is set to true.
        boolean isBeta = Boolean.parseBoolean(System.getProperty("extra-plugins.beta"));
        if (!isBeta) {
            return;
        }

        if (SettingsIDEService.getInstance().getEnableAllFeatures()) {
            // One check fires after two seconds, and another fires daily starting one day later.
            // The setting is read only here, so later changes neither start nor stop these checks.
            AppExecutorUtil.getAppScheduledExecutorService().schedule(
                    PluginCacheTools::notifyIfCacheLarge,
                    2, TimeUnit.SECONDS);
            AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay(
                    PluginCacheTools::notifyIfCacheLarge,
                    1, 1, TimeUnit.DAYS);
        }
    }
}
