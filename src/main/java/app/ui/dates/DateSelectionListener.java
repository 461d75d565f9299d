/*
 * Callback receiving the date a user picked along with its display label.
 */
package app.ui.dates;

import java.util.Date;

public interface DateSelectionListener {
    void onDateSelected(Date date, String label);
}
