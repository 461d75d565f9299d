package app.drivers.add;

import android.os.Bundle;

import app.drivergroup.edit.EditDriverGroupFragment;

/**
 * The driver-group editor in its adding mode: it starts with a new group and no drivers.
 */
public class AddDriverGroupFragment extends EditDriverGroupFragment {

    public AddDriverGroupFragment() {
        Bundle arguments = new Bundle();
        // This is the flag that puts the shared editor into its adding mode.
        arguments.putBoolean("isAdding", true);
        setArguments(arguments);
    }
}
