package app.util3;

import sysprop.SystemProperties2;

/**
 * Where the keyboard's server is: the system property ime.server.url, this machine by default (no
 * address is built into the program).
 */
public class UrlConfig {
    public static final String BASE_URL = SystemProperties2.get("ime.server.url", "http://localhost:8080/");
    public static final String baseUrl = BASE_URL;
    public static final String host = BASE_URL;
    public static final String FACE_SEARCH_URL = BASE_URL + "emoticons/search";

    protected UrlConfig() {
    }
}
