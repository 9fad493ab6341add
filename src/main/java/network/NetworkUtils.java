package network;

/** The network state under the name that part of the callers use (see NetworkStateUtils). */
public final class NetworkUtils extends NetworkStateUtils {
    private NetworkUtils() {
    }
}
