/*
 * Stand-in for the app store's page server, which can't be reached here. It serves, on this
 * machine, a details page for each app in apps.tsv beside it, with the genre link the app reads
 * (a[itemprop=genre] whose href ends in category/<SUB_CATEGORY>), and answers 404 for any other
 * package. Point the app at it with the system property named by STORE_URL_PROPERTY.
 * Run alone: java stubs/store/StoreStandIn.java [port] (prints the base address to use).
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StoreStandIn {
    public static final String STORE_URL_PROPERTY = "studio.cymevia.wallpaper.storeUrl";
    private static final String DETAILS_PATH = "/store/apps/details";
    private final HttpServer server;
    private final Map<String, String> genres = new HashMap<>();

    public StoreStandIn(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (!line.startsWith("#") && cols.length == 2) genres.put(cols[0].trim(), cols[1].trim());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(DETAILS_PATH, this::details);
        server.start();
    }

    /**
     * The base address of the details page: the package name is appended to it.
     */
    public String detailsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + DETAILS_PATH + "?hl=en&id=";
    }

    public void stop() {
        server.stop(0);
    }

    private void details(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) id = pair.substring(3);
        }
        String genre = id == null ? null : genres.get(id);
        int status = genre == null ? 404 : 200;
        String body = genre == null ? "<html><body>Not found</body></html>"
                : "<html><body><h1>" + id + "</h1><a itemprop=\"genre\" href=\"/store/apps/category/"
                + genre + "\">" + genre + "</a></body></html>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StoreStandIn store = new StoreStandIn(port, Paths.get("stubs/store/apps.tsv"));
        System.out.println("-D" + STORE_URL_PROPERTY + "=" + store.detailsUrl());
    }
}
