/*
 * At IDE frame creation, starts the background task TrustedLocationsTools::scanTrustedLocations
 * once per application start, but only when both the global feature switch and the work-folders
 * setting are on; otherwise it does nothing.
 */
package unnamed;

import com.intellij.ide.AppLifecycleListener;

import java.util.List;

import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NotNull;

/**
 * Explore trusted locations each time the IDE is opened.
 */
public class TrustedLocationsStartup implements AppLifecycleListener
{
    @Override
    public void appFrameCreated(@NotNull List<String> commandLineArgs)
    {
        if (SettingsIDEService.getInstance().getEnableAllFeatures()
            && SettingsIDEService.getInstance().getEnableWorkFolders())
        {
            BackgroundTasks.runInBackground("Find projects in trusted paths", true, TrustedLocationsTools::scanTrustedLocations);
        }
    }
}
