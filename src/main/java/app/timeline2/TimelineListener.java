/*
 * Receives the timeline events from a load; the list can be null.
 */
package app.timeline2;

import java.util.List;

public interface TimelineListener {
    void onEventsLoaded(List<TimelineEvent> events);
}
