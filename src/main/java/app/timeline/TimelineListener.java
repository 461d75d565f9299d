/*
 * Callback through which TimelineLoadTask hands the parsed timeline rows to its caller; the list
 * can be null.
 */
package app.timeline;

import java.util.List;

public interface TimelineListener {

    public void onTimelineLoaded(List<TimelineItem> entries);
}
