package ads;

/** Holds the reader's ad counter. */
public final class RewardAds {

    /**
     * AdCounter's count is static, so this instance shares it with every other use.
     */
    public static final AdCounter instance = new AdCounter();
}
