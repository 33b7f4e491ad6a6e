/*
 * An encoder singleton that rejects every value by throwing the exception that
 * ProtoReflect.unsupported builds for it. Loading the class also builds an annotation chain on
 * MessageMarker through ProtoReflect and seals it.
 */
package unnamed;

public final class UnsupportedHandlerA implements ObjectEncoder {
    public static final UnsupportedHandlerA INSTANCE;
    
    @Override
    public final void encode(final Object value, final Object context) {
        throw ProtoReflect.unsupported(value);
    }
    
    static {
        INSTANCE = new UnsupportedHandlerA();
        Class<MessageMarker> first = MessageMarker.class;
        Class<MessageMarker> second = MessageMarker.class;
        Class<MessageMarker> third = MessageMarker.class;
        Class<MessageMarker> fourth = MessageMarker.class;
        // The nested annotate and withTag calls apply tags 1 to 5 in order, starting from the
        // innermost ProtoTag(1), before seal runs.
        ProtoReflect.seal(ProtoReflect.annotate(MessageMarker.class, ProtoReflect.withTag(ProtoReflect.annotate(fourth, ProtoReflect.withTag(ProtoReflect.annotate(third, ProtoReflect.withTag(ProtoReflect.annotate(second, ProtoReflect.withTag(ProtoReflect.annotate(first, new ProtoTag(1)), 2)), 3)), 4)), 5)));
    }
}
