package unnamed;

import java.util.HashMap;

// The encoders a JSON encoding uses: per-type object and value encoders, the fallback, and the null policy.
public final class JsonEncoderConfig {
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderConfig(HashMap objectEncoders, HashMap valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
