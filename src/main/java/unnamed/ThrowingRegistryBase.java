/*
 * An encoder that rejects every value by throwing the exception ProtoReflect.unsupported builds
 * for it. Its static block runs once, when the class loads, and passes a two-level typed spec to
 * ProtoReflect.seal. In that spec, RootSpec(1) is typed as MessageMarker, wrapped as layer 2 and
 * typed again.
 */
package unnamed;

public final class ThrowingRegistryBase implements ValueEncoder {
    public static final ThrowingRegistryBase INSTANCE = new ThrowingRegistryBase();

    static {
        Class<MessageMarker> innerType = MessageMarker.class;
        ProtoReflect.seal(ProtoReflect.typed(MessageMarker.class, ProtoReflect.layered(ProtoReflect.typed(innerType, new RootSpec(1)), 2)));
    }

    @Override public final void encode(Object obj, Object encoderContext) {
        throw ProtoReflect.unsupported(obj);
    }
}
