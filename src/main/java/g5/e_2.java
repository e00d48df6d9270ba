package g5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receivers picked by number (an R8-merged class). */
public class e_2 extends BroadcastReceiver {
    private final int job;
    private final Object a;

    public e_2(int job, Object a) {
        this.job = job;
        this.a = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (job) {
            case 3:
                // EldersTbzpn registers it for packages added and removed. Nothing in the tree
                // tells what it did then, so it does nothing.
                break;
        }
    }
}
