package ads;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the banners the reader has shown. */
public final class AdCounter {

    /**
     * Atomic, so counts from any thread are not lost.
     */
    public static final AtomicInteger count = new AtomicInteger(0);
}
