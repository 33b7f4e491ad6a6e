package unnamed;

import java.io.Serializable;

public final class MapHolder extends AbstractMapHolder implements Serializable {
    /**
     * Transient, so default Java serialization does not write it.
     */
    public transient CollectionMap backingMap;
    // The key view, made on first use and kept.
    public transient KeySetView keySetView;

    public MapHolder() {
        super(0);
        this.backingMap = new CollectionMap();
    }

}
