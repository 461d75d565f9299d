/*
 * Builds a list dialog from the organization names held by BaseRequest, in the same order as that
 * list, and passes the tapped row's position to the listener. The index only makes sense as a
 * position in BaseRequest.getOrganizations(), so that list must keep its order between showing and
 * picking. Cancel closes the dialog without calling the listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

import account.auth.Organization;
import app.http.BaseRequest;
import me.velvivex.tvd.Languages.Labels;

/**
 * Lists the user's organizations and reports the index of the one picked.
 */
public class OrganizationPicker extends DialogFragment {

    public interface OnSelectListener {
        void onOrganizationSelected(int index);
    }

    private OnSelectListener listener;

    public static OrganizationPicker newInstance(OnSelectListener listener) {
        OrganizationPicker picker = new OrganizationPicker();
        picker.listener = listener;
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Organization> organizations = BaseRequest.getOrganizations();
        // An empty organization list gives a dialog with no rows, only the cancel button.
        String[] names = new String[organizations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = organizations.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onOrganizationSelected(which);
                    }
                })
                .setNegativeButton(Labels.translate("cancel"), null)
                .create();
    }
}
