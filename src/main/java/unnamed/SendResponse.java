package unnamed;

import java.net.URL;

// Outcome of one upload: the HTTP code, where a redirect points (or null), and how long the
// server asks to wait before the next request.
public final class SendResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public SendResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
