package base;

/** Marks a screen that handles the up and back navigation itself. */
public interface BackHandler {
}
