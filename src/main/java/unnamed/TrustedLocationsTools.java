/*
 * Builds a list of IDE projects from the trusted paths stored in the IDE configuration. It reads
 * the trusted-paths options file into a sorted list of directories, then turns each directory's
 * visible subdirectories into project entries, optionally adding second-level folders that contain
 * an .idea directory. Each result is cached by absolute directory path in a shared map. One
 * reentrant lock serialises every read and rescan, so the background rescan can call
 * getTrustedPaths and findProjectsInPath while it already holds that lock.
 */
package unnamed;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.text.Charsets;

import dravarel.intellij.extraidetweaks.ProjectEntry;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TrustedLocationsTools {

    @NonNls
    private static final Logger log = Logger.getInstance(TrustedLocationsTools.class);

    /**
     * The cached list is the same object that callers receive, so changing a returned list changes
     * the cache entry.
     */
    private static final Map<String, List<ProjectEntry>> projectCache = new ConcurrentHashMap<>();
    private static final ReentrantLock lock = new ReentrantLock();

    public static void scanTrustedLocations() {
        // The task has no project and cannot be cancelled; queue returns at once and the scan runs
        // in the background.
        new Task.Backgroundable(null, "Find projects in Trusted Locations", false) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                progressIndicator.setIndeterminate(true);
                lock.lock();
                try {
                    // Clearing happens under the lock, so other callers wait and never see a
                    // half-filled cache.
                    projectCache.clear();
                    TrustedLocationsTools.getTrustedPaths().forEach(path -> TrustedLocationsTools.findProjectsInPath(new File(path), true, progressIndicator));
                } finally {
                    lock.unlock();
                }
            }
        }.queue();
    }

    @NotNull
    public static List<String> getTrustedPaths() {
        lock.lock();
        try {
            List<String> result = new ArrayList<>();
            // If the file is missing or unreadable, the result stays empty and an empty list is
            // returned.
            File trustedPathsFile = new File(PathManager.getConfigPath() + "/options/trusted-paths.xml");
            if (trustedPathsFile.exists() && trustedPathsFile.canRead()) {
                String strLine;
                // The file is parsed line by line rather than as XML. Reading turns on at the
                // TRUSTED_PATHS option line and turns off at the next line containing a closing
                // option tag.
                boolean reading = false;
                try (BufferedReader br = new BufferedReader(new FileReader(trustedPathsFile, Charsets.UTF_8))) {
                    while ((strLine = br.readLine()) != null) {
                        if (strLine.contains("<option name=\"TRUSTED_PATHS\">")) {
                            reading = true;
                        }
                        if (strLine.contains("</option>")) {
                            reading = false;
                        }

                        if (reading) {
                            if (strLine.contains("<option value=\"")) {
                                // For example, the line <option value="$USER_HOME$/dev" /> becomes
                                // /home/me/dev when user.home is /home/me.
                                strLine = strLine.replace("<option value=\"", "").replace("\" />", "").trim();
                                if (strLine.contains("$USER_HOME$")) {
                                    strLine = strLine.replace("$USER_HOME$", System.getProperty("user.home"));
                                }
                                result.add(strLine);
                            }
                        }
                    }
                } catch (IOException e) {
                    log.warn("Failed to read Trusted Paths", e);
                    // An I/O error discards any paths already collected instead of returning a
                    // partial list.
                    return Collections.emptyList();
                }
            }
            // The paths are sorted case-insensitively, and the returned list cannot be modified.
            return result.stream().sorted(String::compareToIgnoreCase).toList();
        } catch (Exception e) {
            log.warn("Failed to read Trusted Paths", e);
            return Collections.emptyList();
        } finally {
            lock.unlock();
        }
    }

    /**
     * This overload has no progress indicator; taking the lock again here is harmless because the
     * lock is reentrant.
     */
    public static List<ProjectEntry> findProjectsInPath(@NotNull File dir, boolean forceRefresh) {
        lock.lock();
        try {
            return findProjectsInPath(dir, forceRefresh, null);
        } finally {
            lock.unlock();
        }
    }

    public static List<ProjectEntry> findProjectsInPath(@NotNull File dir, boolean forceRefresh, @Nullable ProgressIndicator progressIndicator) {
        String key = dir.getAbsolutePath();
        lock.lock();
        try {
            // Without a forced refresh, a cached key returns the stored list without touching the
            // disk.
            if (!forceRefresh) {
                List<ProjectEntry> cachedProject = projectCache.get(key);

                if (cachedProject != null) {
                    return cachedProject;
                }
            }

            long start = System.currentTimeMillis();
            List<ProjectEntry> result = new ArrayList<>();
            if (progressIndicator != null) {
                progressIndicator.setText("Exploring " + dir.getAbsolutePath());
            }
            // listFiles returns null when the directory does not exist or cannot be read; the
            // empty result is still cached.
            File[] files = dir.listFiles(File::isDirectory);
            if (files != null) {
                SettingsIDEService settingsIDE = SettingsIDEService.getInstance();

                for (File file : files) {
                    if (file.isHidden()) {
                        continue;
                    }
                    if (progressIndicator != null) {
                        progressIndicator.setText2("Exploring " + file.getAbsolutePath());
                    }
                    // Every visible first-level directory is listed, marked by whether it has an
                    // .idea folder.
                    result.add(new ProjectEntry(file, file.getName(), new File(file, ".idea/").exists()));

                    // if settings are set to search projects up to level 1 (1 level of depth under trusted path)
                    if (settingsIDE.getEnableWorkFoldersShowChildrenLvl1()) {
                        // At the second level, only folders with an .idea directory are added,
                        // labelled as parent/child.
                        File[] files2 = file.listFiles(File::isDirectory);
                        if (files2 != null) {
                            for (File f2 : files2) {
                                if (f2.isHidden()) {
                                    continue;
                                }
                                if (new File(f2, ".idea/").exists()) {
                                    result.add(new ProjectEntry(f2, file.getName() + "/" + f2.getName(), true));
                                }
                            }
                        }
                    }
                }
            }

            // Timing is logged only when debug logging is on; a scan taking more than 100ms is
            // raised to a warning.
            if (log.isDebugEnabled()) {
                long duration = System.currentTimeMillis() - start;
                String msg = "findProjectsInPath(" + dir.getPath() + ") executed in " + duration + "ms";
                if (duration > 100) {
                    log.warn(msg);
                } else {
                    log.debug(msg);
                }
            }

            // This overwrites any older entry for the same path, including during a forced
            // refresh.
            projectCache.put(key, result);

            return result;
        } finally {
            lock.unlock();
        }
    }
}
