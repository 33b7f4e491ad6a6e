// Stand-in for the app's backend (not the real server): a small HTTP server on 127.0.0.1 with
// sign-in, token refresh, the subscription answer (always refused) and bug reports. It also
// answers requests sent to it as an HTTP proxy, so the app's fixed base URLs reach it.
package com.torvovan.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiStandIn {
    /** Accounts: e-mail to password. */
    private final Properties accounts = new Properties();
    private final Map<String, Instant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Instant> refreshTokens = new ConcurrentHashMap<>();
    public final List<JSONObject> bugReports = new ArrayList<>();
    public Duration accessLifetime = Duration.ofMinutes(15);
    private HttpServer server;

    public ApiStandIn(Path accountsFile) throws IOException {
        try (InputStream in = Files.newInputStream(accountsFile)) {
            accounts.load(in);
        }
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops the server and unsets the proxy, so no later call falls back to a direct connection. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Points the JVM's plain-HTTP proxy at this server, for the calls that walk the fixed URLs. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JSONObject body = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
            if (method.equals("POST") && path.endsWith("/auth/login")) {
                String password = accounts.getProperty(body.optString("email"));
                if (password == null || !password.equals(body.optString("password"))) {
                    reply(exchange, 401, error("auth.invalid_credentials"));
                } else {
                    reply(exchange, 200, issueTokens());
                }
            } else if (method.equals("POST") && path.endsWith("/auth/refresh")) {
                Instant expiry = refreshTokens.remove(body.optString("refreshToken"));
                if (expiry == null || expiry.isBefore(Instant.now())) {
                    reply(exchange, 401, error("auth.refresh_invalid"));
                } else {
                    reply(exchange, 200, issueTokens());
                }
            } else if (!validToken(exchange)) {
                reply(exchange, 401, error("auth.token_invalid"));
            } else if (method.equals("GET") && path.endsWith("/subscription")) {
                // The licence server always refuses: no account here holds an active subscription.
                reply(exchange, 200, new JSONObject().put("status", "inactive").put("expiresAt", JSONObject.NULL));
            } else if (method.equals("POST") && path.endsWith("/bug-reports")) {
                synchronized (bugReports) {
                    bugReports.add(body);
                    reply(exchange, 201, new JSONObject().put("id", "bug-" + bugReports.size()));
                }
            } else {
                reply(exchange, 404, error("not_found"));
            }
        } catch (JSONException e) {
            reply(exchange, 400, "{\"code\":\"request.invalid\"}");
        }
    }

    private boolean validToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        Instant expiry = accessTokens.get(header.substring(7));
        return expiry != null && expiry.isAfter(Instant.now());
    }

    private String issueTokens() throws JSONException {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        Instant accessExpiry = Instant.now().plus(accessLifetime);
        Instant refreshExpiry = Instant.now().plus(Duration.ofDays(30));
        accessTokens.put(access, accessExpiry);
        refreshTokens.put(refresh, refreshExpiry);
        return new JSONObject().put("accessToken", access).put("accessExpiresAt", accessExpiry.toString())
                .put("refreshToken", refresh).put("refreshExpiresAt", refreshExpiry.toString()).toString();
    }

    private static String error(String code) throws JSONException {
        return new JSONObject().put("code", code).toString();
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: ApiStandIn ACCOUNTS_FILE [PORT]. Runs until stopped. */
    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(Path.of(args[0]));
        int port = standIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/api/v1/");
    }
}
