/*
 * Supplies a NumberPicker with a count, a per-value formatter, a label and a date.
 */
package app.ui.dates.picker;

import android.widget.NumberPicker;

import java.util.Date;

public interface ValueSource {
    NumberPicker.Formatter getFormatter();

    Date getDate(int value);

    int getCount();

    String getLabel(int value);
}
