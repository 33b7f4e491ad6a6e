package unnamed;

// A 2xx reply, holding what the request's ResponseParser made of the body.
public final class ApiSuccess implements ApiResult {
    public final Object value;

    public ApiSuccess(Object value) {
        this.value = value;
    }
}
