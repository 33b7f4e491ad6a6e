package unnamed;

import java.util.HashMap;

// Layouts looked up by message type in a table filled by hand.
public final class IndexedSource implements MessageInfoSource {
    public final HashMap<Class, MessageLayout> layouts;

    public IndexedSource(int capacity) {
        this.layouts = new HashMap<>(capacity);
    }

    @Override
    public final boolean isSupported(Class messageType) {
        return layouts.containsKey(messageType);
    }

    @Override
    public final MessageLayout getMessageInfoFor(Class messageType) {
        return layouts.get(messageType);
    }
}
