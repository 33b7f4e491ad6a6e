/*
 * An encoder that rejects every value by throwing the exception ProtoReflect.unsupported builds
 * for it. Its static block runs once, when the class loads, and seals a three-level typed spec
 * over MessageMarker. The spec starts from RootSpec(1), then wraps it as layers 2 and 3, typing
 * each level before it is wrapped.
 */
package unnamed;

public final class ThrowingRegistryOne implements ValueEncoder {
    public static final ThrowingRegistryOne INSTANCE = new ThrowingRegistryOne();

    static {
        Class<MessageMarker> innerType = MessageMarker.class;
        Class<MessageMarker> middleType = MessageMarker.class;
        ProtoReflect.seal(ProtoReflect.typed(MessageMarker.class, ProtoReflect.layered(ProtoReflect.typed(middleType, ProtoReflect.layered(ProtoReflect.typed(innerType, new RootSpec(1)), 2)), 3)));
    }

    @Override public final void encode(Object obj, Object encoderContext) {
        throw ProtoReflect.unsupported(obj);
    }
}
