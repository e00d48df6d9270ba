package zh;

/**
 * EldersTbzpn calls clear() to drop cached values when the configuration changes; nothing in
 * the tree caches anything here, so there is nothing to drop.
 */
public class SecondCacheReset {
    /**
     * Calling it any number of times, in any order, changes no state.
     */
    public static void clear() {
    }
}
