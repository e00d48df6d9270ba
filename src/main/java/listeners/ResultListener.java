package listeners;

/**
 * Told when a list's background job (tasks.BackgroundTask) has run. The lists name the callback
 * onResult, onLoadError or onItemChanged; each name hands on to the next.
 */
public interface ResultListener {
    /**
     * Implement any one of the three. The others fall through to it, and the chain ends in a
     * no-op.
     */
    default void onResult(int kind, String message) {
        onLoadError(kind, message);
    }

    default void onLoadError(int kind, String message) {
        onItemChanged(kind, message);
    }

    default void onItemChanged(int kind, String message) {
    }
}
