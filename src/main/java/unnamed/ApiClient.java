/*
 * Calls a JSON HTTP API for sign-in, token refresh, subscription lookup and bug reports, and
 * returns each outcome as an ApiResult instead of throwing. Each public call builds an optional
 * JSON body and goes through sendRequestWithDefaults, whose mask can drop the body or the bearer
 * token, into sendRequest. sendRequest opens the connection, writes the body, reads the reply and
 * hands a 2xx body to a ResponseParser. TOKEN_PARSER serves both auth calls and Guards instances
 * serve the rest; a parser failure becomes an ApiError rather than escaping.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import java.time.Instant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient implements Mapper {
    public static final ApiClient DEFAULT_INSTANCE = new ApiClient(2);
    public static ApiClient cachedInstance;
    // Selects which behaviour the shared interface methods use.
    public final int mode;
    // Sign-in and refresh replies both carry the four token fields.
    private static final ResponseParser TOKEN_PARSER = json -> parseTokens((JSONObject) json);

    public ApiClient(int i) {
        this.mode = i;
    }

    /**
     * Builds the session from four required fields; a missing field or a timestamp that is not an
     * ISO-8601 instant throws, and sendRequest turns that into "network.invalid_response".
     */
    public static AuthSession parseTokens(JSONObject json) {
        try {
            return new AuthSession(json.getString("accessToken"),
                    Instant.parse(json.getString("accessExpiresAt")),
                    json.getString("refreshToken"),
                    Instant.parse(json.getString("refreshExpiresAt")));
        } catch (Throwable e) {
            // Rethrows the original exception unchanged, so checked JSONException passes through
            // the lambda without being declared.
            throw sneakyThrow(e);
        }
    }

    public static ApiResult sendRequest(String baseUrl, String path, String method, JSONObject requestBody, String accessToken, ResponseParser parser) {
        // One slash is appended after trimming so URL resolution appends the path: a base ending
        // "api" without a slash would let "subscription" replace "api" instead of following it.
        String normalizedBase = StringOps.trimEnd(StringOps.trim(baseUrl).toString(), '/') + "/";
        HttpURLConnection connection;
        try {
            // A malformed base or path fails here, before any connection exists, so this return
            // skips the finally that disconnects.
            connection = (HttpURLConnection) new URL(new URL(normalizedBase), path).openConnection();
        } catch (Exception e) {
            return new ApiError("network.invalid_url");
        }
        try {
            connection.setRequestMethod(method);
            // Connect times out after 8 seconds and each read after 10; a timeout is an
            // IOException and becomes "network.unreachable".
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer ".concat(accessToken));
            }
            if (requestBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(requestBody.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // The request is actually sent here; a connection failure throws IOException and skips
            // all status handling.
            int responseCode = connection.getResponseCode();
            InputStream inputStream;
            if (200 <= responseCode && responseCode < 300) {
                inputStream = connection.getInputStream();
            } else {
                // The error stream can be null when the server sends no body, which leaves
                // responseText null until the fallback below.
                inputStream = connection.getErrorStream();
            }
            String responseText = null;
            if (inputStream != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192)) {
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                        writer.write(buffer, 0, read);
                    }
                    responseText = writer.toString();
                }
            }
            // An absent body becomes empty text, which fails JSON parsing and so yields
            // invalid_response on 2xx or an "http." code otherwise.
            if (responseText == null) {
                responseText = "";
            }
            if (200 <= responseCode && responseCode < 300) {
                Object parsed;
                try {
                    parsed = parser.parse(new JSONObject(responseText));
                } catch (Throwable t) {
                    // Any parser failure, including an empty body or a missing field, keeps the
                    // HTTP status so callers can tell it from a network error.
                    return new ApiError("network.invalid_response", Integer.valueOf(responseCode));
                }
                return new ApiSuccess(parsed);
            }
            // Prefer the server's error code, falling back to the HTTP status.
            String errorCode;
            try {
                errorCode = new JSONObject(responseText).optString("code");
                if (StringOps.isBlank(errorCode)) {
                    // A 404 whose JSON lacks "code" gives "http.404"; a non-JSON body reaches the
                    // same result through the catch below.
                    errorCode = "http." + responseCode;
                }
            } catch (Throwable t) {
                errorCode = "http." + responseCode;
            }
            return new ApiError(errorCode, Integer.valueOf(responseCode));
        } catch (IOException e) {
            // Carries no status code, unlike the other errors, because no response was read.
            return new ApiError("network.unreachable");
        } finally {
            // Runs on every path after the connection opens, including both early returns above.
            connection.disconnect();
        }
    }

    public static ApiResult sendRequestWithDefaults(ApiClient apiClient, String baseUrl, String path, String method, JSONObject requestBody, String accessToken, ResponseParser parse, int defaultsMask) {
        // Bit 8 drops the body and bit 0x10 drops the token; 0 sends both, and 0x18 would send
        // neither.
        JSONObject requestBodyOrNull = (defaultsMask & 8) != 0 ? null : requestBody;
        String nullableAccessToken = (defaultsMask & 0x10) != 0 ? null : accessToken;
        return sendRequest(baseUrl, path, method, requestBodyOrNull, nullableAccessToken, parse);
    }

    @Override
    public final Object apply(Object input) {
        // Returns the input cast to byte[]; any other type throws ClassCastException.
        return (byte[]) input;
    }

    public final ApiResult fetchSubscription(String baseUrl, String accessToken) {
        ResponseParser subscriptionParser = new Guards(11);
        // Mask 8 sends no body, so this GET carries only the bearer token.
        return sendRequestWithDefaults(this, baseUrl, "subscription", "GET", null, accessToken, subscriptionParser, 8);
    }

    public final ApiResult signIn(String baseUrl, String email, String password) {
        try {
            JSONObject body = new JSONObject().put("email", email).put("password", password);
            // Mask 0x10 sends no token: there is none before signing in.
            return sendRequestWithDefaults(this, baseUrl, "auth/login", "POST", body, null, TOKEN_PARSER, 0x10);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final ApiResult refreshTokens(String baseUrl, String refreshToken) {
        try {
            JSONObject body = new JSONObject().put("refreshToken", refreshToken);
            // The refresh token travels in the body, not the Authorization header, so mask 0x10
            // still leaves the request able to authenticate.
            return sendRequestWithDefaults(this, baseUrl, "auth/refresh", "POST", body, null, TOKEN_PARSER, 0x10);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final ApiResult sendBugReport(String baseUrl, String accessToken, String category, String description) {
        try {
            JSONObject body = new JSONObject().put("category", category).put("description", description);
            // Guards mode 0 returns the new report's "id".
            return sendRequestWithDefaults(this, baseUrl, "bug-reports", "POST", body, accessToken, new Guards(0), 0);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
