/*
 * Holds a Timespan and a DateSelectionListener. On show it builds a DatePickerDialog from them and
 * shows it through the activity's fragment manager under the "datePicker" tag.
 */
package app.ui.dates;

import android.app.Activity;

import app.ui.dates.dialog.DatePickerDialog;
import app.ui.dates.model.Timespan;

public class DatePickerLauncher {

    private Timespan span;
    private DateSelectionListener listener;

    public DatePickerLauncher(Timespan span, DateSelectionListener listener) {
        this.span = span;
        this.listener = listener;
    }

    public void show(Activity activity) {
        DatePickerDialog dialog = DatePickerDialog.newInstance(span, listener);
        dialog.show(activity.getFragmentManager(), "datePicker");

    }

}
