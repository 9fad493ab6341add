// Stand-in for the reporting SDK's tracker (the maker's SDK and its server can't be had). While
// tracking is on, each event is kept in memory and, when the system property "ime.report.url"
// names a server (on this machine: stubs/server/LocalServers), posted to it as one JSON object.
package com.vivo.vcode;

import com.vivo.vcode.bean.SingleEvent;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class Tracker {
    private static final List<SingleEvent> SENT = new ArrayList<>();

    private Tracker() {
    }

    public static boolean onSingleEvent(SingleEvent event) {
        if (!TrackerConfig.isTrackerEnable()) {
            return false;
        }
        synchronized (SENT) {
            SENT.add(event);
        }
        String url = System.getProperty("ime.report.url");
        if (url != null && !url.isEmpty()) {
            new Thread(() -> post(url, event), "Tracker").start();
        }
        return true;
    }

    /** The events reported so far, oldest first. */
    public static List<SingleEvent> getReported() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    private static void post(String url, SingleEvent event) {
        try {
            JSONObject json = new JSONObject();
            json.put("module", event.getModuleId());
            json.put("event", event.getEventId());
            json.put("time", event.getStartTime());
            json.put("duration", event.getDuration());
            json.put("params", new JSONObject(event.getParams()));
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception ignored) {
            // A report that can't be delivered is dropped, as the SDK drops it offline.
        }
    }
}
