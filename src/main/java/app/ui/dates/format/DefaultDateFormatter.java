/*
 * Picks a SimpleDateFormat pattern by Timespan: month and year, year only, or day, month and year
 * otherwise. WEEK is shown as a seven-day range.
 */
package app.ui.dates.format;

import app.ui.dates.model.Timespan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DefaultDateFormatter implements DateFormatter {

    private String patternFor(Timespan span) {
        if (span == Timespan.MONTH) return "MMM yyyy";
        if (span == Timespan.YEAR) return "yyyy";
        return "dd MMM yyyy";
    }

    // Formats a seven-day range starting at the given date.
    private String formatRange(Date start, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // Adding 6 makes the range inclusive, so a start on day 3 ends on day 9.
        calendar.add(Calendar.DATE, 6);

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(start) + " - " + format.format(calendar.getTime());
    }

    @Override
    public String format(Date date, Timespan span) {
        // A null span leaves the pattern null, and the SimpleDateFormat constructor rejects that
        // with NullPointerException.
        String pattern = span != null ? patternFor(span) : null;
        if (span == Timespan.WEEK) return formatRange(date,pattern);
        return new SimpleDateFormat(pattern).format(date);
    }

}
