package app.util3;

import http.HttpRequest;

/**
 * Where the keyboard's server is: the setting ime.server.url, read as HttpRequest reads it (this
 * machine by default; no address is built into the program).
 */
public class UrlConfig {
    public static final String BASE_URL = HttpRequest.serverUrl();
    public static final String baseUrl = BASE_URL;
    public static final String host = BASE_URL;
    public static final String FACE_SEARCH_URL = BASE_URL + "emoticons/search";

    protected UrlConfig() {
    }
}
