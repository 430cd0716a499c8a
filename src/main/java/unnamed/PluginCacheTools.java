/*
 * Measures and purges the plugin browser cache under the platform's plugin temp path. Sizing and
 * purging share one selection rule: the meta and imageCache trees count in full, JAR and ZIP files
 * count only if modified before the IDE frame was created, SCRIPT files are always kept, and any
 * other top-level file is included. notifyIfCacheLarge uses that size to post a notification whose
 * actions purge, reveal or document the cache. purgePluginCache reports success or an IOException
 * through its two callbacks, and both entry points return early unless LicenseChecker.isLicensed()
 * is true.
 */
package unnamed;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import dravarel.intellij.extraidetweaks.ErrorCallback;
import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.SizeCounter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PluginCacheTools {

    /**
     * Package-visible so ShowCacheDirAction can log under this class's logger.
     */
    @NonNls
    final static Logger LOG = Logger.getInstance(PluginCacheTools.class);

    /**
     * Returns without calling either callback when unlicensed. Otherwise the work runs in the
     * background, so callers cannot assume the cache is gone when this returns. clearCacheCallback
     * runs only after every step has finished without an IOException.
     */
    public static void purgePluginCache(final Runnable clearCacheCallback, final ErrorCallback onError) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        BackgroundTasks.runInBackground("Purge plugins browser cache", () -> {
            try {
                File pluginCacheFile = new File(PathManager.getPluginTempPath());
                // A missing temp directory ends the task quietly, and neither callback is invoked.
                if (!pluginCacheFile.exists()) {
                    return;
                }

                File metaCacheFolder = new File(PathManager.getPluginTempPath(), "meta/");
                if (metaCacheFolder.exists()) {
                    // deleteRecursively throws on the first entry it cannot remove. That skips the
                    // remaining steps and goes to the error callback, leaving the cache partly
                    // purged.
                    deleteRecursively(metaCacheFolder.toPath());
                    LOG.warn("Deleted directory " + metaCacheFolder.toPath());
                }

                File imageCacheFolder = new File(PathManager.getPluginTempPath(), "imageCache/");
                if (imageCacheFolder.exists()) {
                    deleteRecursively(imageCacheFolder.toPath());
                    LOG.warn("Deleted directory " + imageCacheFolder.toPath());
                }

                final File[] files = pluginCacheFile.listFiles();
                // Files written after the IDE frame was created are treated as this session's
                // downloads. For example, with a frame time of 1000, a JAR modified at 900 is
                // deleted and one modified at 1200 is kept.
                long frameCreatedTime = CacheCleaner.getFrameCreatedTime();
                if (files != null) {
                    for (File file : files) {
                        // Only top-level regular files are examined, so subdirectories other than
                        // the two removed above stay in place.
                        if (file.isFile()) {
                            String fileName = file.getName().toUpperCase();
                            if (fileName.endsWith(".JAR") || fileName.endsWith(".ZIP")) {
                                if (file.lastModified() < frameCreatedTime) {
                                    // File.delete reports failure by returning false instead of
                                    // throwing, so these per-file deletions can never reach the
                                    // error callback.
                                    file.delete();
                                    LOG.info("Deleted plugin file " + file.getAbsolutePath() + " " + file.lastModified() + "<" + frameCreatedTime);
                                } else {
                                    LOG.info("Kept plugin file " + file.getAbsolutePath() + ", this looks like a pending install or a live update");
                                }
                            } else if (fileName.endsWith(".SCRIPT")) {
                                LOG.info(fileName + " detected, which means some pending plugin installations or updates");
                            } else {
                                file.delete();
                                LOG.info("Deleted file " + file.getAbsolutePath());
                            }
                        }
                    }
                }

                clearCacheCallback.run();
            } catch (IOException e) {
                LOG.warn("Failed to delete plugins browser cache: " + PathManager.getPluginTempPath(), e);
                onError.setErrorMessage(e.getLocalizedMessage());
                onError.run();
            }
        });
    }

    /**
     * Returns a formatted size built from the same selection rule as the purge, or the bundle's
     * empty-folder text when the temp directory is missing. Unlike the other entry points, it
     * neither checks the license nor leaves the calling thread.
     */
    public static String getCacheSizeText() {
        File pluginCacheFolder = new File(PathManager.getPluginTempPath());
        return formatCacheSize(pluginCacheFolder);
    }

    public static void notifyIfCacheLarge() {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        // The size walk runs in a background task, and the notification is built and posted from
        // that task.
        BackgroundTasks.runInBackground("Analyze and clear plugins browser cache, only if asked by user", true, () -> {
            File folder = new File(PathManager.getPluginTempPath());
            long cacheSize = computeCacheSize(folder);
            // Only sizes strictly above 20,000,000 bytes trigger the notification, so a cache of
            // exactly 20,000,000 bytes is only logged.
            long defaultThreshold = 20000000L;// 20MB
            if (cacheSize > defaultThreshold) {
                ResourceBundle bundle = PluginBundle.getBundle();
                // The message format receives the human-readable size and a fixed product label as
                // its two arguments.
                Notification notification = new Notification("ExtraIDETweaks",
                    MessageFormat.format(bundle.getString("tools.notif.can-purge-plugin-cache.msg"),
                        StringUtil.formatFileSize(cacheSize),
                        PluginConstants.PLUGIN_NAME
                    ),
                    NotificationType.INFORMATION
                );
                notification.setIcon(PluginIcons.getPluginIcon());
                // PurgeCacheAction receives this notification so it can hide and expire it once
                // the purge has started.
                notification.addAction(new PurgeCacheAction(
                    bundle.getString("tools.notif.can-purge-plugin-cache.accept.btn"), notification
                ));
                notification.addAction(new ShowCacheDirAction(
                    bundle.getString("tools.notif.can-purge-plugin-cache.show.btn"), bundle
                ));
                notification.addAction(new OpenDocAction(
                    bundle.getString("tools.notif.can-purge-plugin-cache.doc.btn")
                ));
                Notifications.Bus.notify(notification);
            } else {
                LOG.warn(cacheSize + " is < " + defaultThreshold);
            }
        });
    }

    /**
     * Sums the sizes of all regular files below the path and returns 0 for a missing path. Walk
     * failures are rethrown unchecked, so one unreadable entry aborts the whole size computation
     * instead of being skipped.
     */
    private static long sizeOfTree(File file) {
        if (!file.exists()) {
            return 0L;
        }
        SizeCounter sizeCounter = new SizeCounter();
        try {
            Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>() {
                @Override
                @NotNull
                public FileVisitResult visitFile(@NotNull Path file,
                                                 @NotNull BasicFileAttributes attrs) {
                    sizeCounter.add(attrs.size());
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            throw new RuntimeException("Failed to estimate folder size", e);
        }
        return sizeCounter.getTotal();
    }

    /**
     * Counts exactly what purgePluginCache would remove: both cache trees in full, JAR and ZIP
     * files older than the frame, and other top-level files except SCRIPT ones. A file whose size
     * cannot be read adds nothing.
     */
    private static long computeCacheSize(final File pluginCacheFile) {
        if (!pluginCacheFile.exists()) {
            return 0L;
        }
        long pluginCacheSize = 0L;
        pluginCacheSize += sizeOfTree(new File(pluginCacheFile, "meta/"));
        pluginCacheSize += sizeOfTree(new File(pluginCacheFile, "imageCache/"));

        final File[] files = pluginCacheFile.listFiles();

        long frameCreatedTime = CacheCleaner.getFrameCreatedTime();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String fileName = file.getName().toUpperCase();
                    if (fileName.endsWith(".JAR") || fileName.endsWith(".ZIP")) {
                        if (file.lastModified() < frameCreatedTime) {
                            try {
                                pluginCacheSize += Files.size(file.toPath());
                            } catch (IOException ignored) {
                            }
                        }
                    } else if (!fileName.endsWith(".SCRIPT")) {
                        try {
                            pluginCacheSize += Files.size(file.toPath());
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        return pluginCacheSize;
    }

    private static String formatCacheSize(final File pluginCacheFile) {
        if (pluginCacheFile.exists()) {
            return StringUtil.formatFileSize(computeCacheSize(pluginCacheFile));
        }
        return PluginBundle.getBundle().getString("tools.folder-size.empty");
    }

    /**
     * Files are deleted as they are visited, and each directory is deleted in postVisitDirectory
     * after its contents, so it is empty when removed. The exc argument is ignored, and any
     * failing Files.delete propagates as an IOException.
     */
    private static void deleteRecursively(Path path) throws IOException {
        Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
            @NotNull
            @Override
            public FileVisitResult visitFile(@NotNull Path file, @NotNull BasicFileAttributes attrs) throws IOException {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @NotNull
            @Override
            public FileVisitResult postVisitDirectory(@NotNull Path dir, IOException exc) throws IOException {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
