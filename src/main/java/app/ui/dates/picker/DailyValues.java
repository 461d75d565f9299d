/*
 * Maps picker values to days counted back from the moment of construction. Value v gives the
 * anchor minus (100 - v) whole days, so 100 is now and 97 is three days earlier, at the same clock
 * time.
 */
package app.ui.dates.picker;

import android.text.format.DateUtils;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyValues implements ValueSource {
    private SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
    private Date anchor = new Date();
    private int size = 100;

    @Override
    public NumberPicker.Formatter getFormatter() {
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // The int difference times the long constant is computed in long, in fixed 24-hour
                // steps.
                return formatter.format(new Date(anchor.getTime() - (size - value) * DateUtils.DAY_IN_MILLIS));
            }
        };
    }

    @Override
    public Date getDate(int value) {
        return new Date(anchor.getTime() - (size - value) * DateUtils.DAY_IN_MILLIS);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public String getLabel(int value) {
        return formatter.format(new Date(anchor.getTime() - (size - value) * DateUtils.DAY_IN_MILLIS));
    }

}
