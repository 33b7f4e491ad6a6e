package unnamed;

import android.os.IBinder;

// The module install service's remote interface.
public final class ModuleService extends BinderProxy {

    public ModuleService(IBinder remote) {
        super(remote, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    }
}
