/*
 * Rounds a date down to the start of its week, month or year for a HealthFragment.Period, and DAY
 * returns it unchanged. Only date fields change, so the input's time of day survives.
 */
package app.ui.dates;

import app.signal.health.graph.HealthFragment;

import java.util.Calendar;
import java.util.Date;

public class DateRounder {

    private Date startOfMonth(Date o) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(o);
        calendar.set(Calendar.DATE,1);
        return calendar.getTime();
    }

    // Weeks start on Monday; Sunday goes back six days.
    private Date startOfWeek(Date d) {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK keeps SUNDAY as 1 and MONDAY as 2 regardless of the first day set here.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(d);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day != Calendar.SUNDAY) {
            // Example: Wednesday is 4, so the date moves back 4 - 2 = 2 days to Monday.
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

    public Date roundTo(Date data, HealthFragment.Period period) {
        if (period == HealthFragment.Period.DAY) return data;
        if (period == HealthFragment.Period.BY_WEEK) return startOfWeek(data);
        if (period == HealthFragment.Period.BY_MONTH) return startOfMonth(data);
        // Any other period, BY_YEAR or null, goes to January 1.
        return startOfYear(data);
    }
}
