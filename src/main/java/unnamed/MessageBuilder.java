package unnamed;

// Builds a message of the default instance's type on a fresh mutable instance.
public final class MessageBuilder {
    public final ProtoMessageBase defaultInstance;
    public final ProtoMessageBase instance;

    public MessageBuilder(ProtoMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (ProtoMessageBase) defaultInstance.dispatchMethod(4, null);
    }
}
