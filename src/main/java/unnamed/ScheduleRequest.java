/*
 * Unpacks a three-slot holder into typed header, count and payload fields. The slots must hold
 * those types in that order, or the casts throw ClassCastException.
 */
package unnamed;

public final class ScheduleRequest {
    public final HeaderInfo header;
    public final Integer count;
    public final PayloadInfo payload;

    public ScheduleRequest(CompositeHolder params) {
        this.header = (HeaderInfo) params.first;
        this.count = (Integer) params.second;
        this.payload = (PayloadInfo) params.third;
    }
}
