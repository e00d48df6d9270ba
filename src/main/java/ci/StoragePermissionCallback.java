package ci;

import ce.PermissionRequest;

import study.bible.with.explanation.offline.follyoda.IndeedPrince;

/**
 * The verse-card screen's answer to its storage-permission request: a grant is remembered (the
 * screen caches the check) and the share it held back (12 to 15, see shareByIndex) goes on; a
 * denial shares nothing.
 */
public final class StoragePermissionCallback implements PermissionRequest.Callback {
    private final int index;
    private final IndeedPrince activity;

    public StoragePermissionCallback(int index, IndeedPrince activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allGranted) {
        // A denial leaves the flag as it was and drops the held-back share.
        if (allGranted) {
            // The flag is static, so it holds for every verse-card screen in this process.
            IndeedPrince.storagePermissionGranted = true;
            activity.shareByIndex(index, true);
        }
    }
}
