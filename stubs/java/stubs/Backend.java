// Stands in for the app's servers: one plain HTTP server on 127.0.0.1:80 that answers every request
// from a data file chosen by the request's path, its "action" parameter and its other parameters
// (the item or page asked for), whatever the host.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Data folder: system property stubs.data, else stubs/data under the working directory. For a request
 * path P (";jsessionid=..." parts dropped) and action A (query string first, then a form-urlencoded
 * POST body, UTF-8), the answer is the first regular file of: data/P/A/K=V for each other parameter K=V
 * in the order sent (query string, then body), data/P/A, data/P/A/index (these three only when A is
 * given; else data/P/K=V), data/P, data/P/index; none gives 404. Proxy requests ("GET http://host:port/p HTTP/1.1") are answered the same.
 * Where two servers answer one path in different formats, data/HOST/... (HOST as the Host header
 * names it) is looked up the same way first.
 */
public final class Backend {
    private static final String MARK = "stubs.backend.running"; // JVM-wide, seen from every class loader
    private static HttpServer server;

    /** Starts the server once per JVM; does nothing when it already runs. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { // daemon threads: never keep a JVM alive
                Thread t = new Thread(r, "stubs.Backend"); t.setDaemon(true); return t; }));
            s.start();
            server = s;
            System.setProperty(MARK, "true");
        } catch (BindException e) {
            // a Backend of another class loader (an earlier Robolectric sandbox) serves already: nothing to say;
            // else another process holds the port (e.g. a Backend of a parallel JVM): warn and go on using it
            if (!"true".equals(System.getProperty(MARK))) System.err.println("stubs.Backend: 127.0.0.1:80 is taken by another process; using it");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stubs.Backend on http://127.0.0.1:80/, data " + dataDir());
        Thread.currentThread().join();
    }

    private static Path dataDir() { // read on every request, so a test may point it elsewhere later
        return Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath().normalize();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = (uri.getPath() == null ? "" : uri.getPath()).replaceAll(";[^/]*", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<String[]> params = params(uri.getRawQuery());
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded")))
                params.addAll(params(new String(body, StandardCharsets.UTF_8)));
            String action = null;
            for (String[] p : params) if (action == null && p[0].equals("action")) action = p[1];
            String host = ex.getRequestHeaders().getFirst("Host"); // a server of its own may answer one path differently
            host = host == null ? "" : host.replaceFirst(":.*", "");
            Path file = host.matches("[\\w-]+(\\.[\\w-]+)+") ? find(dataDir().resolve(host), path.replaceFirst("^/+", ""), action, params) : null;
            if (file == null) file = find(dataDir(), path.replaceFirst("^/+", ""), action, params);
            if (file == null) {
                send(ex, 404, "text/plain;charset=UTF-8", ("no data file for " + path + " action=" + action).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getFileName().toString();
            send(ex, 200, contentType(name.contains(".") ? name : path), Files.readAllBytes(file));
        } finally {
            ex.close();
        }
    }

    private static Path find(Path data, String path, String action, List<String[]> params) {
        Path base = data.resolve(path).normalize();
        Path dir = action == null || action.isEmpty() ? base : base.resolve(action).normalize();
        List<Path> tries = new ArrayList<>();
        for (String[] p : params) if (!p[0].equals("action")) tries.add(dir.resolve(p[0] + "=" + p[1]).normalize());
        if (dir != base) Collections.addAll(tries, dir, dir.resolve("index"));
        Collections.addAll(tries, base, base.resolve("index"));
        for (Path p : tries) {
            if (p.startsWith(data) && Files.isRegularFile(p)) return p;
        }
        return null;
    }

    private static List<String[]> params(String query) {
        List<String[]> params = new ArrayList<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.add(new String[] {URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)});
        }
        return params;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".xml") || n.endsWith(".asmx")) return "text/xml";
        return "text/html;charset=UTF-8";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean none = bytes.length == 0 || "HEAD".equals(ex.getRequestMethod()); // 0 would mean chunked
        ex.sendResponseHeaders(status, none ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!none) out.write(bytes);
        }
    }
}
