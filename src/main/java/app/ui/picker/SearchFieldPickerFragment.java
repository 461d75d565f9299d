/*
 * A single-choice dialog whose tap reports the tapped row's index to the listener; the array order
 * in onCreateDialog is what gives each index its meaning.
 */
package app.ui.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import me.velvivex.tvd.Languages.Labels;

/**
 * Picks the order search field: 0 order number, 1 customer, 2 address.
 */
public class SearchFieldPickerFragment extends DialogFragment {

    public interface SearchFieldListener {
        void onFieldSelected(int index);
    }

    private SearchFieldListener listener;

    public static SearchFieldPickerFragment newInstance(SearchFieldListener listener) {
        SearchFieldPickerFragment fragment = new SearchFieldPickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reordering this array changes which field each index reports, so it must stay in step
        // with the listener's 0, 1, 2 mapping.
        String[] fields = {Labels.translate("order_number"), Labels.translate("customer"), Labels.translate("address")};
        return new AlertDialog.Builder(getActivity())
                .setTitle(Labels.translate("search_field"))
                .setItems(fields, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position in fields; with a null listener the tap only
                        // closes the dialog.
                        if (listener != null) listener.onFieldSelected(which);
                    }
                })
                .create();
    }
}
