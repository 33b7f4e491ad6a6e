/*
 * An ObjectEncoder whose encode always throws the exception that ProtoReflect.newException builds
 * for the given value. Loading the class registers with ProtoReflect an IntWrapper(1) wrapped in
 * two MessageMarker annotation layers, with tag 2 between them.
 */
package unnamed;

public final class ThrowingEncoder implements ObjectEncoder {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        ProtoReflect.register(
                ProtoReflect.withAnnotation(
                        MessageMarker.class,
                        ProtoReflect.withTag(
                                ProtoReflect.withAnnotation(
                                        MessageMarker.class,
                                        new IntWrapper(1)
                                                          ),
                                2
                                            )
                                   )
                             );
    }

    @Override
    public final void encode(Object o, Object writerwrapper) {
        throw ProtoReflect.newException(o);
    }
}
