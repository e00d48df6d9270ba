/*
 * Entry point of a fluent permission request: init wraps the screen, and each permissions call
 * builds a new PermissionRequest for that screen and the given permission names.
 */
package ca;

import androidx.fragment.app.FragmentActivity;

import ce.PermissionRequest;

/** Starts a runtime-permission request of a screen: init(screen).permissions(...). */
public final class PermissionRequester {
    private final FragmentActivity activity;

    private PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester init(FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        return new PermissionRequest(activity, permissions);
    }
}
