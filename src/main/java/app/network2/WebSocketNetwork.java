/*
 * Process-wide static holder for the socket engine, the manager, the event sink and a lazily
 * created NetworkHelper, plus a ConnectivityManager callback. Three of the callback's methods only
 * log. onCapabilitiesChanged acts once the network is validated: it asks the manager to reconnect,
 * provided a manager exists, NetworkMonitor is listening and the manager's config has compressed
 * set.
 */
package app.network2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import events.EventSink;
import netinfo.NetworkHelper;
import app.util2.LogUtil2;

public final class WebSocketNetwork {

    public static NetworkHelper helper;

    public static WebSocketEngine engine;

    public static WebSocketManager manager;

    public static EventSink eventSink;

    public static final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    LogUtil2.logInfo("WebSocketHandler", "NetworkCallback onAvailable:" + NetworkMonitor.getNetworkType());
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    LogUtil2.logInfo("WebSocketHandler", "NetworkCallback onLost");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    LogUtil2.logInfo("WebSocketHandler", "NetworkCallback onUnavailable");
                }

                @Override
                public void onCapabilitiesChanged(Network network,
                                                  NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    // onCapabilitiesChanged can fire several times for the same network. Repeat
                    // calls start nothing new while the manager's reconnect task is still running.
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        LogUtil2.logInfo("WebSocketHandler", "NetworkCallback onCapabilitiesChanged:" + NetworkMonitor.getNetworkType());
                        if (manager != null && NetworkMonitor.listening
                                && manager.config.compressed) {
                            manager.reconnect();
                        }
                    }
                }
            };

    /**
     * Creates the helper on first use and returns that same instance on later calls.
     */
    public static NetworkHelper getNetworkHelper() {
        if (helper == null) {
            helper = new NetworkHelper();
        }
        return helper;
    }
}
