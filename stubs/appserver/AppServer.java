package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app server behind http://apps.example/AndroidApps/, which can't be had here.
 * POST getAppdata.php answers {"result":[{"app_name","app_url","app_logo"}...]} with the apps of
 * the posted "type" listed in apps.tsv beside this file; GET uploads/NAME serves uploads/NAME.
 * From the project's root: java -cp target/classes appserver.AppServer PORT
 */
public class AppServer {

    private static final Path DATA = Paths.get("stubs", "appserver");

    public static void main(String[] args) throws IOException {
        System.out.println("App server on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AndroidApps/getAppdata.php", AppServer::apps);
        server.createContext("/AndroidApps/uploads/", AppServer::upload);
        server.start();
        return server;
    }

    private static void apps(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        StringBuilder json = new StringBuilder();
        for (String line : Files.readAllLines(DATA.resolve("apps.tsv"), UTF_8)) {
            String[] app = line.split("\t");
            if (app.length == 4 && app[0].equals(form.get("type"))) {
                json.append(json.length() == 0 ? "" : ",").append("{\"app_name\":").append(quote(app[1]))
                        .append(",\"app_url\":").append(quote(app[2]))
                        .append(",\"app_logo\":").append(quote(app[3])).append('}');
            }
        }
        send(exchange, 200, "application/json", ("{\"result\":[" + json + "]}").getBytes(UTF_8));
    }

    private static void upload(HttpExchange exchange) throws IOException {
        Path file = DATA.resolve("uploads").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
