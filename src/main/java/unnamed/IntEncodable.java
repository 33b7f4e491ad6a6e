package unnamed;

// A value written as its int number, like a protobuf enum.
public interface IntEncodable {
    int intValue();
}
