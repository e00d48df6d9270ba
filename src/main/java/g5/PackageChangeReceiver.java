package g5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receivers picked by number: 3 hears packages being added and removed. */
public class PackageChangeReceiver extends BroadcastReceiver {
    private final int job;
    private final Object app;

    public PackageChangeReceiver(int job, Object app) {
        this.job = job;
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other job numbers ignore every broadcast.
        switch (job) {
            case 3:
                // EldersTbzpn registers it for packages added and removed. Nothing in the tree
                // tells what it did then, so it does nothing.
                break;
        }
    }
}
