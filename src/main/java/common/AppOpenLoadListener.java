package common;

import appopen.AppOpenManager;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;

import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * Result of the splash's app-open ad load (case 0, the only one): a delivered ad is kept by the
 * shared manager; either way the load is over, which clears the in-flight flag the splash set.
 */
public class AppOpenLoadListener implements PAGAppOpenAdLoadListener {
    public final int type;
    public final AppOpenManager manager;

    public AppOpenLoadListener(int type, AppOpenManager manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(PAGAppOpenAd ad) {
        // Set replaces any ad the manager held before.
        manager.loadedAd.set(ad);
        EldersTbzpn.appOpenLoading = false;
    }

    @Override
    public void onError(int code, String message) {
        // The code and message are not kept. A failed load only clears the flag.
        EldersTbzpn.appOpenLoading = false;
    }
}
