// Stand-in for the maker's operation and reporting servers (they can't be had): one small HTTP
// server on this machine that the app reaches through the system properties "ime.server.url"
// (requests of http.HttpRequest) and "ime.report.url" (events of the reporting SDK's Tracker).
//
// It serves a data folder: "<path>.json" answers POST/GET /<path> ({"code":0,"data":...} as the
// client expects), files/<name> are the downloads (a lexicon's .aiq encrypted, see lexiconFile),
// keyboardSkin/getFileInfo and mechanical_skin/<id>.zip the preset mechanical skins (see
// mechanicalSkin), and
// extra/contentUpdateTime gives, for each name in content/, the time that file last changed,
// so a changed file is fetched again. Reports
// (POST /report) and load confirmations (POST /extra/confirm) are kept, newest last, and GET of
// the same path lists them.
//
// The operation web socket (a socket request at any path) is sent on (307) to a web socket server of
// its own on another port, where a text {"queryCode":...} is answered with the cloud words of a small
// table whose pinyin that code spells: {"queryCode":...,"words":[{"word":...,"pinyin":...}]}.
//
// Run from the project's folder after a build (org.json is Android's, so android-all is on the class path):
//   java -cp "target/classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar" server.LocalServers 8090 server-data
// It serves the data folder server-data at http://127.0.0.1:8090/, the app's default "ime.server.url";
// -Dime.server.url=http://127.0.0.1:<port>/ points the start at another port.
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
import java.security.SecureRandom;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.vivo.security.vkeybox.VCryptorEngine;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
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
            if (path.equals("translation/getResult")) {
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                boolean english = "zh-en".equals(request.optString("lang"));
                reply(exchange, english ? 200 : 400, (english ? translate(request.optString("text")) : "unknown language")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("report") || path.equals("extra/confirm")) {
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
            } else if (path.equals("keyboardSkin/getFileInfo")) {
                reply(exchange, 200, new JSONObject(new String(Files.readAllBytes(new File(SKINS, "skin_info.json").toPath()),
                        StandardCharsets.UTF_8)).put("code", 0).toString());
            } else if (path.matches("mechanical_skin/\\d+\\.zip")) {
                reply(exchange, 200, mechanicalSkin(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if (path.equals("emoticons/search")) {
                reply(exchange, 200, search(new String(body, StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("Host")).toString());
            } else if (path.startsWith("keyboardModel/")) {
                japanesePack(exchange, path);
            } else if (path.startsWith("files/") && !path.contains("..")) {
                File file = new File(dataDir, path);
                if (file.isFile()) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    reply(exchange, 200, path.endsWith(".aiq") ? lexiconFile(bytes) : bytes);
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

    // ---- lexicons (settings' lexicon download): a cell lexicon's word file (files/<name>.aiq, a
    // "pinyin word" line each) goes out encrypted as the client decrypts it: AES-GCM with the key
    // box's key (the key that the device and its server share), the IV's Base64 before the cipher text's.
    private static byte[] lexiconFile(byte[] plain) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(VCryptorEngine.getInstance().getKey(0, null), "AES"),
                new GCMParameterSpec(128, iv));
        Base64.Encoder base64 = Base64.getEncoder();
        return (base64.encodeToString(iv) + base64.encodeToString(cipher.doFinal(plain))).getBytes(StandardCharsets.US_ASCII);
    }

    // ---- mechanical skins (settings' mechanical skin page): keyboardSkin/getFileInfo lists the
    // preset skins (the app's list, src/main/assets/mechanical_skin, as this server runs from the
    // project), and mechanical_skin/<id>.zip is the default skin's theme (its files, not its sound
    // folder) in other placeholder colours:
    // each colour of its theme file and images inverted, its channels turned once for each step of
    // the id; the theme is given the id and its keyboard image as preview.
    private static final File SKINS = new File("src/main/assets/mechanical_skin");

    private static byte[] mechanicalSkin(int id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : new File(SKINS, "../skin/default/normal").listFiles(File::isFile)) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                if (file.getName().endsWith(".png")) {
                    BufferedImage image = ImageIO.read(file);
                    for (int y = 0; y < image.getHeight(); y++) {
                        for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, skinColour(image.getRGB(x, y), id));
                    }
                    ImageIO.write(image, "png", zip);
                } else {
                    JSONObject theme = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    theme.getJSONObject("theme_info").put("theme_id", String.valueOf(id)).put("theme_preview", "keyboard_bg.png");
                    Matcher colour = Pattern.compile("#([0-9A-Fa-f]{6})").matcher(theme.toString(2));
                    StringBuffer text = new StringBuffer();
                    while (colour.find()) {
                        colour.appendReplacement(text, String.format("#%06X", skinColour(Integer.parseInt(colour.group(1), 16), id) & 0xFFFFFF));
                    }
                    zip.write(colour.appendTail(text).toString().getBytes(StandardCharsets.UTF_8));
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static int skinColour(int argb, int id) {
        int rgb = ~argb & 0xFFFFFF;
        for (int i = 0; i < id % 3; i++) rgb = (rgb >> 8) | ((rgb & 0xFF) << 16);
        return (argb & 0xFF000000) | rgb;
    }

    /**
     * The face search (POST emoticons/search, form fields query, img_idx, img_num): the images in
     * files/emoticons/ whose names hold the query, a page of them from img_idx on (code 13), code 10
     * when none matches and 11 past the last one.
     */
    private JSONObject search(String form, String host) throws Exception {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String query = fields.getOrDefault("query", "").toLowerCase(java.util.Locale.ROOT);
        List<String> names = new ArrayList<>();
        String[] all = new File(dataDir, "files/emoticons").list();
        if (all != null && !query.isEmpty()) {
            java.util.Arrays.sort(all);
            for (String name : all) {
                if (name.toLowerCase(java.util.Locale.ROOT).contains(query)) {
                    names.add(name);
                }
            }
        }
        int to = Math.min(names.size(), Integer.parseInt(fields.getOrDefault("img_idx", "0"))
                + Integer.parseInt(fields.getOrDefault("img_num", "20")));
        int from = Math.min(Integer.parseInt(fields.getOrDefault("img_idx", "0")), to);
        JSONArray images = new JSONArray();
        for (String name : names.subList(from, to)) {
            String url = new java.net.URI("http", host, "/files/emoticons/" + name, null, null).toASCIIString();
            images.put(new JSONObject().put("img", url).put("fmt", name.substring(name.lastIndexOf('.') + 1)));
        }
        int code = names.isEmpty() ? 10 : images.length() == 0 ? 11 : 13;
        return new JSONObject().put("code", code).put("sid", query).put("img_idx", to)
                .put("img_total", names.size()).put("img_list", images);
    }

    // The Japanese keyboard's pack, which the multi-keyboard screen downloads: keyboardModel/getConfig
    // lists it (as MultiDownloadInfo), keyboardModel/japanese.zip is the zip that the Japanese
    // engine's install unpacks (assets/language_info.json for language 13, res/raw/japan.lit), made here.
    private static void japanesePack(HttpExchange exchange, String path) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] lit = "JAPANESE".getBytes(StandardCharsets.UTF_8);
            zip.putNextEntry(new ZipEntry("assets/language_info.json"));
            zip.write(new JSONObject().put("id", 13).put("name", "Japanese").put("locale", "ja").put("litsize", lit.length)
                .put("dicts", "").put("layouts", "[]").put("des", "Japanese").toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("res/raw/japan.lit"));
            zip.write(lit);
        }
        if (path.equals("keyboardModel/japanese.zip")) {
            reply(exchange, 200, bytes.toByteArray());
            return;
        }
        String md5 = String.format("%032x", new java.math.BigInteger(1,
            MessageDigest.getInstance("MD5").digest(bytes.toByteArray())));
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

    // ---- translation (the keyboard's translate bar): POST translation/getResult with {"text", "lang"}
    // ("zh-en") is answered, as plain text, with the text translated word by word from a small table of
    // its own: the longest word of the table at each place, the translations joined by spaces; a
    // character that no word starts with stays as it is. Another language is refused (400).

    private static final String[][] ZH_EN = {
        {"你好", "hello"}, {"世界", "world"}, {"我们", "we"}, {"我", "I"}, {"你", "you"}, {"爱", "love"},
        {"谢谢", "thank you"}, {"早上好", "good morning"}, {"晚安", "good night"}, {"明天", "tomorrow"},
        {"见", "see"}, {"朋友", "friend"}, {"中国", "China"}, {"吃饭", "eat"}, {"喜欢", "like"},
    };

    private static String translate(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            String[] best = null;
            for (String[] word : ZH_EN) {
                if (text.startsWith(word[0], i) && (best == null || word[0].length() > best[0].length())) {
                    best = word;
                }
            }
            String piece = best != null ? best[1] : text.substring(i, i + 1);
            if (out.length() > 0 && !piece.isBlank()) {
                out.append(' ');
            }
            out.append(piece.strip());
            i += best != null ? best[0].length() : 1;
        }
        return out.toString();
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
