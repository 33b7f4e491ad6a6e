package unnamed;

// Gives the layout of the message types it supports.
public interface MessageInfoSource {
    boolean isSupported(Class messageType);

    MessageLayout getMessageInfoFor(Class messageType);
}
