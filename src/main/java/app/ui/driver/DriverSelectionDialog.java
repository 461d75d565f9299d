/*
 * Dialog fragment for picking a driver from the organization's downloaded list, narrowed by a name
 * search. onCreateView starts a DriverListTask whose callback fills the list and then enables the
 * search watcher; each text change rebuilds the adapter from filterDrivers. A click takes the row
 * from the filtered or full list, chosen by the searching flag, and returns its id and name to the
 * target fragment.
 */
package app.ui.driver;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.DebugLog;

import me.velvivex.tvd.Languages.Labels;

import java.util.LinkedList;
import java.util.List;

public class DriverSelectionDialog extends DialogFragment implements TextWatcher, AdapterView.OnItemClickListener, DriverListListener {

    private ListView driverList;

    private TextView groupName;
    private EditText searchField;

    private int fragmentId;
    private List<Driver> allDrivers;
    private List<Driver> filteredDrivers;
    private final String tag = DriverSelectionDialog.class.getName().toUpperCase();
    /**
     * Becomes true on the first filter and is never reset here, so from then on clicks index into
     * filteredDrivers.
     */
    private boolean searching = false;

    DriverListTask loadTask;

    /**
     * Dismisses, then delivers the choice through the target fragment's onActivityResult, so the
     * caller must have set a target fragment; fragmentId goes back as given to setFragmentId.
     */
    private void returnSelection(long driverId, String driverName) {
        this.dismiss();
        Intent i = new Intent();
        i.putExtra("selectedDriverId", driverId);
        i.putExtra("selectedDriverName", driverName);
        i.putExtra("fragmentId", fragmentId);
        // 756 is the result code the target fragment checks for a driver selection
        getTargetFragment().onActivityResult(getTargetRequestCode(), 756, i);
    }

    /**
     * Case-insensitive substring match on name; an empty filter matches every driver. Sets searching
     * so clicks index into the filtered list.
     */
    public List<Driver> filterDrivers(String filter) {
        filteredDrivers = new LinkedList<>();
        searching = true;
        // With no list downloaded yet, allDrivers is set to the new empty list, so the loop has
        // nothing to scan and an empty list comes back.
        if (allDrivers == null) allDrivers = filteredDrivers;
        for (Driver driver : allDrivers) {
            // Both sides are lowercased and contains("") is true, so an empty search keeps every
            // driver; "an" matches both "Dan" and "ANNA".
            if (driver.getName().toLowerCase().contains(filter.toLowerCase())) {
                filteredDrivers.add(driver);
            }
        }
        return filteredDrivers;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    @Override
    public void afterTextChanged(Editable s) {
        driverList.setAdapter(new DriverAdapter(getActivity(),
                R.layout.single_group_row, filterDrivers(searchField.getText().toString())));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.group_selection_dialog, null);
        // The no-title feature must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        driverList = (ListView) view.findViewById(R.id.group_selection_list);
        searchField = (EditText) view.findViewById(R.id.group_selection_search_field);
        searchField.setHint(Labels.translate("search"));
        groupName = (TextView) view.findViewById(R.id.group_name);
        groupName.setText(Labels.translate("driver"));

        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.dialog_button_panel);
        buttons.setVisibility(View.GONE);
        driverList.setOnItemClickListener(this);

        loadTask = new DriverListTask(getActivity(), this);
        loadTask.execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a running task is cancelled; a cancelled AsyncTask skips onPostExecute, so the
        // listener does not touch views that are gone.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onDriverListDownloaded(List<Driver> drivers) {
        if (drivers != null) {
            allDrivers = drivers;
            DebugLog.log(tag, "onDriverListDownloaded() - " + drivers.size());
            driverList.setAdapter(new DriverAdapter(getActivity(),
                    R.layout.single_group_row, drivers));

            // Added only once a list arrives, so typing earlier does no filtering; a null list
            // leaves the dialog empty.
            searchField.addTextChangedListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Driver driver = (searching) ? filteredDrivers.get(position) : allDrivers.get(position);
        if (driver != null) {
            returnSelection(driver.getId(), driver.getName());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
