package unnamed;

// A message's layout as generated code gives it: the default instance, the encoded field info and its objects.
public final class MessageSchemaInfo implements MessageLayout {
    public final ProtoMessageBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageSchemaInfo(ProtoMessageBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
