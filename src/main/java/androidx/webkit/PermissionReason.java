package androidx.webkit;

import android.app.Activity;

import ce.PermissionRequest;

import study.bible.with.explanation.offline.R;

/** Why a permission is asked for: 5 = the verse-card screen's storage (to save the card image). */
public final class PermissionReason implements PermissionRequest.ExplainReason {
    private final int kind;
    private final Activity activity;

    public PermissionReason(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public String explain() {
        // Only kind 5 has a reason; every other kind explains with an empty string.
        switch (kind) {
            case 5:
                return activity.getString(R.string.fefnpJonath);
            default:
                return "";
        }
    }
}
