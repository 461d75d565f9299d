package app.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import me.velvivex.tvd.Languages.Labels;

/**
 * Lists the given labels and reports the index of the one picked. Every label is listed, since the
 * callers' arrays may hold more entries than itemCount and each must stay reachable.
 */
public class LocationDialog extends DialogFragment {

    public interface LocationSelectionListener {
        void onLocationSelected(int index);
    }

    private String[] labels;
    private LocationSelectionListener listener;

    /**
     * Labels are kept by reference. Each position in the array is the index reported on selection.
     */
    public static LocationDialog create(String[] labels, int itemCount, LocationSelectionListener listener) {
        LocationDialog dialog = new LocationDialog();
        dialog.labels = labels;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value of which is the position in labels. Cancel has no listener, so
                        // dismissing reports nothing.
                        if (listener != null) listener.onLocationSelected(which);
                    }
                })
                .setNegativeButton(Labels.translate("cancel"), null)
                .create();
    }
}
