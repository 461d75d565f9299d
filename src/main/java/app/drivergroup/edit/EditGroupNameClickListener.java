/*
 * Handles both dialog buttons: the positive button passes a non-empty typed name to the owning
 * fragment's updateGroupName, and every click then dismisses the dialog.
 */
package app.drivergroup.edit;

import android.view.View;

class EditGroupNameClickListener implements View.OnClickListener {
    final EditGroupNameDialog dialog;

    EditGroupNameClickListener(EditGroupNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == dialog.positiveButton.getId()) {
            // An empty field leaves the name unchanged but still closes the dialog.
            if (!dialog.groupNameField.getText().toString().equals("")) {
                dialog.fragment.updateGroupName(dialog.groupNameField.getText().toString());
            }
        }
        dialog.dismiss();
    }
};
