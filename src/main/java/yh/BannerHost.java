package yh;

/**
 * A screen showing a banner; screens register themselves in EldersTbzpn.listeners while resumed
 * (EldersTbzpn names it yh.n_2).
 */
public interface BannerHost {
    void reloadBanner();
}
