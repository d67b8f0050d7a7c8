// Stand-in for the ad server the app talks to, written for this app (test helper, not app code).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves the given JSON on 127.0.0.1 for GET /app/getAds, GET /consent/privacy-policy and
 * POST /consent/policy-button; any other path gets 404.
 */
public class AdServer {
    private final HttpServer server;
    private final String adsJson;
    private final String consentJson;
    private final String selectionJson;

    /** Port 0 picks a free port. */
    public AdServer(int port, String adsJson, String consentJson, String selectionJson) throws IOException {
        this.adsJson = adsJson;
        this.consentJson = consentJson;
        this.selectionJson = selectionJson;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/app/getAds":
                body = adsJson;
                break;
            case "/consent/privacy-policy":
                body = consentJson;
                break;
            case "/consent/policy-button":
                body = selectionJson;
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Usage: AdServer &lt;port&gt; &lt;ads.json&gt; [consent.json] [selection.json] */
    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]), Files.readString(Path.of(args[1])),
                args.length > 2 ? Files.readString(Path.of(args[2])) : "{}",
                args.length > 3 ? Files.readString(Path.of(args[3])) : "{}");
        server.start();
        System.out.println("AdServer listening on http://127.0.0.1:" + server.port() + "/");
    }
}
