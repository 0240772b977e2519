// Stand-in for the game's servers (widget data, pay config, cloud game code): one small HTTP server
// on 127.0.0.1 whose every answer is computed from its request.
package servers;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServers {
    private static HttpServer sServer;
    private static final Map<String, AtomicInteger> sHits = new ConcurrentHashMap<>();

    /** Starts the server once; returns its address, http://127.0.0.1:port. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/", GameServers::handle);
            sServer.start();
        }
        return "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** How many requests reached path. */
    public static int hits(String path) {
        AtomicInteger count = sHits.get(path);
        return count == null ? 0 : count.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        sHits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Uri request = Uri.parse(exchange.getRequestURI().toString());
        int status = 200;
        String body;
        try {
            if (path.equals("/widget/data")) {
                body = new JSONObject().put("code", 0).put("data", new JSONObject()
                        .put("roleName", "role " + request.getQueryParameter("roleId") + "@" + request.getQueryParameter("server"))
                        .put("season", request.getQueryParameter("gameId") + " " + request.getQueryParameter("env"))).toString();
            } else if (path.equals("/pay/config")) {
                body = new JSONObject().put("code", 0).put("h5_cashier_preload_url", "http://127.0.0.1:"
                        + sServer.getAddress().getPort() + "/cashier/preload?app_id=" + request.getQueryParameter("app_id")).toString();
            } else if (path.equals("/cloud/game_code")) {
                JSONObject ask = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String riskInfo = ask.optString("risk_info");
                body = riskInfo.isEmpty() ? new JSONObject().put("code", 1).put("msg", "no risk info").toString()
                        : new JSONObject().put("code", 0).put("open_id", "dy_" + riskInfo)
                        .put("game_code", "gc_" + ask.optInt("pkg_type") + "_" + Integer.toHexString(riskInfo.hashCode())).toString();
            } else {
                status = 404;
                body = "{}";
            }
        } catch (JSONException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
