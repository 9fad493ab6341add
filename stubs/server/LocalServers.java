// Stand-in for the maker's operation and reporting servers (they can't be had): one small HTTP
// server on this machine that the app reaches through the system properties "ime.server.url"
// (requests of http.HttpRequest) and "ime.report.url" (events of the reporting SDK's Tracker).
//
// It serves a data folder: "<path>.json" answers POST/GET /<path> ({"code":0,"data":...} as the
// client expects), files/<name> are the downloads, and extra/contentUpdateTime gives, for each
// name in content/, the time that file last changed, so a changed file is fetched again. Reports
// (POST /report) and load confirmations (POST /extra/confirm) are kept, newest last, and GET of
// the same path lists them.
//
// Run: java -cp <classes> server.LocalServers <port> <data folder>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalServers {
    private final HttpServer server;
    private final File dataDir;
    private final List<String> reports = new ArrayList<>();
    private final List<String> confirms = new ArrayList<>();

    public LocalServers(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving; gives the base url that the settings take. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean post = "POST".equals(exchange.getRequestMethod());
        try {
            if (path.equals("report") || path.equals("extra/confirm")) {
                List<String> kept = path.equals("report") ? reports : confirms;
                synchronized (kept) {
                    if (post) {
                        kept.add(new String(body, StandardCharsets.UTF_8));
                        reply(exchange, 200, new JSONObject().put("code", 0).toString());
                    } else {
                        reply(exchange, 200, new JSONArray(kept).toString());
                    }
                }
            } else if (path.equals("extra/contentUpdateTime")) {
                JSONObject times = new JSONObject();
                File[] content = new File(dataDir, "content").listFiles();
                if (content != null) {
                    for (File f : content) {
                        times.put(f.getName().replaceFirst("\\.[^.]*$", ""), f.lastModified());
                    }
                }
                reply(exchange, 200, new JSONObject().put("code", 0).put("data", times).toString());
            } else if (path.startsWith("keyboardModel/")) {
                japanesePack(exchange, path);
            } else if (path.startsWith("files/") && !path.contains("..")) {
                File file = new File(dataDir, path);
                if (file.isFile()) {
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                File answer = new File(dataDir, path + ".json");
                if (!path.contains("..") && answer.isFile()) {
                    String data = new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8);
                    reply(exchange, 200, "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}");
                } else {
                    reply(exchange, 200, new JSONObject().put("code", 404).put("msg", "unknown " + path).toString());
                }
            }
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // The Japanese keyboard's pack, which the multi-keyboard screen downloads: keyboardModel/getConfig
    // lists it (as MultiDownloadInfo), keyboardModel/japanese.zip is the zip that the Japanese
    // engine's install unpacks (assets/language_info.json for language 13, res/raw/japan.lit), made here.
    private static void japanesePack(HttpExchange exchange, String path) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            byte[] lit = "JAPANESE".getBytes(StandardCharsets.UTF_8);
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/language_info.json"));
            zip.write(new JSONObject().put("id", 13).put("name", "Japanese").put("locale", "ja").put("litsize", lit.length)
                .put("dicts", "").put("layouts", "[]").put("des", "Japanese").toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry("res/raw/japan.lit"));
            zip.write(lit);
        }
        if (path.equals("keyboardModel/japanese.zip")) {
            reply(exchange, 200, bytes.toByteArray());
            return;
        }
        String md5 = String.format("%032x", new java.math.BigInteger(1,
            java.security.MessageDigest.getInstance("MD5").digest(bytes.toByteArray())));
        JSONObject info = new JSONObject().put("languageCode", "JAPANESE").put("zipName", "japanese.zip").put("versionCode", 1)
            .put("fileUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/keyboardModel/japanese.zip").put("fileMd5", md5);
        reply(exchange, 200, new JSONObject().put("code", 0).put("data", new JSONArray().put(info)).toString());
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "server-data");
        System.out.println("serving " + data.getAbsolutePath() + " at " + new LocalServers(port, data).start());
    }
}
