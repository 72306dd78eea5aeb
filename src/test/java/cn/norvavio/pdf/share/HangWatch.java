package cn.norvavio.pdf.share;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's run listener (pom.xml): when one test has run for over five minutes, prints the stacks of the test's
 * threads (Robolectric's main thread, the app's background pool, OkHttp and database threads that are not idle) every
 * five minutes, and once when a test fails, so that a run that hangs or misses a wait on a CI machine shows where in
 * the tail of its output.
 */
@RunListener.ThreadSafe
public class HangWatch extends RunListener {

    private static final long LIMIT = 5 * 60 * 1000;
    private volatile String running;
    private volatile long since;

    public HangWatch() {
        Timer timer = new Timer("hang-watch", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String test = running;
                if (test != null && System.currentTimeMillis() - since > LIMIT) {
                    print(test);
                }
            }
        }, LIMIT, LIMIT);
    }

    @Override
    public void testStarted(Description description) {
        running = description.getDisplayName();
        since = System.currentTimeMillis();
    }

    @Override
    public void testFailure(Failure failure) {
        print(failure.getDescription().getDisplayName() + " failed;");
    }

    @Override
    public void testFinished(Description description) {
        running = null;
    }

    private void print(String test) {
        StringBuilder out = new StringBuilder("HangWatch: " + test + " has run for "
                + (System.currentTimeMillis() - since) / 1000 + " s\n");
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String name = entry.getKey().getName();
            StackTraceElement[] stack = entry.getValue();
            boolean idle = false;
            for (StackTraceElement frame : stack) {
                idle |= frame.getMethodName().equals("getTask");
            }
            if (name.contains("Main Thread") || (name.startsWith("background-") || name.startsWith("OkHttp")
                    || name.equals("database")) && !idle) {
                out.append(name).append(' ').append(entry.getKey().getState()).append('\n');
                for (int i = 0; i < Math.min(stack.length, 30); i++) {
                    out.append("    at ").append(stack[i]).append('\n');
                }
            }
        }
        System.err.print(out);
    }
}
