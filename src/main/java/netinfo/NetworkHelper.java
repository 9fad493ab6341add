package netinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import appcontext.AppContextHolder;

/**
 * The kind of network that is up, as the DNS and connection caches key their entries by it:
 * 1 Wi-Fi, 2 mobile, 3 any other, 0 none (or no application context yet).
 */
public final class NetworkHelper {

    public static final class Holder {
        public static final NetworkHelper INSTANCE = new NetworkHelper();
    }

    public int currentType() {
        Context context = AppContextHolder.instance;
        ConnectivityManager cm = context == null ? null : context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return 0;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 2;
        }
        return 3;
    }
}
