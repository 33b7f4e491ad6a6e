// Stand-in for the system's screen-capture grant (not the platform's projection service): a local
// IMediaProjection binder that MediaProjectionManager.getMediaProjection accepts from a result
// Intent. stopFromOutside() plays the system ending the projection.
package com.torvovan.standin;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProjectionStandIn extends IMediaProjection.Stub {
    public static final String EXTRA_MEDIA_PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";
    private final List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
    private ActivityOptions.LaunchCookie launchCookie;
    private int taskId = -1;
    public boolean stopped;

    /** The data Intent a granted screen-capture request returns. */
    public Intent grantIntent() {
        Bundle extras = new Bundle();
        extras.putBinder(EXTRA_MEDIA_PROJECTION, this);
        return new Intent().putExtras(extras);
    }

    /** The system ends the projection: every registered callback hears onStop. */
    public void stopFromOutside() throws RemoteException {
        stop();
    }

    @Override public void start(IMediaProjectionCallback callback) { registerCallback(callback); }
    @Override public void stop() throws RemoteException {
        stopped = true;
        for (IMediaProjectionCallback callback : callbacks) {
            callback.onStop();
        }
    }
    @Override public boolean canProjectAudio() { return false; }
    @Override public boolean canProjectVideo() { return true; }
    @Override public boolean canProjectSecureVideo() { return false; }
    @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
    @Override public void registerCallback(IMediaProjectionCallback callback) { callbacks.add(callback); }
    @Override public void unregisterCallback(IMediaProjectionCallback callback) { callbacks.remove(callback); }
    @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return launchCookie; }
    @Override public int getTaskId() { return taskId; }
    @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { launchCookie = cookie; }
    @Override public void setTaskId(int id) { taskId = id; }
    @Override public boolean isValid() { return !stopped; }
    @Override public void notifyVirtualDisplayCreated(int displayId) { }
}
