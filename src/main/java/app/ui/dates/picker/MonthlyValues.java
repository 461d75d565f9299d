/*
 * Precomputes 51 month starts, from the current month back 50 months. Picker value v maps to
 * dates[50 - v], so 50 is this month and 48 is two months earlier.
 */
package app.ui.dates.picker;

import android.widget.NumberPicker;

import app.signal.health.graph.HealthFragment;
import app.ui.dates.DateRounder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthlyValues implements ValueSource {

    private SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");
    private Date anchor = new DateRounder().roundTo(new Date(), HealthFragment.Period.BY_MONTH);
    private int size = 50;

    private Calendar cursor = Calendar.getInstance();
    {
        // Initializers run top to bottom, so cursor holds the anchor before the dates block below
        // uses it.
        cursor.setTime(anchor);
    }

    // dates[0] is the current month, each following entry one month earlier.
    private Date[] dates = new Date[size+1];
    {
        for (int i = 0; i<size+1; i++) {
            if (i!=0) cursor.add(java.util.Calendar.MONTH,-1);
            dates[i] = cursor.getTime();
        }
    }

    @Override
    public NumberPicker.Formatter getFormatter() {

        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {

                // A value above 50 returns empty text. A negative value, like any out-of-range
                // value passed to getDate or getLabel, throws ArrayIndexOutOfBoundsException.
                if ((size - value) >= 0) {
                    return formatter.format(dates[size - value]);
                } else {
                    return "";
                }
            }
        };
    }

    @Override
    public Date getDate(int value) {
        return dates[size-value];
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public String getLabel(int value) {
        return formatter.format(dates[size-value]);
    }

}
