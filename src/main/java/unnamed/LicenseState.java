/*
 * Caches whether the plugin is licensed. The first isLicensed call holds the lock while it fetches
 * the status, falling back first to the value stored in settings and then to true. It also
 * schedules four refreshLicense runs that fetch the status again and store it. Later calls return
 * the cached value without fetching.
 */
package unnamed;

import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

public class LicenseState {

    /**
     * Null until a status is known; after that it is only replaced by another non-null value.
     */
    private static Boolean cachedLicenseOk = null;
    private static final ReentrantLock licenseLock = new ReentrantLock();

    public static void refreshLicense() {
        Boolean isLicensed;
        isLicensed = LicenseFetcher.checkLicense("PEXTPACK");
        // The fetched result is written to settings even when it is null; only a non-null result
        // replaces the cache.
        SettingsIDEService.setLicenseOKInCfg(isLicensed);
        if (isLicensed != null) {
            cachedLicenseOk = isLicensed;
        }
    }

    public static boolean isLicensed() {
        licenseLock.lock();
        try {
            if (cachedLicenseOk != null) {
                return cachedLicenseOk;
            }
            Boolean isLicenseOkFromSettings = SettingsIDEService.getLicenseOKInCfg();
            Boolean isLicensed = LicenseFetcher.checkLicense("PEXTPACK");
            // Refreshes run 5 s, 20 s, 4 min and 1 h after the first lookup; refreshLicense does
            // not take the lock.
            AppExecutorUtil.getAppScheduledExecutorService().schedule(LicenseState::refreshLicense, 5, TimeUnit.SECONDS);
            AppExecutorUtil.getAppScheduledExecutorService().schedule(LicenseState::refreshLicense, 20, TimeUnit.SECONDS);
            AppExecutorUtil.getAppScheduledExecutorService().schedule(LicenseState::refreshLicense, 4, TimeUnit.MINUTES);
            AppExecutorUtil.getAppScheduledExecutorService().schedule(LicenseState::refreshLicense, 1, TimeUnit.HOURS);
            if (isLicensed != null) {
                cachedLicenseOk = isLicensed;
            } else {
                // Example: if the fetch returns null and settings hold false, the result is false;
                // if both are null, it is true.
                if (isLicenseOkFromSettings == null) {
                    cachedLicenseOk = true;
                } else {
                    cachedLicenseOk = isLicenseOkFromSettings;
                }
            }
            return cachedLicenseOk;
        } finally {
            licenseLock.unlock();
        }
    }

}
