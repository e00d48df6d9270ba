package hi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.locks.ReentrantLock;

import yh.i_2;

/**
 * Follows whether the default network is validated (online). EldersTbzpn registers the callback
 * (b) under the lock (f) and marks it registered (d).
 */
public class v_2 {
    public final ConnectivityManager a;
    public final ConnectivityManager.NetworkCallback b;
    public boolean d;
    public final ReentrantLock f = new ReentrantLock();
    private final i_2 listener;
    private boolean online;

    public v_2(Context context, i_2 listener) {
        a = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
        b = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                b(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            }

            @Override
            public void onLost(Network network) {
                b(false);
            }
        };
    }

    /** Unregisters the callback. */
    public void a() {
        f.lock();
        try {
            if (d) {
                a.unregisterNetworkCallback(b);
                d = false;
            }
        } finally {
            f.unlock();
        }
    }

    /** Records whether the network is online and tells the listener of a change. */
    public void b(boolean online) {
        if (this.online != online) {
            this.online = online;
            listener.a(online);
        }
    }
}
