package ads;

/** Holds the interstitial manager the reader uses. */
public final class InterstitialProvider {

    /**
     * Every member of the class is static, so this instance carries no state of its own.
     */
    public static final InterstitialManager instance = new InterstitialManager();
}
