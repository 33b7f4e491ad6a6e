/*
 * Phantom reference to a ManagedResource that is enqueued on referenceQueue after the resource
 * becomes unreachable, and that carries the registry set it belongs to.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class TrackedReference extends PhantomReference
{
    public final Set registry;
    
    public TrackedReference(final ManagedResource resource, final ReferenceQueue referenceQueue, final Set registry, final ReferenceOwner owner) {
        super(resource, referenceQueue);
        this.registry = registry;
    }
}
