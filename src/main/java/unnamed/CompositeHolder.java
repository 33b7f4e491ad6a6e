package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Base64;

import java.util.Arrays;
import java.util.Objects;

// Three values by position. As an upload scheduler it holds the Context, the upload JobService's
// ComponentName and the EventStore.
public final class CompositeHolder {
    public final Object first;
    public final Object second;
    public final Object third;

    public CompositeHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Schedules the upload job of target. Unless forced, a pending job for target with at least
    // this attempt number is kept. The delay doubles from 30 s with each attempt, is at least the
    // time the backend asked to wait, and at most a day.
    public void schedule(TransportTarget target, int attempt, boolean force) {
        JobScheduler jobScheduler = (JobScheduler) ((Context) first).getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = 31 * Objects.hash(target.backendName, target.priority) + Arrays.hashCode(target.extras);
        if (!force) {
            for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                if (job.getId() == jobId && job.getExtras().getInt("attemptNumber") >= attempt) {
                    return;
                }
            }
        }
        EventStore store = (EventStore) third;
        long backoff = 30000L << Math.min(attempt - 1, 12);
        long delay = Math.min(Math.max(backoff, store.getNextCallTime(target) - store.wallClock.getTime()), 86400000L);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("attemptNumber", attempt);
        extras.putString("backendName", target.backendName);
        extras.putInt("priority", target.priority);
        if (target.extras != null) {
            extras.putString("extras", Base64.encodeToString(target.extras, Base64.NO_WRAP));
        }
        jobScheduler.schedule(new JobInfo.Builder(jobId, (ComponentName) second).setMinimumLatency(delay).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setExtras(extras).build());
    }
}
