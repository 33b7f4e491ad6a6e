package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

// Binder the module service calls back with a status and a response; it completes the call's task.
public final class TaskCallbackBinder extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks";

    public final TaskCompletion completion;

    public TaskCallbackBinder(TaskCompletion completion) {
        this.completion = completion;
        attachInterface(null, DESCRIPTOR);
    }

    // Codes 1 and 3 carry a ParcelableState or a PendingIntentParcelable after the status; codes 2
    // (install accepted) and 4 (status only) complete with the status itself.
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 4) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        ConnectionStatus status = (ConnectionStatus) ParcelHelper.readOptional(data, ConnectionStatus.CREATOR);
        Parcelable.Creator creator = code == 1 ? ParcelableState.CREATOR : code == 3 ? PendingIntentParcelable.CREATOR : null;
        completion.complete(status, creator != null ? ParcelHelper.readOptional(data, creator) : status);
        return true;
    }
}
