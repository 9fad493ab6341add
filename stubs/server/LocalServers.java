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
// The operation web socket (a socket request at any path) is sent on (307) to a web socket server of
// its own on another port, where a text {"queryCode":...} is answered with the cloud words of a small
// table whose pinyin that code spells: {"queryCode":...,"words":[{"word":...,"pinyin":...}]}.
//
// Run: java -cp <classes> server.LocalServers <port> <data folder>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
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
        if ("websocket".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Upgrade"))) {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + socketPort() + "/");
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
            return;
        }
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

    // ---- cloud words over a web socket ----

    private static final String[][] CLOUD_WORDS = {
        {"nihaoma", "你好吗"}, {"zaoshanghao", "早上好"}, {"wanan", "晚安"}, {"xiexieni", "谢谢你"}, {"mingtianjian", "明天见"},
    };
    private static final String[] KEY_LETTERS = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
    private ServerSocket sockets;

    private synchronized int socketPort() throws IOException {
        if (sockets == null) {
            ServerSocket server = sockets = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        new Thread(() -> serveSocket(socket), "LocalServers-socket").start();
                    }
                } catch (IOException closed) {
                    // the server stopped
                }
            }, "LocalServers-sockets");
            accept.setDaemon(true);
            accept.start();
        }
        return sockets.getLocalPort();
    }

    /** The web socket handshake, then each text frame answered, pings ponged, until a close. */
    private static void serveSocket(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String key = "";
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + Base64.getEncoder().encodeToString(digest) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            while (true) {
                int op = in.readUnsignedByte() & 0x0F, len = in.readUnsignedByte() & 0x7F;
                byte[] mask = new byte[4], data = new byte[len == 126 ? in.readUnsignedShort() : len == 127 ? (int) in.readLong() : len];
                in.readFully(mask);
                in.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                if (op == 8) return;
                if (op == 9) sendFrame(out, 10, data);
                if (op == 1) sendFrame(out, 1, cloudWords(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // the socket closed
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private static void sendFrame(OutputStream out, int op, byte[] data) throws IOException {
        out.write(0x80 | op);
        if (data.length < 126) {
            out.write(data.length);
        } else {
            out.write(new byte[]{126, (byte) (data.length >> 8), (byte) data.length});
        }
        out.write(data);
        out.flush();
    }

    /** The table's words whose pinyin the request's query code spells (a nine-key digit stands for its letters). */
    static String cloudWords(String request) throws JSONException {
        JSONObject query = new JSONObject(request);
        String code = query.optString("queryCode").replace("'", "");
        JSONArray words = new JSONArray();
        for (String[] entry : CLOUD_WORDS) {
            boolean spells = code.length() == entry[0].length();
            for (int i = 0; spells && i < code.length(); i++) {
                char c = code.charAt(i), p = entry[0].charAt(i);
                spells = c == p || c >= '2' && c <= '9' && KEY_LETTERS[c - '2'].indexOf(p) >= 0;
            }
            if (spells) words.put(new JSONObject().put("word", entry[1]).put("pinyin", entry[0]).put("queryCode", code));
        }
        return new JSONObject().put("queryCode", query.optString("queryCode")).put("words", words).toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "server-data");
        System.out.println("serving " + data.getAbsolutePath() + " at " + new LocalServers(port, data).start());
    }
}
