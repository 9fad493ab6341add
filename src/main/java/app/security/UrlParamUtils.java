/*
 * Static helpers that split a URL at '?', join a map into a key=value&key=value string, and parse
 * such a string back into a HashMap. The two builders share one loop; the boolean named
 * trailingSlash sorts the keys and the one named decode URL-encodes with UTF-8.
 */
package app.security;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * URL 参数工具静态工具类（URL/参数）
 *
 * <p>提供 URL 查询字符串提取、剥离、拼接与解析等操作。</p>
 */
public final class UrlParamUtils {

    // 提取 URL ? 后的查询字符串
    public static String extractQuery(String url) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // Only the text between the first and second '?' is kept: "p?x=1?y=2" splits into "p",
            // "x=1", "y=2" and yields "x=1"; with no '?' the result is "".
            sb.append(url.split("[?]", -1)[1]);
        }
        return sb.toString();
    }

    // 剥离 URL 的查询字符串
    public static String stripQuery(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // For "p?x=1" this returns "p"; a null, empty or '?'-free url comes back unchanged.
            return url.split("[?]", -1)[0];
        }
        return url;
    }

    // 拼接 key=value&key=value 参数字符串（可选排序、编码值），并对整体再做一次 URL 编码
    public static String buildEncodedQuery(Map<String, String> map,
                                           boolean trailingSlash,
                                           boolean decode) throws UnsupportedEncodingException {
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives a stable key order, since HashMap-style key sets have none.
        if (trailingSlash) Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            if (decode && !TextUtils.isEmpty(value)) value = URLEncoder.encode(value, "utf-8");
            // The last pair gets no trailing '&'; an empty map yields "".
            if (i == keys.size() - 1) {
                sb.append(key).append("=").append(value);
            } else {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        // The joined string is encoded once more, so separators are escaped too: {a=3, b="1 2"}
        // sorted and value-encoded becomes "a=3&b=1+2", then "a%3D3%26b%3D1%2B2".
        return URLEncoder.encode(sb.toString(), "utf-8");
    }

    // 拼接 key=value&key=value 参数字符串（可选排序、编码键和值）
    public static String buildQueryString(Map<String, String> map,
                                          boolean trailingSlash,
                                          boolean decode) throws UnsupportedEncodingException {
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        if (trailingSlash) Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            if (decode) {
                // Unlike buildEncodedQuery, keys are encoded too and the joined result is returned
                // as is.
                if (!TextUtils.isEmpty(key)) key = URLEncoder.encode(key, "utf-8");
                if (!TextUtils.isEmpty(value)) value = URLEncoder.encode(value, "utf-8");
            }
            if (i == keys.size() - 1) {
                sb.append(key).append("=").append(value);
            } else {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        return sb.toString();
    }

    // 解析查询字符串为 key-value Map
    public static HashMap<String, String> parseQueryParams(String queryString) {
        HashMap<String, String> result = null;
        // A null or empty query gives null rather than an empty map, so callers must check for
        // null.
        if (TextUtils.isEmpty(queryString)) return result;
        result = new HashMap<>();

        Scanner scanner = null;
        try {
            scanner = new Scanner(queryString);
            scanner.useDelimiter("&");
            while (scanner.hasNext()) {
                // The limit of 2 keeps later '=' in the value: "b=x=y" maps b to "x=y"; a repeated
                // key keeps its last value.
                final String[] kv = scanner.next().split("=", 2);
                // A pair without '=' throws, which the catch logs; pairs parsed before it stay in
                // the returned map and later ones are lost, e.g. "a=1&bad&c=3" gives only a=1.
                if (kv.length != 2) throw new IllegalArgumentException("bad parameter");
                result.put(kv[0], kv[1]);
            }
        } catch (Exception e) {
            SecurityLog.logError(com.vivo.security.c.c, "parseRequestParams", e);
        } finally {
            if (scanner != null) scanner.close();
        }

        return result;
    }
}
