package ads;

import banner.BannerLoader;

/** Holds the reader's banner loader. */
public final class BannerLoaderProvider {

    /**
     * One loader for the process, made when this class is first used.
     */
    public static final BannerLoader instance = new BannerLoader();
}
