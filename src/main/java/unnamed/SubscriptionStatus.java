package unnamed;

import java.time.Instant;

// The account's subscription as the server reports it; expiresAt is null when it has none.
public final class SubscriptionStatus {
    public final String status;
    public final Instant expiresAt;

    public SubscriptionStatus(String status, Instant expiresAt) {
        this.status = status;
        this.expiresAt = expiresAt;
    }
}
