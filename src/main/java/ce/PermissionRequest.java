package ce;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks for runtime permissions through EasyPermissions and tells the callback whether all were
 * granted. The answer goes to a small fragment the request adds to the screen, so the screen
 * itself needs no result method.
 */
public final class PermissionRequest {
    /** The text EasyPermissions shows when Android says the user should first hear why. */
    public interface ExplainReason {
        String explain();
    }

    public interface Callback {
        void onResult(boolean allGranted);
    }

    /**
     * The code is not checked when the answer comes; each request has its own fragment.
     */
    private static final int REQUEST_CODE = 1;

    private final FragmentActivity activity;
    private final String[] permissions;
    public ExplainReason onExplainReason;

    public PermissionRequest(FragmentActivity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void request(Callback callback) {
        // Already granted: the callback runs at once and no fragment is added.
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment before the request goes through it; a later commit would
        // leave it unattached.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        String rationale = onExplainReason != null ? onExplainReason.explain() : "";
        EasyPermissions.requestPermissions(new pub.devrel.easypermissions.PermissionRequest.Builder(
                fragment, REQUEST_CODE, permissions).setRationale(rationale).build());
    }

    /** Receives the answer, hands it on and leaves the screen. */
    public static final class ResultFragment extends Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // No results, as when the request was interrupted, count as not granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before answering; allowing state loss lets this run
            // after the screen has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(allGranted);
            }
        }
    }
}
