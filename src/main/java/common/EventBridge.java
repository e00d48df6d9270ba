package common;

/** Buffer of pending app events that the splash flushes before it hands over; nothing buffers any. */
public class EventBridge {
    /**
     * Empty, so a flush at any time, and any number of times, changes nothing.
     */
    public void flush() {
    }
}
