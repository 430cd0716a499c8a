/*
 * GC tools: scheduled GC of the IDE's JVM started at project open and GC of other local JVMs
 * through jcmd on a child JVM; one task per schedule until cancelled, display names cut at the
 * first space, patterns matching whole names only, long jcmd lines cut to 115 characters plus "...".
 */
package unnamed;

import com.intellij.idea.StandInHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import dravarel.intellij.extraidetweaks.JcmdResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Exercises GCTools against real JVMs: scheduled System GC is observed through the lines it logs
 * to stderr, the task fields are read by reflection, and GC of other JVMs goes through the JDK's
 * jcmd aimed at a child JVM running Sleeper. start tees System.err into ERR so that count can find
 * logged lines, and await polls a condition up to 200 times, every 50 ms, roughly ten seconds.
 * Each child is started with a 130-character argument and is killed in finally.
 */
class GCToolsTest {

    /**
     * Holds everything written to System.err since start and is never cleared, so counts add up
     * across tests.
     */
    static final ByteArrayOutputStream ERR = new ByteArrayOutputStream();
    /**
     * NAME is the child's main class; ARG makes the child's jcmd line long enough to be cut.
     */
    static final String NAME = Sleeper.class.getName(), ARG = "y".repeat(130);

    /** Main class of the child JVM. */
    public static class Sleeper {
        public static void main(String[] args) throws InterruptedException {
            // Sleeps one minute so the child stays listed while a test runs; each test kills it
            // sooner.
            Thread.sleep(60_000);
        }
    }

    @BeforeAll
    static void start() {
        PrintStream err = System.err;
        // Each byte goes both to ERR and to the original stream; synchronized keeps writes from
        // several threads from interleaving inside ERR.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                ERR.write(b);
                err.write(b);
            }
        }, true));
        PluginTestSupport.setLicence(true);
        PluginTestSupport.startHost();
    }

    static int count(String s) {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one is the number of
        // occurrences, e.g. "xAyA" split on A gives 3 pieces, count 2.
        return ERR.toString().split(Pattern.quote(s), -1).length - 1;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Fails if the condition is still false after the last poll.
        assertTrue(condition.getAsBoolean());
    }

    static Object task(String field) {
        return PluginTestSupport.getStatic(GCTools.class, field);
    }

    static Process child() throws Exception {
        // The class path entry holding Sleeper, taken from its code source, so the child can load
        // it.
        String cp = Path.of(Sleeper.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // Runs java from this JVM's java.home with arguments a and ARG; output is discarded so the
        // child never blocks on a full pipe.
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp, NAME, "a", ARG)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    @Test
    void scheduledGcStartsAtProjectOpenAndStopsWhenCancelled(@TempDir Path dir) throws Exception {
        PluginTestSupport.settings().setEnableAllFeatures(true);
        PluginTestSupport.settings().setEnableScheduleGC(true);
        // A 100 ms delay makes runs show up quickly; opening the project starts the schedule.
        PluginTestSupport.settings().setScheduleGCDelay(100);
        PluginTestSupport.settings().setScheduleGCTimeUnit(TimeUnit.MILLISECONDS);
        PluginTestSupport.openProject(dir);
        String line = "Run scheduled call of System GC";
        // Two logged runs prove that the GC repeats.
        await(() -> count(line) >= 2);
        GCTools.cancelScheduledGc();
        // The 200 ms pause lets a run already under way log before counting, and the next 500 ms
        // must add no run.
        Thread.sleep(200);
        int runs = count(line);
        Thread.sleep(500);
        assertEquals(runs, count(line));
    }

    @Test
    void schedulingAgainKeepsTheTaskUntilCancelled() throws Exception {
        GCTools.scheduleGc(1, TimeUnit.HOURS);
        Object gc = task("gcTask");
        // A second call with other values keeps the existing task.
        GCTools.scheduleGc(2, TimeUnit.HOURS);
        assertSame(gc, task("gcTask"));
        GCTools.cancelScheduledGc();
        // Cancelling cancels the Future and clears the field.
        assertTrue(((Future<?>) gc).isCancelled());
        assertNull(task("gcTask"));
        // The other-JVM schedule follows the same rule, here with an empty pattern list.
        GCTools.scheduleGcOnMatchingJvms(1, 1, TimeUnit.HOURS, List.of());
        Object other = task("otherVmGcTask");
        GCTools.scheduleGcOnMatchingJvms(2, 2, TimeUnit.HOURS, List.of());
        assertSame(other, task("otherVmGcTask"));
        GCTools.cancelGcOnMatchingJvms();
        assertTrue(((Future<?>) other).isCancelled());
        assertNull(task("otherVmGcTask"));
    }

    @Test
    void gcRunsThroughJcmdOnMatchingJvm() throws Exception {
        Process child = child();
        try {
            // started with arguments, the JVM is listed by its main class name only
            await(() -> GCTools.listJvmNames().contains(NAME));
            String jcmd = new File(System.getProperty("java.home"), "bin/jcmd").getAbsolutePath();
            // findJcmd(false) resolves to the jcmd in this JVM's java.home/bin.
            assertEquals(Optional.of(jcmd), GCTools.findJcmd(false));
            JcmdResult result = GCTools.runJcmd();
            assertTrue(result.ok());
            // jcmd lists the child as its pid followed by its main class.
            assertTrue(result.out().contains(child.pid() + " " + NAME), result.out());
            GCTools.runGcOnMatchingJvms(List.of(Pattern.compile(Pattern.quote(NAME))));
            assertTrue(StandInHost.waitForIdle(30_000));
            // Exactly one GC.run line for the child's pid is logged.
            assertEquals(1, count("Run GC by invoking 'jcmd " + child.pid() + " GC.run'"));
            // the run's thread pools are shut down, so no idle pool thread is left behind
            await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("pool-")));
        } finally {
            child.destroyForcibly().waitFor();
        }
    }

    @Test
    void partialPatternSelectsNothingAndLongJcmdLinesAreCut() throws Exception {
        Process child = child();
        try {
            await(() -> GCTools.listJvmNames().contains(NAME));
            String full = child.pid() + " " + NAME + " a " + ARG;
            // The full line is pid, name, a and ARG, and the output holds only its first 115
            // characters followed by "...".
            assertTrue(GCTools.runJcmd().out().lines().anyMatch((full.substring(0, 115) + "...")::equals));
            int tasks = StandInHost.events().size();
            // NAME is the nested class's binary name, GCToolsTest$Sleeper, so each pattern matches
            // only part of it.
            GCTools.runGcOnMatchingJvms(List.of(Pattern.compile("Sleeper"), Pattern.compile("GCToolsTest")));
            assertTrue(StandInHost.waitForIdle(30_000));
            // The background task still runs, as the host events after the earlier size show, but
            // no GC.run is logged for the child.
            assertTrue(StandInHost.events().subList(tasks, StandInHost.events().size())
                    .contains("[host] background task: Run GC on matching local JVMs"));
            assertEquals(0, count("'jcmd " + child.pid() + " GC.run'"));
        } finally {
            child.destroyForcibly().waitFor();
        }
    }
}
