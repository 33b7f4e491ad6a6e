package unnamed;

import java.util.concurrent.ConcurrentHashMap;

// The message runtime: caches each message type's layout from the generated and indexed sources.
public final class ProtoRuntime {
    public static final ProtoRuntime INSTANCE = new ProtoRuntime();

    private final MessageInfoSource sources =
            new MultiRoleDelegate(16, new MessageInfoSource[]{GeneratedInfoSource.INSTANCE, MultiRoleDelegate.FACTORY});
    private final ConcurrentHashMap<Class, MessageLayout> layouts = new ConcurrentHashMap<>();

    public final MessageLayout layoutFor(Class messageType) {
        return layouts.computeIfAbsent(messageType, sources::getMessageInfoFor);
    }
}
