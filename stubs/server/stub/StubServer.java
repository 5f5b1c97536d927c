// Stand-in for the three servers that the app names and that can't be reached here: the app-maker
// API, the store listing and the builder service, on the JDK's HTTP server, answering from a data
// folder: <package>.json is the config kept for a package, <package>.url its developer URL
// (an empty file: a listing with none).
// By hand: java stubs/server/stub/StubServer.java <port> <data folder>
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** The packages whose ad status was pinged, in order. */
    public final List<String> adStatusPings = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StubServer(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/hello", exchange ->
                answer(exchange, read(data.resolve(query(exchange, "pkg") + ".json")), "application/json"));
        server.createContext("/store/apps/details", exchange -> {
            String url = read(data.resolve(query(exchange, "id") + ".url"));
            answer(exchange, url == null ? null : "<html><head>" + (url.isBlank() ? "" : "<meta name=\"appstore:developer_url\" content=\""
                    + url.trim() + "\">") + "</head><body></body></html>", "text/html");
        });
        server.createContext("/ad_status/", exchange -> {
            String pkg = exchange.getRequestURI().getPath().substring("/ad_status/".length());
            System.out.println("ad_status ping for " + pkg);
            adStatusPings.add(pkg);
            answer(exchange, "OK", "text/plain");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String read(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readString(file) : null;
    }

    /** Answers body with 200, or 404 when body is null. */
    private static void answer(HttpExchange exchange, String body, String type) throws IOException {
        byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("stand-in server at " + server.url());
    }
}
