package app.util3;

/** The server's address under the name that part of the callers use (see UrlConfig). */
public final class ServerConfig extends UrlConfig {
    private ServerConfig() {
    }
}
