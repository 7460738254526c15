package partner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the partner web server, which can't be had here. Listens on 127.0.0.1 on a free
 * port and answers the app's three POSTs from stubs/partner/data.json: the ad settings (its
 * "array" of per-package entries, served whole like the static file it stands for), the app grid
 * of the posted packageName (from "apps", its icons served from stubs/partner/icons), and the
 * install ping, counted per posted packageName.
 */
public class PartnerServer {
    public static final String DATA_FILE = "stubs/partner/data.json";

    private final HttpServer server;
    private final Map<String, Integer> installs = new ConcurrentHashMap<>();

    private PartnerServer(JSONObject data) throws IOException, JSONException {
        String adSettings = new JSONObject().put("array", data.getJSONArray("array")).toString();
        JSONObject apps = data.getJSONObject("apps");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Adresponse/examplestudio/gayvideocall.json", exchange -> reply(exchange, 200, adSettings));
        server.createContext("/partner/GetAppGrid.php", exchange -> {
            JSONObject grid = apps.optJSONObject(packageName(exchange));
            if (grid != null) {
                reply(exchange, 200, grid.toString().replace("{server}", url()));
            } else {
                reply(exchange, 404, "unknown package");
            }
        });
        server.createContext("/icons/", exchange -> {
            send(exchange, 200, Files.readAllBytes(Paths.get("stubs/partner" + exchange.getRequestURI().getPath())));
        });
        server.createContext("/partner/SaveAppCount.php", exchange -> {
            int count = installs.merge(packageName(exchange), 1, Integer::sum);
            reply(exchange, 200, String.valueOf(count));
        });
    }

    public static PartnerServer start() throws IOException, JSONException {
        String json = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        PartnerServer partnerServer = new PartnerServer(new JSONObject(json));
        partnerServer.server.start();
        return partnerServer;
    }

    /**
     * The base URL the app's FilesVariableData.BASE_URL points at.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int installs(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The form field packageName of a POST body, "" when absent.
     */
    private static String packageName(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], "UTF-8").equals("packageName")) {
                return URLDecoder.decode(keyValue[1], "UTF-8");
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
