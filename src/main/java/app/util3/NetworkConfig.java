package app.util3;

/** The server's address (see UrlConfig) and the network features that are switched on. */
public final class NetworkConfig extends UrlConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    /** Connections are opened ahead of the requests that are likely next. */
    public boolean predictionEnabled = true;

    private NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }
}
