/*
 * An encoder singleton that rejects every value by throwing ProtoReflect.unsupported's exception.
 * Its static initializer seals a MessageMarker chain tagged 1 to 3.
 */
package unnamed;

public final class UnsupportedHandlerD implements ObjectEncoder {
    public static final UnsupportedHandlerD INSTANCE;
    
    @Override
    public final void encode(final Object value, final Object context) {
        throw ProtoReflect.unsupported(value);
    }
    
    static {
        INSTANCE = new UnsupportedHandlerD();
        Class<MessageMarker> first = MessageMarker.class;
        Class<MessageMarker> second = MessageMarker.class;
        // Tags are applied from the innermost ProtoTag(1) outward to 3 before seal runs.
        ProtoReflect.seal(ProtoReflect.annotate(MessageMarker.class, ProtoReflect.withTag(ProtoReflect.annotate(second, ProtoReflect.withTag(ProtoReflect.annotate(first, new ProtoTag(1)), 2)), 3)));
    }
}
