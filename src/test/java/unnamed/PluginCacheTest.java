/*
 * Plugins-browser cache: PluginCacheTools.notifyIfCacheLarge posts a notification with purge,
 * show-folder and documentation buttons; what counts and what the purge removes, the 20,000,000-byte
 * threshold, and the error dialog when the purge fails.
 */
package unnamed;

import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.ui.Messages;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Works on the real plugin temp folder, which is emptied before each test together with the
 * recorded notifications and dialogs. File ages are set relative to CacheCleaner's frame time,
 * because that time decides which archives count as old.
 */
class PluginCacheTest {

    /**
     * Milliseconds in one day, used to move modification times around the frame time.
     */
    static final long DAY = 86_400_000L;
    static File cache;

    @BeforeAll
    static void start() {
        PluginTestSupport.setLicence(true);
        PluginTestSupport.startHost();
        // Read after startHost, so PathManager gives the host's plugin temp path.
        cache = new File(PathManager.getPluginTempPath());
    }

    @BeforeEach
    void clean() throws IOException {
        Notifications.Bus.clear();
        Messages.reset();
        // The cache folder must exist here, because listFiles returns null otherwise.
        for (File f : cache.listFiles()) {
            deleteTree(f.toPath());
        }
    }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parents; failed deletes are ignored.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    /** A sparse file in the cache, modified one day before (age 1) or after (age -1) the frame time. */
    static void file(String name, long size, int age) throws IOException {
        File f = new File(cache, name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its size without writing data, so 20 MB costs no disk
            // writes.
            r.setLength(size);
        }
        // age 1 dates the file one day before the frame time and age -1 one day after it; a failed
        // setLastModified fails the test.
        assertTrue(f.setLastModified(CacheCleaner.getFrameCreatedTime() - age * DAY));
    }

    static List<Notification> notifyIfLarge() {
        // waitIdle lets the notification be posted before the bus is read.
        PluginCacheTools.notifyIfCacheLarge();
        PluginTestSupport.waitIdle();
        return Notifications.Bus.getAll();
    }

    @Test
    void largeCacheNotificationPurgesAndLinksDoc() throws IOException {
        file("meta/m.json", 20_000_001, 1);
        file("imageCache/i.png", 10, 1);
        Notification n = notifyIfLarge().get(0);
        assertEquals("ExtraIDETweaks", n.getGroupId());
        assertEquals(3, n.getActions().size());
        // Action 2 is the documentation link and action 0 is the purge, which also expires the
        // notification.
        Notification.fire(n, n.getActions().get(2), null);
        assertTrue(BrowserUtil.getBrowsedUrls().get(0).endsWith("extra-ide-tweaks-ide-caches-management.html"));
        Notification.fire(n, n.getActions().get(0), null);
        PluginTestSupport.waitIdle();
        assertTrue(n.isExpired());
        assertFalse(new File(cache, "meta").exists());
        assertFalse(new File(cache, "imageCache").exists());
    }

    @Test
    void notifiesOnlyAbove20000000Bytes() throws IOException {
        file("cache.dat", 20_000_000, 1);
        assertTrue(notifyIfLarge().isEmpty());
        // The second call overwrites cache.dat through setLength; one byte over 20,000,000 is
        // enough to notify.
        file("cache.dat", 20_000_001, 1);
        assertEquals(1, notifyIfLarge().size());
    }

    @Test
    void countsAndPurgesCacheTreesOldArchivesAndOtherTopFiles() throws IOException {
        file("meta/a/m", 6_000_000, 1);
        file("imageCache/i", 7_000_000, 1);
        file("old.jar", 4_000_000, 1);
        file("other.txt", 3_010_000, 1);
        file("new.ZIP", 1_100_000, -1);
        file("p.script", 1_200_000, 1);
        file("sub/s", 1_400_000, 1);
        // Counted: 6,000,000 + 7,000,000 + 4,000,000 + 3,010,000 = 20,010,000 bytes, shown as
        // "20.01 MB" (divided by 1,000,000). new.ZIP, which is newer than the frame time, p.script
        // and sub/s are not counted.
        Notification n = notifyIfLarge().get(0);
        assertTrue(n.getContent().contains(" 20.01 MB"), n.getContent());
        Notification.fire(n, n.getActions().get(0), null);
        PluginTestSupport.waitIdle();
        // The purge removes the counted trees and files and leaves the three uncounted entries in
        // place.
        assertEquals(Set.of("new.ZIP", "p.script", "sub"), Set.of(cache.list()));
        assertTrue(new File(cache, "sub/s").exists());
    }

    @Test
    void failingPurgeShowsErrorWithMessage() throws IOException {
        file("big.dat", 20_000_001, 1);
        Notification n = notifyIfLarge().get(0);
        // Root deletes read-only entries, so the purge is made to fail on a path longer than PATH_MAX:
        // a deep tree is built under meta/a, then "a" is renamed to a 255-character name.
        Path meta = cache.toPath().resolve("meta"), a = meta.resolve("a"), longName = meta.resolve("b".repeat(255));
        Path deep = a;
        // Adds 100-character segments until the path string reaches 3950 characters. Renaming "a"
        // to 255 characters then makes every path below it 254 characters longer.
        while (deep.toString().length() < 3950) {
            deep = deep.resolve("d".repeat(100));
        }
        Files.createDirectories(deep);
        Files.move(a, longName);
        try {
            Notification.fire(n, n.getActions().get(0), null);
            PluginTestSupport.waitIdle();
            Messages.Shown shown = Messages.getShownDialogs().get(0);
            assertEquals("error", shown.kind());
            // The error message names the path that failed inside code tags, and the renamed
            // folder is still there after the failed purge.
            assertTrue(shown.message().contains("<code>" + longName), shown.message());
            assertTrue(Files.exists(longName));
        } finally {
            // The rename back brings the paths under the limit again, so deleteTree can remove the
            // tree.
            Files.move(longName, a);
            deleteTree(meta);
        }
    }
}
