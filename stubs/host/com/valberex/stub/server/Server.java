// Stand-in for the app's backend HTTP API (loopback only, state in memory, seeded from stubs/data).
package com.valberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the server, routes requests to the area classes and writes JSON answers. Every URL the
 * app uses comes from the links written here, under {@link #baseUrl()}.
 */
public class Server {

    public static final String API_KEY = "coboc-local-key";

    /** Who may call a route: anyone, callers with the API key, or callers with a live session. */
    enum Access { PUBLIC, KEY, SESSION }

    interface Handler {
        void handle(Request request) throws IOException;
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.access = access;
            this.handler = handler;
        }
    }

    /** Thrown by handlers to answer with an error body. */
    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final String baseUrl;
    private volatile boolean reachable = true;

    private Server(Path dataDir, int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/api/";
        try {
            store = new Store(dataDir, baseUrl);
        } catch (IOException | RuntimeException e) {
            httpServer.stop(0);
            throw e;
        }
        new UserApi(this, store);
        new VehicleApi(this, store);
        new EventApi(this, store);
        executor = Executors.newFixedThreadPool(4);
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::dispatch);
        httpServer.start();
    }

    /**
     * Starts a server on 127.0.0.1. Port 0 takes any free port. The seed data is read from the
     * folder named by the system property stub.data.dir, else from stubs/data under the working
     * directory.
     */
    public static Server start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new Server(Paths.get(System.getProperty("stub.data.dir", "stubs/data")), port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** The URL of the entry document, e.g. http://127.0.0.1:8765/api/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** The server's state, for tests. */
    public Store store() {
        return store;
    }

    /** While unreachable (the phone is offline), every connection is dropped unanswered. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    void route(String method, String pattern, Access access, Handler handler) {
        routes.add(new Route(method, pattern, access, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        if (!reachable) {
            System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> unreachable");
            exchange.close();
            return;
        }
        Request request = new Request(exchange);
        try {
            Route route = match(request);
            if (route.access != Access.PUBLIC && !API_KEY.equals(request.header("X-CM-Api-Key"))) {
                throw new HttpError(403, "Invalid API key");
            }
            if (route.access == Access.SESSION) {
                request.user = store.userForSession(request.header("X-Session-Id"));
                if (request.user == null) {
                    throw new HttpError(401, "Session missing or expired");
                }
            }
            route.handler.handle(request);
        } catch (HttpError e) {
            request.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            request.error(500, "Internal error: " + e);
        } finally {
            System.out.println("[stub-server] " + request.method + " " + exchange.getRequestURI() + " -> " + request.status
                    + (request.user != null ? " (user " + request.user.id + ")" : ""));
            exchange.close();
        }
    }

    private Route match(Request request) {
        String[] parts = request.path.substring(1).split("/", -1);
        if (parts.length > 1 && parts[parts.length - 1].isEmpty()) {
            String[] trimmed = new String[parts.length - 1];
            System.arraycopy(parts, 0, trimmed, 0, trimmed.length);
            parts = trimmed;
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.segments.length != parts.length) {
                continue;
            }
            List<String> params = new ArrayList<>();
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                if (route.segments[i].startsWith("{")) {
                    params.add(parts[i]);
                } else {
                    matches = route.segments[i].equals(parts[i]);
                }
            }
            if (matches) {
                pathKnown = true;
                if (route.method.equals(request.method)) {
                    request.params = params;
                    return route;
                }
            }
        }
        throw pathKnown ? new HttpError(405, "Method not allowed") : new HttpError(404, "Not found: " + request.path);
    }

    /* ------------------------------------------------------------------ links */

    /** Adds {"rel", "href", "methods"} to the "links" array of a resource. */
    static void link(JsonObject resource, String rel, String href, String... methods) {
        if (!resource.has("links")) {
            resource.add("links", new JsonArray());
        }
        JsonObject link = new JsonObject();
        link.addProperty("rel", rel);
        link.addProperty("href", href);
        JsonArray array = new JsonArray();
        for (String method : methods) {
            array.add(method);
        }
        link.add("methods", array);
        resource.getAsJsonArray("links").add(link);
    }

    /** A collection: {"data": [...], "links": [next]} */
    static JsonObject collection(JsonArray data, String nextUrl) {
        JsonObject collection = new JsonObject();
        collection.add("data", data);
        collection.add("links", new JsonArray());
        if (nextUrl != null) {
            link(collection, "next", nextUrl, "GET");
        }
        return collection;
    }

    /* ------------------------------------------------------------------ request */

    /** One exchange: what was sent, and the helpers to answer it. */
    static class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        List<String> params;
        Store.User user;
        int status;
        private byte[] body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(int index) {
            return params.get(index);
        }

        long longParam(int index) {
            try {
                return Long.parseLong(params.get(index));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "Not found: " + path);
            }
        }

        List<String> queryValues(String key) {
            return query.getOrDefault(key, new ArrayList<>());
        }

        String queryValue(String key) {
            List<String> values = queryValues(key);
            return values.isEmpty() ? null : values.get(0);
        }

        byte[] bytes() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toByteArray();
                }
            }
            return body;
        }

        /** The body as a JSON object; no body gives an empty object. */
        JsonObject json() throws IOException {
            String text = new String(bytes(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement element = new JsonParser().parse(text);
                if (!element.isJsonObject()) {
                    throw new HttpError(400, "A JSON object is expected");
                }
                return element.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw new HttpError(400, "Malformed JSON: " + e.getMessage());
            }
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            this.status = status;
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }

        void json(int status, JsonElement json) throws IOException {
            send(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        void ok(JsonElement json) throws IOException {
            json(200, json);
        }

        /** A 2xx without body. */
        void empty(int status) throws IOException {
            send(status, null, new byte[0]);
        }

        /** The error body the app parses: {"statusCode", "message"}, Content-Type exactly application/json. */
        void error(int status, String message) throws IOException {
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", status);
            error.addProperty("message", message);
            json(status, error);
        }
    }
}
