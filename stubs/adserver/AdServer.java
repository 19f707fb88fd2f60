package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the ad server, on 127.0.0.1. It answers /hmapi/api/adx.do?k=CODE with the ad it holds
 * for that code, as a JSON object, and with the no-ad answer (id "0") for any other code. The app's
 * fixed ad host reaches it as an HTTP proxy: point http.proxyHost and http.proxyPort at it.
 */
public final class AdServer implements HttpHandler {
    private final Map<String, JSONObject> ads = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public AdServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    /** Holds an ad for the code: a link to load as it is, or an image leading to a landing page. */
    public AdServer hold(String adCode, String id, String link, String imageUrl, String landingUrl) throws Exception {
        ads.put(adCode, new JSONObject().put("id", id).put("link", link)
                .put("imageUrl", imageUrl).put("landingUrl", landingUrl));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String code = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("k=")) {
                    code = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
        }
        int status = 200;
        String body;
        if (!path.endsWith("/hmapi/api/adx.do")) {
            status = 404;
            body = "";
        } else {
            JSONObject ad = code == null ? null : ads.get(code);
            body = ad != null ? ad.toString() : "{\"id\":\"0\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
