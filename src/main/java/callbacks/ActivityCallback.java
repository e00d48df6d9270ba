package callbacks;

/**
 * Marks the splash activity handed to the scheduled app-open task (tasks.ActivityTask case 3).
 * No caller in the tree calls a member through it.
 */
public interface ActivityCallback {
}
