/*
 * An ObjectEncoder that rejects every value: encode throws the exception ProtoReflect.newException
 * creates for the value passed in. Its static initializer runs once, when the class loads, and
 * registers a single nested structure with ProtoReflect. Nothing else in the class has state;
 * INSTANCE is the shared object callers use.
 */
package unnamed;

public final class ThrowingEncoderChain implements ObjectEncoder {
    public static final ThrowingEncoderChain INSTANCE = new ThrowingEncoderChain();

    static {
        // The structure is built inside out: IntWrapper(1) gets a MessageMarker annotation, then
        // tag 2, then another annotation, and so on through tag 6. It ends with an outermost
        // annotation, giving six annotation layers and five tags in all.
        ProtoReflect.register(
                ProtoReflect.withAnnotation(
                        MessageMarker.class,
                        ProtoReflect.withTag(
                                ProtoReflect.withAnnotation(
                                        MessageMarker.class,
                                        ProtoReflect.withTag(
                                                ProtoReflect.withAnnotation(
                                                        MessageMarker.class,
                                                        ProtoReflect.withTag(
                                                                ProtoReflect.withAnnotation(
                                                                        MessageMarker.class,
                                                                        ProtoReflect.withTag(
                                                                                ProtoReflect.withAnnotation(
                                                                                        MessageMarker.class,
                                                                                        ProtoReflect.withTag(
                                                                                                ProtoReflect.withAnnotation(
                                                                                                        MessageMarker.class,
                                                                                                        new IntWrapper(1)
                                                                                                                           ),
                                                                                                2
                                                                                                            )
                                                                                           ),
                                                                        3
                                                                            )
                                                           ),
                                                4
                                                    )
                                   ),
                                5
                                    )
                           ),
                6
                                   )
                                   )
                     );
    }

    @Override
    public final void encode(Object o, Object writerwrapper) {
        // The writer parameter is never read, since encode throws before using it.
        throw ProtoReflect.newException(o);
    }
}
