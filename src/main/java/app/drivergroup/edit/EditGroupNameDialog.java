/*
 * Dialog fragment that shows a driver group's current name and collects a new one, which the
 * shared click listener hands back to the editing fragment. The listener reads the package-private
 * fields fragment, positiveButton and groupNameField directly, so onCreateView must set them
 * before any click arrives.
 */
package app.drivergroup.edit;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class EditGroupNameDialog extends DialogFragment {

    EditDriverGroupFragment fragment;
    private TextView titleBar, groupNameBar, negativeButton;
    TextView positiveButton;
    EditText groupNameField;

    /**
     * A public no-argument constructor is needed when the system recreates the dialog. In that
     * case fragment is recovered in onCreateView.
     */
    public EditGroupNameDialog() {
    }

    EditGroupNameDialog(EditDriverGroupFragment fragment) {
        super();
        this.fragment = fragment;
        // Kept as the target, so a dialog that the system rebuilds finds the fragment again.
        setTargetFragment(fragment, 0);
    }

    /**
     * One listener per dialog, shared by both buttons; it holds this dialog and reads its fields
     * when a click happens.
     */
    private View.OnClickListener clickListener = new EditGroupNameClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.edit_goup_name_dialog, null);
        // Re-read from the target so fragment is set even after the no-argument constructor.
        fragment = (EditDriverGroupFragment) getTargetFragment();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        titleBar = (TextView) view.findViewById(R.id.title_bar);
        groupNameBar = (TextView) view.findViewById(R.id.group_name_bar);
        positiveButton = (TextView) view.findViewById(R.id.positive_button);
        negativeButton = (TextView) view.findViewById(R.id.negative_button);
        groupNameField = (EditText) view.findViewById(R.id.group_name_field);
        // The current name is shown for reference, while the edit field starts empty with only a
        // hint.
        groupNameBar.setText(fragment.driverGroup.getName());
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);

        titleBar.setText(Labels.translate("rename_group"));
        groupNameField.setHint(Labels.translate("click_to_rename"));
        positiveButton.setText(Labels.translate("rename_group"));
        negativeButton.setText(Labels.translate("cancel"));

        return view;
    }
}
