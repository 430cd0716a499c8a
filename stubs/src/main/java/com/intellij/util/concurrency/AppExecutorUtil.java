/* Stand-in for the IntelliJ Platform: the application-wide scheduled executor (daemon threads). */
package com.intellij.util.concurrency;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppExecutorUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ScheduledExecutorService SCHEDULED = new ScheduledThreadPoolExecutor(4, r -> {
        Thread t = new Thread(r, "AppScheduledExecutor-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private AppExecutorUtil() {
    }

    /**
     * A caller can shut this shared pool down; the platform's shared executor refuses shutdown.
     */
    public static @NotNull ScheduledExecutorService getAppScheduledExecutorService() {
        return SCHEDULED;
    }
}
