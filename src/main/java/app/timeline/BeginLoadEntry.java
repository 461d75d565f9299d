/*
 * A regular timeline entry that reports itself as BEGIN_LOAD_ENTRY and shows the loading icon in
 * timeline rows.
 */
package app.timeline;

import com.commandalkon.tviewdirect.app.R;

public class BeginLoadEntry extends RegularTimelineEntry implements TimelineItem {

    @Override
    public TimelineEntryType getEntryType() {
        return TimelineEntryType.BEGIN_LOAD_ENTRY;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_timeline_fill_white_loading;
    }
}
