package unnamed;

// The log upload backend: its encoder (a MultiRoleDelegate over a JsonEncoderConfig) writes
// each request body as JSON.
public final class CctBackend {
    public final MultiRoleDelegate encoder;

    public CctBackend(MultiRoleDelegate encoder) {
        this.encoder = encoder;
    }
}
