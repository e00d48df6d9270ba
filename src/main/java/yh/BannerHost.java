package yh;

/**
 * A screen showing a banner; screens register themselves in EldersTbzpn.listeners while resumed.
 */
public interface BannerHost {
    /**
     * Each registered screen reloads its own banner when this is called.
     */
    void reloadBanner();
}
