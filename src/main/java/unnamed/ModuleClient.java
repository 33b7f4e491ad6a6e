/*
 * Binds through ServiceClient to the Play services module install service and wraps the returned
 * binder in ModuleService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Collections;

// Client of the Play services module install service.
public final class ModuleClient extends ServiceClient {

    public ModuleClient(Context context) {
        // setPackage makes the intent explicit, so only the Play services package can answer it.
        super(context, new Intent("com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START").setPackage("com.google.android.gms"), Collections.<String>emptySet());
    }

    @Override
    protected BinderProxy createService(IBinder remote) {
        return new ModuleService(remote);
    }
}
