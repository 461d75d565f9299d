/*
 * Shows a small untitled dialog that asks for a new group name and hands the typed text to an
 * OnRenameListener. newInstance stores the current name and the listener in fields, and
 * onCreateView displays that name. One click handler serves both buttons: it forwards the text
 * only for the positive button and dismisses the dialog in both cases.
 */
package group.edit;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.common.FontCache;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class RenameGroupDialog extends DialogFragment {
    private TextView titleBar;
    private TextView groupNameBar;
    private TextView positiveButton;
    private TextView negativeButton;
    private EditText nameField;
    /**
     * These are set by newInstance as plain fields, not fragment arguments, so a dialog recreated
     * by the system has neither the name nor the listener.
     */
    String groupName;
    OnRenameListener listener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is passed on unchecked, even when empty; the listener decides what to
            // ignore.
            if(v.getId()==positiveButton.getId()&&listener!=null) listener.onRename(nameField.getText().toString());
            dismiss();
        }
    };

    public static interface OnRenameListener {
        public void onRename(String newName);
    }

    public static DialogFragment newInstance(String groupName, OnRenameListener listener){
        RenameGroupDialog dialog = new RenameGroupDialog();
        dialog.listener = listener;
        dialog.groupName = groupName;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  View.inflate(getActivity(), R.layout.edit_goup_name_dialog, null);
        // Android requires the no-title feature to be requested before the dialog's content is
        // set, which is why this is done while the view is built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        titleBar = (TextView) root.findViewById(R.id.title_bar);
        groupNameBar = (TextView) root.findViewById(R.id.group_name_bar);
        positiveButton = (TextView) root.findViewById(R.id.positive_button);
        negativeButton = (TextView) root.findViewById(R.id.negative_button);
        nameField = (EditText) root.findViewById(R.id.group_name_field);

        groupNameBar.setText(groupName);
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);

        titleBar.setTypeface(FontCache.getLightFont(getActivity()));
        groupNameBar.setTypeface(FontCache.getLightFont(getActivity()));
        nameField.setTypeface(FontCache.getLightFont(getActivity()));
        positiveButton.setTypeface(FontCache.getSemiboldFont(getActivity()));
        negativeButton.setTypeface(FontCache.getSemiboldFont(getActivity()));
        titleBar.setText(Labels.translate("rename_group"));
        nameField.setHint(Labels.translate("click_to_rename"));
        positiveButton.setText(Labels.translate("rename_group"));
        negativeButton.setText(Labels.translate("cancel"));
        return root;
    }
}
