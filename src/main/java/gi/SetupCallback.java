package gi;

/** What the first-run setup reports back to its screen. */
public interface SetupCallback {
    void reportDbFailure(String error);
}
