package unnamed;

// The message runtime's shared instance, held by MultiRoleDelegate's kind 16.
public final class ProtoRuntime {
    public static final ProtoRuntime INSTANCE = new ProtoRuntime();
}
