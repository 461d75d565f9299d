/*
 * Wraps the platform date dialog: it opens on the given date and, on confirm, rebuilds that date
 * with the chosen day and hands it to the listener with its formatted text.
 */
package app.ui.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.ui.dates.model.DateChangeListener;

/**
 * Picks one day, starting from the given date, and reports it with its yyyy-MM-dd text.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Date date;
    private DateChangeListener listener;

    public static DatePickerFragment newInstance(Date date, DateChangeListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.date = date;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // The date must not be null here, since Calendar.setTime reads it to seed the dialog's
        // year, month and day.
        calendar.setTime(date);
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Starting from the original date keeps its time of day: only year, month and day change,
        // so 14:30 on the old day stays 14:30 on the picked one.
        calendar.setTime(date);
        calendar.set(year, month, dayOfMonth);
        if (listener != null) {
            listener.onDateChanged(calendar.getTime(), new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        }
    }
}
