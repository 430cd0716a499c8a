/*
 * Stand-in for the IntelliJ Platform: opens web pages in the system browser. The stand-in only reports
 * the hand-off (StandInHost.log) and records the URL (getBrowsedUrls); no browser is started.
 */
package com.intellij.ide;

import com.intellij.idea.StandInHost;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BrowserUtil {
    private static final List<String> BROWSED = new CopyOnWriteArrayList<>();

    private BrowserUtil() {
    }

    public static void browse(@NotNull String url) {
        BROWSED.add(url);
        StandInHost.log("browse " + url);
    }

    /** URLs handed to the browser, oldest first. */
    public static @NotNull List<String> getBrowsedUrls() {
        return List.copyOf(BROWSED);
    }
}
