/*
 * Rounds a date down to the start of its week, month or year for a Timespan, and DAY returns the
 * same Date object. Each helper edits only date fields on a fresh default-zone Calendar, so the
 * time of day is kept.
 */
package app.ui.dates.model;

import java.util.Calendar;
import java.util.Date;

public class TimespanRounder {

    private Date startOfMonth(Date o) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(o);
        calendar.set(Calendar.DATE,1);
        return calendar.getTime();
    }

    // Weeks start on Monday; Sunday goes back six days.
    private Date startOfWeek(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(d);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day != Calendar.SUNDAY) {
            // Example: Saturday is 7, so the date moves back 7 - 2 = 5 days to Monday.
            calendar.add(Calendar.DAY_OF_WEEK,-(day-2));
        } else {
            calendar.add(Calendar.DAY_OF_WEEK,-6);
        }
        return calendar.getTime();
    }

    private Date startOfYear(Date o) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(o);
        calendar.set(Calendar.MONTH,Calendar.JANUARY);
        calendar.set(Calendar.DATE,1);
        return calendar.getTime();
    }

    public Date roundTo(Date data, Timespan timespan) {
        if (timespan == Timespan.DAY) return data;
        if (timespan == Timespan.WEEK) return startOfWeek(data);
        if (timespan == Timespan.MONTH) return startOfMonth(data);
        // YEAR and null both reach this line.
        return startOfYear(data);
    }
}
