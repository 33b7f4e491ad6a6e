/*
 * Encoder whose encode writes nothing: every call throws the exception ProtoReflect.toException
 * builds from the value. The static block registers nested field metadata with ProtoReflect once,
 * when the class loads.
 */
package unnamed;

public final class ThrowingPairConsumer implements ObjectEncoder {
  public static final ThrowingPairConsumer INSTANCE = new ThrowingPairConsumer();

  @Override
  public final void encode(Object value, Object context) {
    throw ProtoReflect.toException(value);
  }

  static {
    ProtoReflect.register(
        ProtoReflect.field(
            MessageMarker.class,
            ProtoReflect.tag(
                ProtoReflect.field(
                    MessageMarker.class,
                    ProtoReflect.tag(ProtoReflect.field(MessageMarker.class, new IntWrapper(1)), 2)),
                3)));
  }
}
