/*
 * Decides once per application session whether the feature is licensed and caches that answer in a
 * static field. The first caller fetches a fresh result, falls back to the value stored in the
 * settings, and schedules four later re-checks that only refresh the stored value.
 */
package unnamed;

import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

public class LicenseChecker
{
    /**
     * null means not yet decided; after the first completed isLicensed call it holds the answer
     * returned to every later caller.
     */
    private static Boolean licenseOk = null;
    private static final ReentrantLock lock = new ReentrantLock();

    public static boolean isLicensed()
    {
        // only one license check at a time
        lock.lock();
        try
        {
            // Concurrent first callers wait on the lock and then take this branch, so the fetch
            // and the scheduling happen once.
            if (licenseOk != null)
            {
                return licenseOk;
            }

            Boolean oldLicenseResult = SettingsIDEService.getLicenseOKInCfg();
            Boolean latestResult = LicenseFetcher.checkLicense("PEXTPACK");

            // check the license again a few times after IDE startup and store the result
            AppExecutorUtil.getAppScheduledExecutorService().schedule(
                () -> SettingsIDEService.setLicenseOKInCfg(LicenseFetcher.checkLicense("PEXTPACK")), 5, TimeUnit.SECONDS);
            AppExecutorUtil.getAppScheduledExecutorService().schedule(
                () -> SettingsIDEService.setLicenseOKInCfg(LicenseFetcher.checkLicense("PEXTPACK")), 20, TimeUnit.SECONDS);
            AppExecutorUtil.getAppScheduledExecutorService().schedule(
                () -> SettingsIDEService.setLicenseOKInCfg(LicenseFetcher.checkLicense("PEXTPACK")), 4, TimeUnit.MINUTES);
            AppExecutorUtil.getAppScheduledExecutorService().schedule(
                () -> SettingsIDEService.setLicenseOKInCfg(LicenseFetcher.checkLicense("PEXTPACK")), 60, TimeUnit.MINUTES);

            // Precedence is fresh result, then stored result, then true. Example: the fetch
            // returns null and the config holds false, giving false; with both null the answer is
            // true.
            if (latestResult != null)
            {
                licenseOk = latestResult;
            }
            else
            {
                if (oldLicenseResult == null)
                {
                    // no stored result yet: default to licensed
                    licenseOk = true;
                }
                else
                {
                    // fall back to the stored result
                    licenseOk = oldLicenseResult;
                }
            }

            return licenseOk;
        }
        finally
        {
            lock.unlock();
        }
    }
}
