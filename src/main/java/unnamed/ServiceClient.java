package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Set;

// Client of a bound remote service: binds it, hands out its interface and reports a failed bind.
public abstract class ServiceClient implements ServiceConnection {
    public final Context context;
    public final Intent serviceIntent;
    public final Set<String> scopes;
    public FailureHolder failureHolder;
    private IBinder remote;
    private BinderProxy service;

    public ServiceClient(Context context, Intent serviceIntent, Set<String> scopes) {
        this.context = context;
        this.serviceIntent = serviceIntent;
        this.scopes = scopes;
    }

    // Binds the service for the account (null: the default one) and the scopes. A refused bind
    // reaches the failure listener with status 1 (service missing).
    public void connectService(String account, Set<String> scopes) {
        Intent intent = new Intent(serviceIntent).putExtra("account", account).putStringArrayListExtra("scopes", new ArrayList<>(scopes));
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE) && failureHolder != null) {
            failureHolder.listener.onFailure(new ConnectionStatus(1));
        }
    }

    public synchronized BinderProxy getService() {
        if (service == null) {
            if (remote == null) {
                throw new IllegalStateException("Not connected: call connectService and wait for the service");
            }
            service = createService(remote);
        }
        return service;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        remote = binder;
        service = null;
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        remote = null;
        service = null;
    }

    protected abstract BinderProxy createService(IBinder remote);
}
