package unnamed;

// What the runtime knows about a message type's layout.
public interface MessageLayout {
}
