// Stand-in for the Pangle ad SDK, which is not served here: an app-open ad request that no ad fills.
package com.bytedance.sdk.openadsdk.api.open;

public final class PAGAppOpenRequest {
    int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
