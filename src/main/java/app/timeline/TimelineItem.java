/*
 * Common type for timeline rows; TimelineListAdapter picks the row layout and the cast from
 * getEntryType.
 */
package app.timeline;

public interface TimelineItem {

    public TimelineEntryType getEntryType();

    public enum TimelineEntryType {
        LOAD_ENTRY,
        BEGIN_LOAD_ENTRY,
        LAST_TRUCK_LEAVE_ENTRY,
        LAST_ARRIVE_LEAVE_ENTRY
    }
}
