/*
 * Callback through which TimetableLoadTask passes the parsed timetable rows to its caller; the
 * list can be null.
 */
package app.timetable;

import java.util.List;

public interface TimetableListener {

    public void onTimetableLoaded(List<TimetableEntry> entries);
}
