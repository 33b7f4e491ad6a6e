/*
 * Turns down every value it is asked to encode, throwing the exception ProtoReflect.unsupported
 * builds. Its static block runs once, when the class loads, and seals a four-level typed spec over
 * MessageMarker. RootSpec(1) is the innermost level, and layers 2, 3 and 4 wrap it outward, each
 * typed before being wrapped again.
 */
package unnamed;

public final class ThrowingRegistryTwo implements ValueEncoder {
    public static final ThrowingRegistryTwo INSTANCE = new ThrowingRegistryTwo();

    static {
        Class<MessageMarker> innerType = MessageMarker.class;
        Class<MessageMarker> middleType = MessageMarker.class;
        Class<MessageMarker> outerType = MessageMarker.class;
        ProtoReflect.seal(ProtoReflect.typed(MessageMarker.class, ProtoReflect.layered(ProtoReflect.typed(outerType, ProtoReflect.layered(ProtoReflect.typed(middleType, ProtoReflect.layered(ProtoReflect.typed(innerType, new RootSpec(1)), 2)), 3)), 4)));
    }

    @Override public final void encode(Object obj, Object encoderContext) {
        throw ProtoReflect.unsupported(obj);
    }
}
