package unnamed;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

// Writes values as JSON: encoded objects become JSON objects whose fields the encoders add by name.
public final class JsonWriterContext implements ValueWriter {
    public final JsonWriter jsonWriter;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonWriterContext(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public final JsonWriterContext add(Object value) throws IOException, EncodingFailure {
        try {
            write(value);
        } catch (EncodingException e) {
            throw new EncodingFailure(e.getMessage());
        }
        return this;
    }

    private void write(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            jsonWriter.value(value.toString());
        } else if (value instanceof byte[]) {
            jsonWriter.value(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection<?>) value) {
                write(element);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new EncodingException("Only String keys are supported in maps, got " + entry.getKey());
                }
                jsonWriter.name((String) entry.getKey());
                write(entry.getValue());
            }
            jsonWriter.endObject();
        } else if (objectEncoders.get(value.getClass()) != null) {
            writeObject((ObjectEncoder) objectEncoders.get(value.getClass()), value);
        } else if (valueEncoders.get(value.getClass()) != null) {
            ((ValueEncoder) valueEncoders.get(value.getClass())).encode(value, this);
        } else if (value instanceof Enum) {
            jsonWriter.value(((Enum<?>) value).name());
        } else {
            writeObject(fallbackEncoder, value);
        }
    }

    private void writeObject(ObjectEncoder encoder, Object value) throws IOException {
        jsonWriter.beginObject();
        encoder.encode(value, this);
        jsonWriter.endObject();
    }

    @Override
    public final ValueWriter addLong(FieldDescriptor field, long value) throws IOException {
        jsonWriter.name(field.name).value(value);
        return this;
    }

    @Override
    public final ValueWriter addObject(FieldDescriptor field, Object obj) throws IOException {
        if (obj == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(field.name);
        write(obj);
        return this;
    }

    public final void finish() throws IOException {
        jsonWriter.flush();
    }
}
