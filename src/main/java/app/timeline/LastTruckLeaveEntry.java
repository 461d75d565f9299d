/*
 * A regular timeline entry that reports LAST_TRUCK_LEAVE_ENTRY and overrides the inherited icon
 * getter so its row shows the depart-jobsite drawable.
 */
package app.timeline;

import com.commandalkon.tviewdirect.app.R;

public class LastTruckLeaveEntry extends RegularTimelineEntry implements TimelineItem {

    @Override
    public TimelineEntryType getEntryType() {
        return TimelineEntryType.LAST_TRUCK_LEAVE_ENTRY;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_timeline_fill_white_depart_jobsite;
    }
}
