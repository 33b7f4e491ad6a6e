package unnamed;

// An encoded event payload, the third part of a ScheduleRequest.
public final class PayloadInfo {
}
