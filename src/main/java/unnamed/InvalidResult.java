package unnamed;

// An offer that failed validation, with the reasons.
public final class InvalidResult {
    public final ValidationErrors errors;

    public InvalidResult(ValidationErrors errors) {
        this.errors = errors;
    }
}
