/*
 * Stand-in for the IntelliJ Platform: the application container. It holds the application services and
 * message bus, runs code on the Swing event thread and on a pool of daemon threads, and can wait until
 * both are idle (host side).
 */
package com.intellij.openapi.application;

import com.intellij.idea.PluginXmlLoader;
import com.intellij.idea.ServiceContainer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * invokeLater here is a bare SwingUtilities.invokeLater, so queued code can run while a modal
 * dialog is open, whereas the platform's invokeLater without a modality state holds such code
 * until the dialog closes.
 */
public class Application {
    private static final Logger LOG = Logger.getInstance(Application.class);
    private final ServiceContainer services = new ServiceContainer(PluginXmlLoader.APP_SERVICES, null, null);
    private final MessageBus messageBus = new MessageBus();
    private final AtomicInteger pending = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ApplicationPool");
        t.setDaemon(true);
        return t;
    });

    Application() {
    }

    public <T> T getService(@NotNull Class<T> serviceClass) {
        return services.getService(serviceClass);
    }

    public @NotNull MessageBus getMessageBus() {
        return messageBus;
    }

    public boolean isDispatchThread() {
        return SwingUtilities.isEventDispatchThread();
    }

    public void invokeLater(@NotNull Runnable runnable) {
        pending.incrementAndGet();
        SwingUtilities.invokeLater(() -> track(runnable));
    }

    public void invokeAndWait(@NotNull Runnable runnable) {
        if (isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error er) {
                throw er;
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public @NotNull Future<?> executeOnPooledThread(@NotNull Runnable runnable) {
        pending.incrementAndGet();
        return pool.submit(() -> track(runnable));
    }

    private void track(Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException | Error e) {
            LOG.error("uncaught exception", e);
            throw e;
        } finally {
            pending.decrementAndGet();
        }
    }

    /** Host side: waits until no pooled or event-thread work queued here is left; false on timeout. */
    public boolean waitForIdle(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (pending.get() == 0) {
                if (!isDispatchThread()) {
                    invokeAndWait(() -> { });
                }
                if (pending.get() == 0) {
                    return true;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return pending.get() == 0;
    }
}
