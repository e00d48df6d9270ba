package ads;

/** Holds the interstitial manager the chapters screen uses: the reader's one. */
public final class InterstitialHolder {

    public static final InterstitialManager instance = InterstitialProvider.instance;
}
