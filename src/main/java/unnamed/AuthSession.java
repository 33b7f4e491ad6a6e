package unnamed;

import java.time.Instant;

// The tokens the server hands out at sign-in and refresh, with their expiry times.
public final class AuthSession {
    public final String accessToken;
    public final Instant accessExpiresAt;
    public final String refreshToken;
    public final Instant refreshExpiresAt;

    public AuthSession(String accessToken, Instant accessExpiresAt, String refreshToken, Instant refreshExpiresAt) {
        this.accessToken = accessToken;
        this.accessExpiresAt = accessExpiresAt;
        this.refreshToken = refreshToken;
        this.refreshExpiresAt = refreshExpiresAt;
    }
}
