/*
 * Stand-in for the app's backend (its server can't be had): a small HTTP server on 127.0.0.1 that
 * answers OapiRequest's POSTs of {"method","version","params"}. user.sessionStarted keeps the
 * session it reports; conversion.getConditions answers the conditions it was started with; any
 * other method gets an error. It prints each request it takes.
 * Run: java backend.BackendServer <port> [conditions.json]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    public static final String DEFAULT_CONDITIONS = "stubs/backend/conditions.json";

    public final List<JsonObject> sessions = new CopyOnWriteArrayList<>();
    private final JsonElement conditions;
    private final HttpServer server;

    public BackendServer(int port, JsonElement conditions) throws IOException {
        this.conditions = conditions;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oapi", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        System.out.println("backend: " + request);
        String method = request.get("method").getAsString();
        JsonObject answer = new JsonObject();
        if (method.equals("user.sessionStarted")) {
            sessions.add(request.getAsJsonObject("params"));
            answer.addProperty("result", true);
        } else if (method.equals("conversion.getConditions")) {
            answer.add("result", conditions);
        } else {
            answer.addProperty("error", "unknown method " + method);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static JsonElement readConditions(String path) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        BackendServer server = new BackendServer(port, readConditions(args.length > 1 ? args[1] : DEFAULT_CONDITIONS));
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort());
    }
}
