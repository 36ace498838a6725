// Stand-in for the app's news server and image host, for the tests and the app's start.
// It serves the app's own URLs (reached through the JVM proxy settings, so requests carry
// absolute URIs) from stubs/data/news.txt and stubs/data/images/. JDK only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsServer {
    static final String NEWS_HOST = "www.newsdata.example";
    static final String NEWS_PATH = "/TNHData/Content/values";
    static final String IMAGE_HOST = "media.example";
    static final String IMAGE_PREFIX = "/TNH_Images/";
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    /** One line of news.txt. */
    static final class Item {
        String category, id, date, imageUrl, contentUrl, title, shortDesc, fullDesc;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final File imageDir;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> newestFirst;

    private NewsServer(File dataDir) throws IOException {
        imageDir = new File(dataDir, "images");
        for (String line : Files.readAllLines(new File(dataDir, "news.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            if (c.length != 8) throw new IOException("news.txt: expected 8 columns: " + line);
            Item it = new Item();
            it.category = c[0]; it.id = c[1]; it.date = c[2]; it.imageUrl = c[3];
            it.contentUrl = c[4]; it.title = c[5]; it.shortDesc = c[6]; it.fullDesc = c[7];
            items.add(it);
        }
        newestFirst = new ArrayList<>(items);
        newestFirst.sort(Comparator.comparing((Item it) -> LocalDateTime.parse(it.date, DATE)).reversed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-news"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
    }

    /** Starts the stand-in on a free loopback port and points the JVM's HTTP proxy at it. */
    public static NewsServer start() {
        try {
            NewsServer s = new NewsServer(new File(System.getProperty("standin.data", "stubs/data")));
            // Start from a daemon thread: the server's dispatcher thread inherits that, so a
            // forgotten stop() does not keep the JVM alive.
            Thread starter = new Thread(s.server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in news server failed to start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) host = "";
                int colon = host.indexOf(':');
                if (colon >= 0) host = host.substring(0, colon);
            }
            host = host.toLowerCase();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (host.equals(NEWS_HOST) && path.equals(NEWS_PATH)) {
                String json = newsJson(query(uri.getRawQuery()));
                if (json == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (host.equals(IMAGE_HOST) && path.startsWith(IMAGE_PREFIX)) {
                String name = URLDecoder.decode(path.substring(IMAGE_PREFIX.length()), StandardCharsets.UTF_8);
                File f = new File(imageDir, name);
                if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..") && f.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON answer for the query, or null for 404. */
    private String newsJson(Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        if (type.equals("2")) {
            for (Item it : items) {
                if (it.id.equals(q.get("contentID"))) return "{\"NewsDetail\":[" + toJson(it, true) + "]}";
            }
            return null;
        }
        List<Item> list = new ArrayList<>();
        if (type.equals("1")) {
            for (Item it : items) if (it.category.equals(q.get("catID"))) list.add(it);
        } else if (type.equals("3")) {
            list = newestFirst;
        } else {
            return null;
        }
        int page;
        try {
            page = Integer.parseInt(q.getOrDefault("pgNo", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        StringBuilder sb = new StringBuilder("{\"NewsList\":[");
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        int to = page < 1 ? 0 : Math.min(list.size(), page * PAGE_SIZE);
        for (int i = from; i < to; i++) {
            if (i > from) sb.append(',');
            sb.append(toJson(list.get(i), false));
        }
        return sb.append("]}").toString();
    }

    private static String toJson(Item it, boolean full) {
        StringBuilder sb = new StringBuilder("{");
        field(sb, "PublishedDate", it.date).append(',');
        field(sb, "ContentID", it.id).append(',');
        field(sb, "ImageURL", it.imageUrl).append(',');
        field(sb, "ContentURL", it.contentUrl).append(',');
        field(sb, "ShortDescription", it.shortDesc).append(',');
        field(sb, "Title", it.title);
        if (full) field(sb.append(','), "FullDescription", it.fullDesc);
        return sb.append('}').toString();
    }

    private static StringBuilder field(StringBuilder sb, String name, String value) {
        return quote(quote(sb, name).append(':'), value);
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"');
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
