package unnamed;

// A protobuf tag number at the core of an annotated field spec.
public final class ProtoTag {
    public final int tag;

    public ProtoTag(int tag) {
        this.tag = tag;
    }
}
