/*
 * Precomputes 51 January-first dates, from the current year back 50 years. Picker value v maps to
 * dates[50 - v], so 50 is this year and 45 is five years earlier.
 */
package app.ui.dates.picker;

import android.widget.NumberPicker;

import app.signal.health.graph.HealthFragment;
import app.ui.dates.DateRounder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YearlyValues implements ValueSource {

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
    /**
     * The anchor keeps the current time of day; only the date moves to January 1.
     */
    private Date anchor = new DateRounder().roundTo(new Date(), HealthFragment.Period.BY_YEAR);
    private int size = 50;

    private Calendar cursor = Calendar.getInstance();
    {
        // This must run before the dates block, which relies on top-to-bottom initializer order.
        cursor.setTime(anchor);
    }

    // dates[0] is the current year, each following entry one year earlier.
    private Date[] dates = new Date[size+1];
    {
        for (int i = 0; i<size+1; i++) {
            if (i!=0) cursor.add(java.util.Calendar.YEAR,-1);
            dates[i] = cursor.getTime();
        }
    }

    @Override
    public NumberPicker.Formatter getFormatter() {

        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Values outside 0 to 50 index past the array and throw
                // ArrayIndexOutOfBoundsException.
                return formatter.format(dates[size - value]);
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
