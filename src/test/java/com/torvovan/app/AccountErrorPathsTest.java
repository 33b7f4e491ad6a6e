/*
 * Checks under Robolectric how the account code fails. ApiClient.sendRequest and signIn turn a bad
 * URL, a closed port, a refused sign-in, a non-2xx reply and an empty body into ApiError codes.
 * MainActivity.refreshSession returns null on failure, keeping the stored session after a network
 * failure but clearing it when the token is refused or the refresh token has expired. A stored
 * session that no longer decrypts is wiped at start. Each test gets an ApiStandIn server started
 * on a free port in setUp and stopped in tearDown.
 */
package com.torvovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.torvovan.standin.ApiStandIn;
import com.torvovan.standin.KeyStoreStandIn;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Instant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiClient;
import unnamed.ApiError;
import unnamed.AuthSession;
import unnamed.ResponseParser;
import unnamed.SessionStore;

// The error paths the account jobs rest on: sendRequest's error codes, a failed token refresh and
// an unreadable stored session.
@RunWith(RobolectricTestRunner.class)
public class AccountErrorPathsTest {
    /**
     * Returns the JSON unchanged, so these calls exercise sendRequest's error mapping and no
     * response parsing.
     */
    private static final ResponseParser ANY = json -> json;
    private ApiStandIn api;
    private String base;

    @Before
    public void setUp() throws Exception {
        KeyStoreStandIn.install();
        api = new ApiStandIn(Path.of("stubs/host/accounts.properties"));
        // Port 0 lets start pick a free port, which it returns for the base URL.
        base = "http://127.0.0.1:" + api.start(0) + "/api/v1/";
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Binds a loopback socket on a free port only to learn its number and closes it when the try
     * block ends, so the URL points at a port where the connection is refused.
     */
    private static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1/";
        }
    }

    /**
     * The cast fails the test with ClassCastException if the result is not an ApiError. status is
     * an Integer, so null stands for no HTTP status received.
     */
    private static void assertError(String code, Integer status, Object result) {
        assertEquals(code, ((ApiError) result).code);
        assertEquals(status, ((ApiError) result).status);
    }

    @Test
    public void sendRequestTurnsEveryFailureIntoAnErrorCode() throws Exception {
        // A separate server answers any path ending in busy with 503 and an HTML body, and every
        // other path with 200 and no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean busy = exchange.getRequestURI().getPath().endsWith("busy");
            byte[] body = (busy ? "<html>Service Unavailable</html>" : "").getBytes();
            exchange.sendResponseHeaders(busy ? 503 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String odd = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1";
        try {
            // A host with no scheme and a closed port both give codes with no status. A 401 from
            // signIn becomes auth.invalid_credentials, a 503 keeps its number in http.503, and an
            // empty 200 body is an invalid response that still records 200.
            assertError("network.invalid_url", null, ApiClient.sendRequest("api.example", "subscription", "GET", null, null, ANY));
            assertError("network.unreachable", null, ApiClient.sendRequest(closedPortUrl(), "subscription", "GET", null, null, ANY));
            assertError("auth.invalid_credentials", 401, new ApiClient(0).signIn(base, "driver@farecheck.example", "nope"));
            assertError("http.503", 503, ApiClient.sendRequest(odd, "busy", "GET", null, null, ANY));
            assertError("network.invalid_response", 200, ApiClient.sendRequest(odd, "empty", "GET", null, null, ANY));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRefreshGivesNoSessionAndClearsARefusedOne() throws Exception {
        // refreshSession takes the base URL as an argument, so each call picks the server that
        // fails.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Instant past = Instant.now().minusSeconds(60);
        AuthSession stale = new AuthSession("a", past, "unknown-refresh", Instant.now().plusSeconds(3600));

        activity.sessionStore.saveSession(stale);
        // Unreachable server: no new session, but the stored one survives because its refresh
        // token is still valid for an hour.
        assertNull(activity.refreshSession(stale, closedPortUrl()));
        assertNotNull(activity.sessionStore.loadSession());

        // Against ApiStandIn the unknown refresh token yields null, and the stored session is
        // removed as well.
        assertNull(activity.refreshSession(stale, base));
        assertNull(activity.sessionStore.loadSession());

        // With both expiries in the past the stored session is cleared even though the server is
        // never reached.
        AuthSession expired = new AuthSession("a", past, "r", past);
        activity.sessionStore.saveSession(expired);
        assertNull(activity.refreshSession(expired, closedPortUrl()));
        assertNull(activity.sessionStore.loadSession());
    }

    @Test
    public void unreadableStoredSessionIsWipedAndSignInShown() throws Exception {
        // Built but not set up, only to give SessionStore a Context. The activity under test is
        // the one built afterwards.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).get();
        SessionStore store = new SessionStore(host);
        store.saveSession(new AuthSession("a", Instant.now().plusSeconds(600), "r", Instant.now().plusSeconds(3600)));
        // Overwrites the saved ciphertext with a different value. commit writes it synchronously,
        // so the next activity reads it.
        store.prefs.edit().putString("ciphertext", "bm90IGEgc2Vzc2lvbg==").commit();

        // setup runs onCreate, where the stored session is read. The unreadable one leaves the
        // sign-in form showing and every preference cleared.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.loginButton);
        assertEquals(activity.getString(R.string.sign_in_required), activity.authStatus.getText().toString());
        assertTrue(store.prefs.getAll().isEmpty());
    }
}
