package unnamed;

// The header of a logged event: its transport and when it happened (wall and uptime clocks).
public final class HeaderInfo {
    public final String transportName;
    public final long eventMillis;
    public final long uptimeMillis;

    public HeaderInfo(String transportName, long eventMillis, long uptimeMillis) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
    }
}
