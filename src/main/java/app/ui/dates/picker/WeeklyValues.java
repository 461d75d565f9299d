/*
 * Maps picker values to weeks counted back from this week's Monday. Value v gives the anchor minus
 * (100 - v) weeks, so 100 is this Monday and 97 is 21 days earlier.
 */
package app.ui.dates.picker;

import android.text.format.DateUtils;
import android.widget.NumberPicker;

import app.signal.health.graph.HealthFragment;
import app.ui.dates.DateRounder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeeklyValues implements ValueSource {

    private SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
    /**
     * DateRounder keeps the time of day, so every entry carries the clock time at which this
     * object was built.
     */
    private Date anchor = new DateRounder().roundTo(new Date(), HealthFragment.Period.BY_WEEK);
    private int size = 100;

    @Override
    public NumberPicker.Formatter getFormatter() {
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(new Date(anchor.getTime() - (size - value) * DateUtils.WEEK_IN_MILLIS));
            }
        };
    }

    @Override
    public Date getDate(int value) {
        return new Date(anchor.getTime() - (size - value) * DateUtils.WEEK_IN_MILLIS);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public String getLabel(int value) {
        return formatter.format(new Date(anchor.getTime() - (size - value) * DateUtils.WEEK_IN_MILLIS));
    }

}
