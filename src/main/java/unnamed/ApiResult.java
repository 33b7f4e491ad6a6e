package unnamed;

// Outcome of an ApiClient call: an ApiSuccess or an ApiError.
public interface ApiResult {
}
