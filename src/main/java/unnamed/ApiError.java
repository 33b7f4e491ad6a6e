package unnamed;

// A failed request: an error code and the HTTP status, null when no status was received.
public final class ApiError implements ApiResult {
    public final String code;
    public final Integer status;

    public ApiError(String code) {
        this(code, null);
    }

    public ApiError(String code, Integer status) {
        this.code = code;
        this.status = status;
    }
}
