/*
 * Builds a wheel dialog over a ValueSource chosen by span; each wheel position maps through that
 * source to both a label and a date, and the positive button reports the pair for the chosen
 * position to the listener.
 */
package app.ui.dates.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import app.ui.dates.DateSelectionListener;
import app.ui.dates.model.Timespan;
import app.ui.dates.picker.DailyValues;
import app.ui.dates.picker.MonthlyValues;
import app.ui.dates.picker.ValueSource;
import app.ui.dates.picker.WeeklyValues;
import app.ui.dates.picker.YearlyValues;
import me.velvivex.tvd.Languages.Labels;

/**
 * Picks one day, week, month or year of the span given, on a wheel that starts at the current
 * one, and reports the chosen date with its label.
 */
public class DatePickerDialog extends DialogFragment {

    private Timespan span;
    private DateSelectionListener listener;

    public static DatePickerDialog newInstance(Timespan span, DateSelectionListener listener) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.span = span;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Any span other than WEEK, MONTH or YEAR, null included, gets daily values.
     */
    private ValueSource valuesFor(Timespan span) {
        if (span == Timespan.WEEK) return new WeeklyValues();
        if (span == Timespan.MONTH) return new MonthlyValues();
        if (span == Timespan.YEAR) return new YearlyValues();
        return new DailyValues();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ValueSource values = valuesFor(span);
        final NumberPicker picker = new NumberPicker(getActivity());
        // Positions run from the oldest (0) to the current one (getCount).
        picker.setMinValue(0);
        picker.setMaxValue(values.getCount());
        // The wheel shows each position's label as a displayed value.
        String[] labels = new String[values.getCount() + 1];
        for (int i = 0; i < labels.length; i++) labels[i] = values.getLabel(i);
        picker.setDisplayedValues(labels);
        picker.setValue(values.getCount());
        // Without wrapping, scrolling stops at the oldest and the current position instead of
        // jumping from one end to the other.
        picker.setWrapSelectorWheel(false);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(Labels.translate("select"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read only on the click, so it reflects where the wheel
                        // stopped; the same position feeds both getDate and getLabel, so date and
                        // label always match.
                        int value = picker.getValue();
                        if (listener != null) listener.onDateSelected(values.getDate(value), values.getLabel(value));
                    }
                })
                .setNegativeButton(Labels.translate("cancel"), null)
                .create();
    }
}
