package unnamed;

import java.util.concurrent.ConcurrentHashMap;

// Base of generated lite messages: one dispatch method answers the runtime, and each type registers its default instance.
public abstract class ProtoMessageBase {
    private static final ConcurrentHashMap<Class, ProtoMessageBase> DEFAULTS = new ConcurrentHashMap<>();

    // n: 1 memoized is-initialized, 2 set it, 3 message info, 4 new instance, 5 new builder, 6 default instance.
    public abstract Object dispatchMethod(int n, ProtoMessageBase type);

    public static void registerDefault(Class type, ProtoMessageBase instance) {
        DEFAULTS.put(type, instance);
    }

    // Loads the class first when it has not run its static block yet.
    public static ProtoMessageBase defaultInstance(Class type) {
        ProtoMessageBase instance = DEFAULTS.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = DEFAULTS.get(type);
        }
        return instance;
    }
}
