/*
 * Lets the user edit an existing driver group or create one. Drivers move between a list of
 * drivers in the group and a list of the rest, with a search box filtering both; the group can
 * also be renamed, saved or deleted. onCreate picks the group from the arguments and starts
 * loading all drivers. onCreateView copies the group's drivers into selectedDrivers, and
 * onDriverListDownloaded removes those drivers from the downloaded list to form availableDrivers.
 * Saves and deletes run as tasks, and their result callbacks update DriverGroupStore.groups and
 * pop the screen.
 */
package app.drivergroup.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.common.ContextSelectionDialog;
import app.common.FontCache;
import app.common.DebugLog;
import app.domain.ScreenType;
import app.drivergroup.DriverGroup;
import app.drivergroup.store.DriverGroupStore;
import app.groups.GroupListTask;
import app.ui.driver.Driver;
import app.ui.driver.DriverAdapter;
import app.ui.driver.DriverListListener;
import app.ui.driver.DriverListTask;
import app.ui.provider.DriverGroupViewProvider;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class EditDriverGroupFragment extends BaseRefreshFragment implements DriverListListener, TextWatcher, View.OnClickListener, DeleteResultListener, SaveResultListener {
    private final String TAG = EditDriverGroupFragment.class.getName().toUpperCase();
    protected TextView groupNameView;
    protected TextView saveButton;
    protected ImageView deleteIcon;
    protected ImageView editNameIcon;
    protected String groupName;
    protected int groupPosition;
    /**
     * True while the search box has text; the click listeners then read positions from the
     * filtered lists instead of the full ones.
     */
    protected boolean filtering = false;
    protected boolean isAdding= false;
    protected ListView selectedList;
    protected ListView availableList;
    protected List<Driver> selectedDrivers;
    /**
     * Starts empty so that clicks and filtering work before the download finishes;
     * onDriverListDownloaded replaces it.
     */
    private List<Driver> availableDrivers = new LinkedList<Driver>();
    /**
     * Filtered views of the two lists, rebuilt on each text change. A move updates the filtered
     * list and the full list together, so both stay in step.
     */
    protected List<Driver> filteredAvailable;
    protected List<Driver> filteredSelected;
    protected EditText searchBar;
    protected DriverGroup driverGroup;
    private DriverListTask driverLoader;
    private TextView selectedHeader;
    private TextView availableHeader;
    /**
     * Moves a driver out of the group. The position indexes whichever list the adapter currently
     * shows: filteredSelected while filtering, selectedDrivers otherwise.
     */
    protected AdapterView.OnItemClickListener selectedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Driver moved;
            if (filtering) {
                // While filtering, the driver also goes into filteredAvailable, so it appears in
                // the visible available list without the search being applied again.
                moved = filteredSelected.get(position);
                filteredAvailable.add(moved);
                availableDrivers.add(moved);
                filteredSelected.remove(moved);
            } else {
                moved = selectedDrivers.get(position);
                availableDrivers.add(moved);
            }
            // Removal is by object, so it works whichever list the position came from.
            selectedDrivers.remove(moved);
            ((ArrayAdapter) availableList.getAdapter()).notifyDataSetChanged();
            ((ArrayAdapter) selectedList.getAdapter()).notifyDataSetChanged();
        }
    };

    /**
     * Moves a driver into the group, mirroring the listener above; both adapters are told to
     * redraw because both backing lists changed.
     */
    protected AdapterView.OnItemClickListener availableItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Driver moved;
            DebugLog.log(TAG,"adding to selected");
            if (filtering) {
                moved = filteredAvailable.get(position);
                filteredSelected.add(moved);
                selectedDrivers.add(moved);
                availableDrivers.remove(moved);
                filteredAvailable.remove(moved);
            } else {
                moved = availableDrivers.get(position);
                selectedDrivers.add(moved);
                availableDrivers.remove(moved);
            }
            ((ArrayAdapter) availableList.getAdapter()).notifyDataSetChanged();
            ((ArrayAdapter) selectedList.getAdapter()).notifyDataSetChanged();
        }
    };


    /**
     * Case-insensitive substring match on the driver name that keeps the source order; for example
     * "an" keeps both "Anna" and "Dan".
     */
    public List<Driver> filterDrivers(String filter, List<Driver> source) {
        List<Driver> filteredDrivers = new LinkedList<Driver>();
        for (Driver driver : source) {
            if (driver.getName().toLowerCase().contains(filter.toLowerCase())) {
                filteredDrivers.add(driver);
            }
        }
        return filteredDrivers;
    }

    /**
     * Only the local group object and the header change here; the new name is sent when saveGroup
     * runs.
     */
    protected void updateGroupName(String newName) {
        DebugLog.log(TAG, "updateGroupName() : " + newName);
        driverGroup.setName(newName);
        groupNameView.setText(driverGroup.getName());
    }

    @Override
    public void onDeleteResult(boolean result, DriverGroup group) {
        // After a successful delete, a group that was also the one selected in
        // DriverGroupViewProvider is cleared there, and the navigation drawer is notified through
        // onActivityResult.
        if (result) {
            if(group.getId() == DriverGroupViewProvider.selectedGroupId){
                DriverGroupViewProvider.selectedGroupName = null;
                DriverGroupViewProvider.selectedGroupId = 0;
                ((MainActivity) getActivity()).getNavigationDrawer().onActivityResult(10, 0, null);
            }
            // remove relies on this very DriverGroup object being in the store, since DriverGroup
            // does not override equals.
            DriverGroupStore.groups.remove(group);
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every text change rebuilds both adapters: with text they show fresh filtered copies, and
        // without text they show the full lists directly.
        if (searchBar.getText().length() != 0) {

            filtering = true;
            DebugLog.log(TAG,"availableSize " + availableDrivers.size());
            filteredAvailable = filterDrivers(searchBar.getText().toString(), availableDrivers);
            availableList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_group_row, filteredAvailable));
            DebugLog.log(TAG,"selectedSize " + selectedDrivers.size());
            filteredSelected = filterDrivers(searchBar.getText().toString(), selectedDrivers);

            selectedList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_group_row, filteredSelected));

        } else {
            filtering = false;
            availableList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_group_row, availableDrivers));
            selectedList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_group_row, selectedDrivers));
        }
    }

    /**
     * The downloaded list, less the drivers already in the group, becomes the backing list for the
     * available adapter, so later moves change it directly. It is shown through the current search.
     */
    @Override
    public void onDriverListDownloaded(List<Driver> result) {
        availableDrivers = result;
        // Matching is by id rather than by object, so a downloaded Driver whose id equals one
        // already in the group is dropped. The cost is the product of the two list sizes.
        for (Driver selected : selectedDrivers) {
            for (Iterator<Driver> it = availableDrivers.iterator(); it.hasNext(); ) {
                if (it.next().getId() == selected.getId()) it.remove();
            }
        }
        afterTextChanged(searchBar.getText());
    }

    @Override
    public void onSaveResult(boolean result, DriverGroup group) {

        // Remove followed by add moves an edited group to the end of the store's list and simply
        // appends a new one, since remove finds only the same object.
        if (result) {
            DriverGroupStore.groups.remove(group);
            DriverGroupStore.groups.add(group);
            getFragmentManager().popBackStackImmediate();
        } else {
            // saveGroup cleared the click listener, so repeated taps start no further saves until
            // a failure restores it here.
            saveButton.setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public ScreenType getDataSource() {
        return null;
    }

    protected void showEditNameDialog() {
        EditGroupNameDialog dialog = new EditGroupNameDialog(this);
        dialog.show(getFragmentManager(), "editGroupName");
    }

    public void saveGroup() {

        // The group takes the selectedDrivers list itself, not a copy, before the task sends it.
        driverGroup.setDrivers(selectedDrivers);
        // Further taps on save do nothing until onSaveResult reports a failure; on success the
        // screen is popped instead.
        saveButton.setOnClickListener(null);
        DebugLog.log(TAG, driverGroup.toString());
        new SaveDriverGroupTask(getActivity(), driverGroup, this,isAdding).execute();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == editNameIcon.getId()) {

            showEditNameDialog();

        } else if (v.getId() == saveButton.getId()) {

            DebugLog.log(TAG, "save button clicked");
            saveGroup();

        } else if (v.getId() == deleteIcon.getId()) {
            showDeleteConfirmDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenTitle = Labels.translate("edit");
        super.onCreate(savedInstanceState);
        Bundle groupData = getArguments();
        if (groupData != null) {
            // A new group gets the translated default name and an empty driver list, and its id
            // stays at the default 0.
            if(groupData.getBoolean("isAdding")){
                isAdding = true;
                driverGroup = new DriverGroup();
                driverGroup.setName(Labels.translate("group_name"));
                driverGroup.setDrivers(new LinkedList<>());
            }
            else {
                groupName = groupData.getString("groupName");
                // The argument is one above the store index, so a groupPosition argument of 1
                // selects DriverGroupStore.groups.get(0).
                groupPosition = groupData.getInt("groupPosition") - 1;
                groupData.getLong("groupId");
                if (GroupListTask.groups != null) {
                    driverGroup = DriverGroupStore.groups.get(groupPosition);
                }
            }
        }
        // The download starts before the views exist, yet its callback reads selectedDrivers and
        // searchBar, which are set only in onCreateView.
        driverLoader = new DriverListTask(getActivity(), this);
        driverLoader.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.edit_group, null);
        groupNameView = (TextView) view.findViewById(R.id.group_name);
        saveButton = (TextView) view.findViewById(R.id.save_button);
        availableHeader = (TextView) view.findViewById(R.id.available_trucks_header);
        availableHeader.setText(Labels.translate("available_drivers"));
        selectedHeader = (TextView) view.findViewById(R.id.selected_trucks_header);
        selectedHeader.setText(Labels.translate("drivers_in_group"));
        // Requires onCreate to have set driverGroup from the arguments.
        groupNameView.setText(driverGroup.getName());
        availableHeader.setTypeface(FontCache.getLightFont(getActivity()));
        selectedHeader.setTypeface(FontCache.getLightFont(getActivity()));
        availableList = (ListView) view.findViewById(R.id.available_trucks_list);
        selectedList = (ListView) view.findViewById(R.id.selected_trucks_list);
        selectedList.setOnItemClickListener(selectedItemClickListener);
        availableList.setOnItemClickListener(availableItemClickListener);
        if(!isAdding) {
            // An existing group's drivers are copied, so the moves reach the group only when it is
            // saved.
            selectedDrivers = new LinkedList<>();
            if (driverGroup.getDrivers() != null) selectedDrivers.addAll(driverGroup.getDrivers());
            selectedList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_truck_at_plant_row, selectedDrivers));
        }else{
            // A new group starts with an empty selection, so every downloaded driver becomes
            // available.
            selectedDrivers = new LinkedList<>();
            selectedList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_truck_at_plant_row, selectedDrivers));

        }
        searchBar = (EditText) view.findViewById(R.id.search_bar);
        // Registered only after selectedDrivers exists, because afterTextChanged reads it.
        searchBar.addTextChangedListener(this);

        editNameIcon = (ImageView) view.findViewById(R.id.edit_group_name_icon);
        editNameIcon.setOnClickListener(this);

        deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        searchBar.setHint(Labels.translate("search") + "...");
        saveButton.setText(Labels.translate("save"));
        searchBar.setTypeface(FontCache.getLightFont(getActivity()));
        saveButton.setTypeface(FontCache.getLightFont(getActivity()));
        return view;
    }

    protected void showDeleteConfirmDialog() {
        ContextSelectionDialog.newInstance(Labels.translate("remove_group"), Labels.translate("confirm_remove_group"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only when the confirm action is chosen, and the result comes back
                        // to onDeleteResult on this fragment.
                        new DeleteDriverGroupTask(getActivity(), driverGroup, EditDriverGroupFragment.this).execute();
                    }
                }, Labels.translate("remove")).show(getActivity().getFragmentManager(), "confirmDelete");
    }
}
