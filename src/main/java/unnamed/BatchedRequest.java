package unnamed;

import java.util.List;

// The body of one upload: the log requests sent together.
public final class BatchedRequest {
    public final List<ScheduleRequest> requests;

    public BatchedRequest(List<ScheduleRequest> requests) {
        this.requests = requests;
    }
}
