package study.bible.with.explanation.offline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lets the app's background threads and main looper run until a condition holds (at most 20 s: it
 * takes far less, but a machine may be busy with other builds).
 */
public final class Steps {
    private Steps() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time. Each round gives 10 ms of real time and 50 ms of looper
        // time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
