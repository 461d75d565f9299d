package app.drivers.add;

import android.os.Bundle;

import app.brimelor.edit.EditBrimeLorFragment;

/**
 * The driver-group editor in its adding mode: it starts with a new group and no drivers.
 */
public class AddBrimeLorFragment extends EditBrimeLorFragment {

    public AddBrimeLorFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isAdding", true);
        setArguments(arguments);
    }
}
