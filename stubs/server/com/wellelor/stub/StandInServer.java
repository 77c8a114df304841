/*
 * Stand-in for the maker's servers (account, log upload, command files, recognition, downloads),
 * which can't be had here. Test scope only: it runs on 127.0.0.1 and keeps its state in memory.
 * Each group of endpoints is a class beside this one that installs its routes; every answer is
 * computed from the request and the stored state.
 */
package com.wellelor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellelor.lib.utils.ServerSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type and bytes. */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;
        public Map<String, String> headers = new HashMap<>();

        public static Response text(String text) {
            Response response = new Response();
            response.body = text.getBytes(StandardCharsets.UTF_8);
            return response;
        }
    }

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    /** Starts a server and points the app's server setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        ServerSettings.baseUrl = standIn.url("/Api");
        return standIn;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Routes every request whose path starts with the prefix to the handler. */
    public void route(String prefix, Handler handler) {
        server.createContext(prefix, exchange -> serve(exchange, handler));
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, Handler handler) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = parse(exchange.getRequestURI().getRawQuery());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        request.body = readAll(exchange.getRequestBody());
        Response response;
        try {
            response = handler.handle(request);
        } catch (RuntimeException e) {
            response = Response.text("{\"error\":\"" + e.getMessage() + "\"}");
            response.status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
