package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

// Completes a call's Task from the service's status: code 0 gives the result, others fail it.
public final class TaskCompletion {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public void complete(ConnectionStatus status, Object result) {
        if (status.statusCode == 0) {
            source.trySetResult(result);
        } else {
            source.trySetException(new IllegalStateException("Service call failed with status " + status.statusCode));
        }
    }
}
