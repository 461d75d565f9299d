/*
 * Shows a number picker over 0 to 365, starting at the item's current position and titled with the
 * item's key. On the positive button it builds a fresh CheckboxFormItem holding the picked number
 * and hands it to the listener. Cancelling reports nothing, and the item passed in is never
 * modified.
 */
package app.core.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import app.ui.form.items.CheckboxFormItem;
import app.ui.form.items.PositionedFormItem;
import me.velvivex.tvd.Languages.Labels;

/**
 * Picks a form item's number (days or gallons, its unit being the item's key) and reports a copy
 * of the item holding the number picked.
 */
public class ThresholdSelectionDialog extends DialogFragment {

    public interface ThresholdChangeListener {
        void onThresholdChanged(PositionedFormItem item);
    }

    private PositionedFormItem item;
    private ThresholdChangeListener listener;

    /**
     * Both fields have to be set through this factory before the dialog is shown, since
     * onCreateDialog reads item without a null check.
     */
    public static ThresholdSelectionDialog newInstance(PositionedFormItem item, ThresholdChangeListener listener) {
        ThresholdSelectionDialog dialog = new ThresholdSelectionDialog();
        dialog.item = item;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(0);
        picker.setMaxValue(365);
        picker.setValue(item.getPosition());
        return new AlertDialog.Builder(getActivity())
                .setTitle(item.getKey())
                .setView(picker)
                .setPositiveButton(Labels.translate("select"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the number differs from the original item; key, subtitle and title
                        // are copied over from it.
                        if (listener != null) listener.onThresholdChanged(new CheckboxFormItem(null, picker.getValue(), item.getKey(), item.getSubtitle(), item.getTitle()));
                    }
                })
                .setNegativeButton(Labels.translate("cancel"), null)
                .create();
    }
}
