package unnamed;

import java.io.Serializable;

public final class MapHolder extends AbstractMapHolder implements Serializable {
    /**
     * Transient, so default Java serialization does not write it.
     */
    public transient CollectionMap backingMap;

    public MapHolder() {
        super(0);
    }

}
