package hi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.locks.ReentrantLock;

import yh.NetworkListener;

/**
 * Follows whether the default network is validated (online). EldersTbzpn registers the callback
 * under the lock and marks it registered.
 */
public class NetworkMonitor {
    public final ConnectivityManager connectivity;
    public final ConnectivityManager.NetworkCallback callback;
    public boolean registered;
    public final ReentrantLock lock = new ReentrantLock();
    private final NetworkListener listener;
    private boolean online;

    public NetworkMonitor(Context context, NetworkListener listener) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Online means validated, not merely connected.
                setOnline(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            }

            @Override
            public void onLost(Network network) {
                // Losing the network always means offline.
                setOnline(false);
            }
        };
    }

    /** Unregisters the callback. */
    public void unregister() {
        lock.lock();
        try {
            // Unregistering a callback that is not registered throws. The flag, read under the
            // lock that registration also takes, prevents that.
            if (registered) {
                connectivity.unregisterNetworkCallback(callback);
                registered = false;
            }
        } finally {
            lock.unlock();
        }
    }

    /** Records whether the network is online and tells the listener of a change. */
    public void setOnline(boolean online) {
        // The listener hears only changes, so repeated reports of one state stay silent. The start
        // state is offline, so the first validated report is passed on.
        if (this.online != online) {
            this.online = online;
            listener.onNetworkChanged(online);
        }
    }
}
