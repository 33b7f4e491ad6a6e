package unnamed;

// Layouts of generated messages, asked of each type's default instance.
public final class GeneratedInfoSource implements MessageInfoSource {
    public static final GeneratedInfoSource INSTANCE = new GeneratedInfoSource();

    @Override
    public final boolean isSupported(Class messageType) {
        return ProtoMessageBase.class.isAssignableFrom(messageType);
    }

    @Override
    public final MessageLayout getMessageInfoFor(Class messageType) {
        if (!isSupported(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
        return (MessageLayout) ProtoMessageBase.defaultInstance(messageType).dispatchMethod(3, null);
    }
}
