package app.util3;

/** The server's address under the name that the AI connection uses (see UrlConfig). */
public final class HttpConstant extends UrlConfig {
    private HttpConstant() {
    }
}
