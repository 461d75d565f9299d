/*
 * Callback told of a new date together with its formatted display text.
 */
package app.ui.dates.model;

import java.util.Date;

public interface DateChangeListener {
    void onDateChanged(Date date, String formatted);
}
