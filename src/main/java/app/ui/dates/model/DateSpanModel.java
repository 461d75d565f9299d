/*
 * Keeps a current date and Timespan, starting at the present moment and DAY, and reports each
 * change to a DateChangeListener with text from DefaultDateFormatter. setSpan rounds the stored
 * date to the new span before notifying, while setDate stores the date as given. The smaller and
 * larger span helpers step along DAY, WEEK, MONTH and YEAR.
 */
package app.ui.dates.model;

import app.ui.dates.format.DateFormatter;
import app.ui.dates.format.DefaultDateFormatter;

import java.util.Date;

public class DateSpanModel {
    private Date date = new Date();
    private Timespan span = Timespan.DAY;
    private TimespanRounder rounder = new TimespanRounder();

    private DateChangeListener listener;
    private DateFormatter formatter;

    public DateSpanModel(DateChangeListener listener)  {
        this.listener = listener;
        formatter = new DefaultDateFormatter();
    }

    private void updateAndNotify() {
        // Rounding overwrites the stored date, so a Thursday set to WEEK becomes Monday and stays
        // Monday when the span returns to DAY.
        date = rounder.roundTo(date,span);
        if (listener != null) listener.onDateChanged(date, formatter.format(date,span));
    }

    public Date getDate() {
        return date;
    }

    public void setSpan(Timespan timespan) {
        if (timespan == null) throw new IllegalArgumentException("Timespan cannot be null");
        this.span = timespan;
        updateAndNotify();
    }

    public void setDate(Date date) {
        if (date == null) throw new IllegalArgumentException("Date cannot be null");
        // The date is not rounded here, so the stored date can sit mid-span until setSpan runs
        // again.
        this.date = date;
        if (listener != null) listener.onDateChanged(this.date, formatter.format(date,span));
    }

    public String getFormattedDate() {
        if (date == null || span == null || formatter == null) return "";
        return formatter.format(date,span);
    }

    public Timespan getSmallerSpan() {
        if (span == null) return null;
        switch (span) {
            case DAY: return null;
            case WEEK: return Timespan.DAY;
            case MONTH: return Timespan.WEEK;
            case YEAR: return Timespan.MONTH;
        }
        return null;
    }

    public Timespan getLargerSpan() {
        if (span == null) return null;
        switch (span) {
            case DAY: return Timespan.WEEK;
            case WEEK: return Timespan.MONTH;
            case MONTH: return Timespan.YEAR;
            case YEAR: return null;
        }
        return null;
    }

    public Timespan getSpan() {
        return span;
    }

    public boolean canDecrease() {
        // Returns false for DAY as well as null, matching getSmallerSpan returning null there.
        return !(span == null || span == Timespan.DAY);
    }
    public boolean canIncrease() {
        return !(span == null || span == Timespan.YEAR);
    }
}
