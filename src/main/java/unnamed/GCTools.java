/*
 * Runs garbage collection in the IDE's own JVM and in other local JVMs whose display names match
 * configured regex patterns, either once or on a schedule. In-process GC is a fixed-delay task on
 * the application scheduler that calls System.gc(). Other JVMs are reached by launching jcmd with
 * "<pid> GC.run" for each matching VM. findJcmd finds the jcmd executable through a chain of
 * sources and caches the first automatic hit in the static jcmdPath, which locateExecutable also
 * writes. Each schedule is one static ScheduledFuture guarded by its own lock, so scheduling again
 * has no effect until the matching cancel method clears it.
 */
package unnamed;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.sun.tools.attach.VirtualMachine;
import com.sun.tools.attach.VirtualMachineDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import dravarel.intellij.extraidetweaks.JcmdResult;
import dravarel.intellij.extraidetweaks.PluginBundle;
import dravarel.intellij.extraidetweaks.settings.SettingsIDEService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GCTools {
    @NonNls
    private static final Logger logger = Logger.getInstance(GCTools.class);

    /**
     * Handle of the in-process GC schedule, where null means nothing is scheduled. scheduleGc only
     * creates a task while this is null, so a second call with a different delay is ignored until
     * cancelScheduledGc resets it.
     */
    private static ScheduledFuture<?> gcTask = null;
    /**
     * Handle of the schedule for GC on other JVMs, following the same null-means-idle rule as
     * gcTask but managed by scheduleGcOnMatchingJvms and cancelGcOnMatchingJvms.
     */
    private static ScheduledFuture<?> otherVmGcTask = null;
    /**
     * Last jcmd path found by findJcmd or locateExecutable. No lock guards it, and findJcmd checks
     * again that it exists and is executable before each reuse.
     */
    private static String jcmdPath = null;
    /**
     * Serialises the check-then-create in scheduleGc against cancelScheduledGc, so two concurrent
     * callers cannot both see gcTask as null and schedule two tasks.
     */
    private static final ReentrantLock gcLock = new ReentrantLock();
    /**
     * Plays the same role as gcLock for otherVmGcTask, kept separate so the two schedules never
     * block each other.
     */
    private static final ReentrantLock otherVmGcLock = new ReentrantLock();

    /**
     * Uses the same value as both initial delay and period. For example, delay 10 with MINUTES
     * first runs after 10 minutes, then 10 minutes after each run ends. Does nothing when
     * LicenseChecker.isLicensed() is false or when a task already exists.
     */
    public static void scheduleGc(int delay, TimeUnit timeUnit) {
        gcLock.lock();
        try {
            if (!LicenseChecker.isLicensed()) {
                return;
            }
            if (gcTask == null) {
                // scheduleWithFixedDelay counts the delay from the end of one run to the start of
                // the next, so a slow System.gc() pushes later runs back instead of overlapping
                // them.
                gcTask = AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay(() -> {
                    logger.info("Run scheduled call of System GC");
                    System.gc();
                }, delay, delay, timeUnit);
            }
        } finally {
            gcLock.unlock();
        }
    }

    public static void cancelScheduledGc() {
        gcLock.lock();
        try {
            if (gcTask != null) {
                // cancel(false) lets a GC call already in progress finish, and resetting the field
                // to null lets a later scheduleGc create a fresh task.
                gcTask.cancel(false);
                gcTask = null;
            }
        } finally {
            gcLock.unlock();
        }
    }

    /**
     * Returns the shortened display names of all local JVMs that the Attach API can see, skipping
     * the IDE's own process. Duplicates are kept, and the order follows VirtualMachine.list().
     */
    public static List<String> listJvmNames() {
        List<String> descriptions = new ArrayList<>();
        List<VirtualMachineDescriptor> vmds = VirtualMachine.list();
        // On HotSpot-based JVMs the runtime name has the form pid@host, so the part before '@' is
        // the IDE's pid and is compared with each descriptor id.
        String ide = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        for (VirtualMachineDescriptor vmd : vmds) {
            if (vmd.id().equals(ide)) {
                continue;
            }
            descriptions.add(getVMDisplayName(vmd));
        }
        return descriptions;
    }

    /**
     * Runs the system locate command for the given name and returns the first output line that
     * ends with it, caching that line in jcmdPath. Any non-blank line on stderr, an exception, or
     * no usable line yields Optional.empty().
     */
    private static Optional<String> locateExecutable(String executableName) {
        if (SystemInfo.isLinux || SystemInfo.isMac) {
            try {
                // use the system locate command
                Process p = Runtime.getRuntime().exec(new String[]{"locate", executableName});
                List<String> paths = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.isBlank()) {
                            paths.add(line);
                        }
                    }
                }
                // stdout is drained completely before stderr is read. A single non-blank error
                // line throws away every path collected above.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.isBlank()) {
                            return Optional.empty();
                        }
                    }
                }
                if (!paths.isEmpty()) {
                    // Output lines can contain the name in the middle of a path, so only lines
                    // ending with it are kept. For "bin/jcmd", a line ending in ".../bin/jcmd" is
                    // kept, but one ending in ".../bin/jcmd.1.gz" is dropped.
                    Optional<String> jcmdPath = paths.stream().filter(path -> path.endsWith(executableName)).findFirst();
                    jcmdPath.ifPresent(s -> GCTools.jcmdPath = s);
                    return jcmdPath;
                }
                return Optional.empty();
            } catch (Exception e) {
                logger.warn(e);
                return Optional.empty();
            }
        }
        return Optional.empty();
    }

    /**
     * Tries the sources in this order: the user-configured path (only when checkUserConfiguration
     * is true), the cached jcmdPath, the IDE's bundled runtime, then locate results for bin/jcmd
     * and for jbr/bin/jcmd. Each candidate must exist and be executable. The user path is never
     * cached, while the other hits are stored in jcmdPath so that later calls stop at the cache
     * step.
     */
    public static Optional<String> findJcmd(boolean checkUserConfiguration) {
        if (checkUserConfiguration) {
            try {
                String customExecutablePath = SettingsIDEService.getInstance().getScheduleGCOtherVMsJCMDPath();
                if (customExecutablePath != null && !customExecutablePath.isBlank()) {
                    File customJCMDExec = new File(customExecutablePath);
                    if (customJCMDExec.exists() && customJCMDExec.canExecute()) {
                        return Optional.of(new File(customExecutablePath).getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                // A failure while reading the setting is only logged, and the search falls through
                // to the automatic sources.
                logger.warn(e);
            }
        }

        // Reuse the previously found jcmd
        if (jcmdPath != null) {
            File f = new File(jcmdPath);
            if (f.exists() && f.canExecute()) {
                return Optional.of(jcmdPath);
            }
        }

        // Try IDE's embedded JBR
        File f = new File(PathManager.getBundledRuntimePath() + (SystemInfo.isWindows ? "/bin/jcmd.exe" : "/bin/jcmd"));
        if (f.exists() && f.canExecute()) {
            jcmdPath = f.getAbsolutePath();
            logger.info("Found IDE's JBR jcmd: " + jcmdPath);
            return Optional.of(f.getAbsolutePath());
        }

        // Search a JDK jcmd
        Optional<String> jcmdPathOptional = locateExecutable("bin/jcmd");
        if (jcmdPathOptional.isPresent()) {
            f = new File(jcmdPathOptional.get());
            if (f.exists() && f.canExecute()) {
                jcmdPath = jcmdPathOptional.get();
                logger.info("Found a JDK jcmd: " + jcmdPath);
                return Optional.of(jcmdPath);
            }
        }

        // Search a JBR jcmd
        jcmdPathOptional = locateExecutable("jbr/bin/jcmd");
        if (jcmdPathOptional.isPresent()) {
            f = new File(jcmdPathOptional.get());
            if (f.exists() && f.canExecute()) {
                jcmdPath = jcmdPathOptional.get();
                logger.info("Found a JBR jcmd: " + jcmdPath);
                return Optional.of(jcmdPath);
            }
        }

        return Optional.empty();
    }

    /**
     * Runs jcmd with no arguments, which lists the local JVMs, and returns the trimmed output.
     * When findJcmd finds nothing, it falls back to the bare name "jcmd" resolved through the
     * PATH. ok is true only when stderr had no non-blank line and stdout had at least one. An
     * exception yields ok false with the exception message as the error text.
     */
    public static JcmdResult runJcmd() {
        try {
            String jcmd = "jcmd";
            Optional<String> jcmdPath = findJcmd(true);
            if (jcmdPath.isPresent()) {
                jcmd = jcmdPath.get();
            }
            Process p = Runtime.getRuntime().exec(new String[]{jcmd});
            StringBuilder out = new StringBuilder(), err = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isBlank()) {
                        // Blank lines are dropped, and lines longer than 120 characters are cut to
                        // their first 115 plus "...". For example, a 200-character line becomes
                        // 118 characters, while a 120-character line stays whole.
                        out.append(line.length() > 120 ? (line.substring(0, 115) + "...") : line).append("\n");
                    }
                }
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isBlank()) {
                        err.append(line.length() > 120 ? (line.substring(0, 115) + "...") : line).append("\n");
                    }
                }
            }
            final boolean ok = err.isEmpty() && !out.isEmpty();
            return new JcmdResult(ok, out.toString(), err.toString());
        } catch (Exception e) {
            logger.warn(e);
            return new JcmdResult(false, "", e.getLocalizedMessage());
        }
    }

    /**
     * Trims the display name and keeps only the part before the first space, dropping any
     * arguments that follow. For example, "app.Main --port 8080" becomes "app.Main", and a blank
     * display name becomes "".
     */
    private static String getVMDisplayName(@NotNull VirtualMachineDescriptor vm) {
        String name = vm.displayName().trim();
        if (name.contains(" ")) {
            name = name.substring(0, name.indexOf(" "));
        }
        return name;
    }

    /**
     * Queues a cancellable background task. It finds every local JVM other than the IDE whose
     * shortened display name fully matches at least one pattern, then runs "jcmd <pid> GC.run" on
     * each in turn. Each jcmd call is limited to 8 seconds and the whole scan to 60 seconds.
     * Afterwards, every jcmd process started is destroyed, forcibly if it survives. Returns at
     * once when unlicensed; exceptions while building or queuing the task are only logged.
     */
    public static void runGcOnMatchingJvms(List<Pattern> vmMatchingPatterns) {
        if (!LicenseChecker.isLicensed()) {
            return;
        }
        try {
            ResourceBundle bundle = PluginBundle.getBundle();
            Task.Backgroundable task = new Task.Backgroundable(
                    null,
                    bundle.getString("gc.bgtask.label"),
                    true
            ) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    // Stays indeterminate until the first matching VM is processed, because only
                    // then is a real fraction known.
                    progressIndicator.setIndeterminate(true);

                    // Collects every jcmd process started by the worker threads, so the finally
                    // block below can kill any that survive a timeout.
                    Set<Process> jcmdProcesses = ConcurrentHashMap.newKeySet();

                    // search matching JVMs and run GC on them in a separate thread
                    ScheduledExecutorService mainExecutor = Executors.newScheduledThreadPool(1);
                    Future<?> mainFuture = mainExecutor.submit(() -> {
                        List<VirtualMachineDescriptor> allVMs = VirtualMachine.list();
                        List<VirtualMachineDescriptor> matchingVMs = new ArrayList<>();
                        allVMs.forEach((VirtualMachineDescriptor vm) -> {
                            String name = getVMDisplayName(vm);
                            // matches() requires the whole shortened name to match. The pattern
                            // "Main" therefore does not select "app.Main", and an empty pattern
                            // list selects nothing.
                            boolean matching = vmMatchingPatterns.stream().anyMatch(pattern -> pattern.matcher(name).matches());
                            String pid = vm.id();
                            String ide = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
                            if (pid.equals(ide)) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Ignoring IDE's JVM");
                                }
                            } else if (matching) {
                                matchingVMs.add(vm);
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Found JVM with display name: '" + name + "', PID: " + pid);
                                }
                            } else if (logger.isDebugEnabled()) {
                                logger.debug("Ignoring JVM because display name did not match any configured pattern: " + Arrays.toString(vmMatchingPatterns.stream().map(Pattern::toString).toArray()));
                            }
                        });

                        // i counts from 1, so the fraction after the k-th VM is k/n; three matches
                        // give 0.33, 0.67 and 1.0. Cancelling from the progress UI stops before
                        // the next VM but does not interrupt the current one.
                        int i = 0;
                        for (VirtualMachineDescriptor vm : matchingVMs) {
                            i++;
                            if (progressIndicator.isCanceled()) {
                                break;
                            }
                            progressIndicator.setIndeterminate(false);

                            String vmName = getVMDisplayName(vm);
                            String pid = vm.id();
                            progressIndicator.setFraction(i / (float) matchingVMs.size());

                            progressIndicator.setText2(vmName);

                            logger.info("Run GC by invoking 'jcmd " + pid + " GC.run' on JVM '" + vmName + "'");

                            // run jcmd in a separate thread so that a timeout can be applied
                            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                            Future<?> future = executor.submit(() -> {
                                try {
                                    String jcmd = "jcmd";
                                    // findJcmd runs again for each VM. After the first automatic
                                    // success it returns the cached jcmdPath, but a configured
                                    // user path is checked again every time.
                                    Optional<String> jcmdPath = findJcmd(true);
                                    if (jcmdPath.isPresent()) {
                                        jcmd = jcmdPath.get();
                                    }
                                    Process p = Runtime.getRuntime().exec(new String[]{jcmd, pid, "GC.run"});
                                    // The process is registered before its output is read, so one
                                    // that hangs here is still reached by the cleanup in the outer
                                    // finally block.
                                    jcmdProcesses.add(p);
                                    // log standard output
                                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            // jcmd prints the target pid followed by a colon as a
                                            // header line. That line is skipped so only the
                                            // command's own output is logged.
                                            if (!line.equals(pid + ":")) {
                                                logger.info("Standard output of the jcmd command 'jcmd " + pid + " GC.run': " + line);
                                            }
                                        }
                                    }
                                    // log errors if any
                                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            if (!line.equals(pid + ":")) {
                                                logger.warn("Standard error output of the jcmd command 'jcmd " + pid + " GC.run': " + line);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.warn(e);
                                }
                            });
                            try {
                                // wait a maximum of 8s
                                future.get(8, TimeUnit.SECONDS);
                            } catch(TimeoutException e) {
                                logger.warn("Timeout (jcmd)");
                                // A timeout and any other failure are handled the same way: the
                                // worker is cancelled with interruption and the loop moves on to
                                // the next VM instead of stopping.
                                future.cancel(true);
                            } catch (Exception e) {
                                logger.warn(e);
                                future.cancel(true);
                            } finally {
                                executor.shutdownNow();
                            }
                        }
                    });

                    try {
                        // wait a maximum of 1 min
                        mainFuture.get(60, TimeUnit.SECONDS);
                    } catch (TimeoutException e) {
                        logger.warn("Timeout (main function)");
                        mainFuture.cancel(true);
                    } catch (Exception e) {
                        logger.warn(e);
                        mainFuture.cancel(true);
                    } finally {
                        mainExecutor.shutdownNow();
                        // Cancelling the indicator also makes the scanning loop stop before its
                        // next VM if it is still running after a timeout here.
                        progressIndicator.cancel();

                        // Each recorded jcmd process is logged with its exit code, or as still
                        // alive, and then destroyed. destroyForcibly is used only when a normal
                        // destroy leaves it running.
                        jcmdProcesses.forEach(process -> {
                            try {
                                if (process.isAlive()) {
                                    logger.warn("jcmd (pid " + process.pid() + ") is still alive. Will try to kill it");
                                } else {
                                    logger.info("jcmd (pid " + process.pid() + ") exited with value " + process.exitValue());
                                }
                                process.destroy();
                                if (process.isAlive()) {
                                    process.destroyForcibly();
                                }
                            } catch (Exception e) {
                                logger.warn(e);
                            }
                        });
                    }
                }
            };
            task.queue();
        } catch (Exception e) {
            logger.warn(e);
        }
    }

    /**
     * Schedules runGcOnMatchingJvms with a separate initial delay and period. For example, 1 and
     * 30 with MINUTES first runs after one minute, then every 30 minutes. Each run only queues a
     * background task, so the delay counts from queuing, not from the end of the jcmd calls. Every
     * run uses the pattern list passed here, so changing patterns needs cancelGcOnMatchingJvms and
     * then a new call. Does nothing when unlicensed or when a task already exists.
     */
    public static void scheduleGcOnMatchingJvms(int initialDelay, int delay, TimeUnit timeUnit, List<Pattern> vmMatchingPatterns) {
        otherVmGcLock.lock();
        try {
            if (!LicenseChecker.isLicensed()) {
                return;
            }
            if (otherVmGcTask == null) {
                otherVmGcTask = AppExecutorUtil.getAppScheduledExecutorService().scheduleWithFixedDelay(() -> {
                    logger.info("Run scheduled call of System GC on selected local JVMs");
                    runGcOnMatchingJvms(vmMatchingPatterns);
                }, initialDelay, delay, timeUnit);
            }
        } finally {
            otherVmGcLock.unlock();
        }
    }

    public static void cancelGcOnMatchingJvms() {
        otherVmGcLock.lock();
        try {
            if (otherVmGcTask != null) {
                // cancel(false) does not interrupt a run in progress, and background tasks that
                // were already queued keep going. Clearing the field allows a new schedule.
                otherVmGcTask.cancel(false);
                otherVmGcTask = null;
            }
        } finally {
            otherVmGcLock.unlock();
        }
    }

}
