package offerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the offer server, on 127.0.0.1, serving the offers of a data file
 * (stubs/offerserver/offers.json): GET /list?type=N gives the offers of type N and those that name
 * no type, without their detail text, /detail?appId=ID one offer with it (404 for an unknown id),
 * and /track/tap?appId=ID and /track/detail?appId=ID record the tracking received.
 */
public final class OfferServer implements HttpHandler {
    private final JSONArray offers;
    private final HttpServer server;
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

    public OfferServer(String dataFile) throws Exception {
        offers = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The base URL the app's SdkState.config takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The tracking received, as "tap:ID" and "detail:ID", in order. */
    public List<String> getTracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String appId = query != null && query.startsWith("appId=") ? URLDecoder.decode(query.substring(6), "UTF-8") : null;
        String body = null;
        try {
            if (path.equals("/list")) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject offer = new JSONObject(offers.getJSONObject(i).toString());
                    if (offer.has("type") && !("type=" + offer.optString("type")).equals(query)) {
                        continue;
                    }
                    offer.remove("detail");
                    list.put(offer);
                }
                body = list.toString();
            } else if (path.equals("/detail")) {
                for (int i = 0; i < offers.length(); i++) {
                    if (offers.getJSONObject(i).getString("appId").equals(appId)) {
                        body = offers.getJSONObject(i).toString();
                    }
                }
            } else if (path.startsWith("/track/") && appId != null) {
                tracked.add(path.substring(7) + ":" + appId);
                body = "{}";
            }
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
