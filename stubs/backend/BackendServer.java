/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on this
 * machine's loopback (JDK com.sun.net.httpserver). It serves only the endpoints the app's
 * requests call, each registered by LiveEndpoints (live module) or AppEndpoints (app side, whose
 * accounts are the live module's users),
 * keeps their state in memory and answers JSON written with Gson.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    /** One endpoint: reads the request's parameters, answers an object sent as JSON (a String as it is). */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Exception;
    }

    private static BackendServer local;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Gson gson = new Gson();

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        LiveEndpoints.register(this, AppEndpoints.register(this));
    }

    /** Registers an endpoint under a path such as "live/list". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    public String start() {
        http.start();
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts one server on a free port (once per class loader) and points the app's server setting at it. */
    public static synchronized String startLocal() throws IOException {
        if (local == null) {
            local = new BackendServer(0);
            System.setProperty("souyue.server", local.start());
        }
        return System.getProperty("souyue.server");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        int status = 200;
        String body;
        if (endpoint == null) {
            status = 404;
            body = "{\"statusCode\":404,\"message\":\"no such endpoint\"}";
        } else {
            try {
                Object answer = endpoint.handle(params);
                body = answer instanceof String ? (String) answer : gson.toJson(answer);
            } catch (Exception e) {
                status = 500;
                body = gson.toJson(java.util.Collections.singletonMap("message", String.valueOf(e.getMessage())));
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.start());
    }
}
