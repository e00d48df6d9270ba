package common;

/** A call NotificationWorker makes before arming each alarm. */
public class StringUtils {
    /** Nothing in the tree tells what it prepared, so it does nothing. */
    public static void prepare(int kind) {
    }
}
