package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

// The log endpoint's JSON answer: how long to wait before the next request.
public final class LogResponseParser {
    public final long nextRequestWaitMillis;

    public LogResponseParser(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    // Reads {"nextRequestWaitMillis": n}; n may be a number or a numeric string, other fields
    // are skipped.
    public static LogResponseParser parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("nextRequestWaitMillis")) {
                return new LogResponseParser(json.nextLong());
            }
            json.skipValue();
        }
        throw new IOException("Response is missing nextRequestWaitMillis field.");
    }
}
