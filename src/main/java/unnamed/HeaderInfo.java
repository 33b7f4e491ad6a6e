package unnamed;

// The header of a logged event, the first part of a ScheduleRequest.
public final class HeaderInfo {
}
