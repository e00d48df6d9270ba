/*
 * Holds one shared BannerLoader, created when this class is first loaded.
 */
package ii;

import h5.BannerLoader;

/** The one BannerLoader. */
public final class BannerLoaderHolder {
    public static final BannerLoader INSTANCE = new BannerLoader();
}
