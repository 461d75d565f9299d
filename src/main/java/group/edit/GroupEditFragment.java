/*
 * Lets the user rename one truck group, move trucks between an available list and an in-group
 * list, save the group or delete it. onCreate picks the group, either a new one or one from
 * GroupListTask.groups by position, and starts loading all assets. onCreateView copies the group's
 * trucks into selectedTrucks, and onAssetsLoaded fills availableTrucks without them. Search text
 * swaps both lists' adapters for filtered copies, and the click handlers keep the full and
 * filtered lists in step. Save and delete run background tasks whose callbacks update
 * GroupListTask.groups and pop the back stack.
 */
package group.edit;

import android.app.DialogFragment;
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

import app.assets.Asset;
import app.assets.AssetAdapter;
import app.assets.AssetListCallback;
import app.assets.AssetListTask;
import app.common.ContextSelectionDialog;
import app.common.FontCache;
import app.common.DebugLog;
import app.domain.ScreenType;
import app.groups.Group;
import app.groups.GroupListTask;
import app.http.BaseRequest;
import app.ui.provider.TruckGroupProvider;

import com.commandalkon.tviewdirect.a.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class GroupEditFragment extends BaseRefreshFragment implements AssetListCallback, TextWatcher, View.OnClickListener, SaveResultListener, DeleteResultListener {
    private final String tag = GroupEditFragment.class.getName().toUpperCase();
    /**
     * Fetches every asset in the organization; its callback is onAssetsLoaded.
     */
    protected AssetListTask loadTask;
    protected List<Asset> availableTrucks = new LinkedList<Asset>();
    /**
     * Working copy of the group's trucks, built in onCreateView and written into the group only by
     * saveGroup.
     */
    protected List<Asset> selectedTrucks;
    protected EditText searchField;
    /**
     * Filtered views of the two lists, rebuilt on each non-empty search and read only while
     * searching is true.
     */
    protected List<Asset> filteredAvailable;
    protected List<Asset> filteredSelected;
    /**
     * True while the search field holds text; the adapters then show the filtered lists, so the
     * click handlers index those.
     */
    protected boolean searching = false;
    protected ListView availableList;
    protected ListView selectedList;
    private TextView availableHeader;
    private TextView selectedHeader;
    protected TextView saveButton;
    /**
     * A fresh Group when adding; otherwise the entry taken from GroupListTask.groups.
     */
    protected Group group;
    protected String groupName;
    protected int groupPosition;
    /**
     * When this is true, GroupSaveTask sends no id parameter.
     */
    protected boolean adding = false;
    protected TextView groupNameView;
    protected ImageView editNameIcon;
    protected ImageView deleteIcon;
    /**
     * Delete callback passed to AssetGroupDeleteTask; it defaults to this fragment.
     */
    protected DeleteResultListener listener = this;


    /**
     * Moves a tapped truck out of the group and back to the available list.
     */
    protected AdapterView.OnItemClickListener selectedItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Asset a;
            // The position belongs to the list the adapter shows. While searching, the truck is
            // looked up in the filtered list and moved in both the filtered and the full lists.
            // For example, with filter "12" showing [T12, T120], tapping position 1 moves T120
            // even if it sits at index 5 of selectedTrucks.
            if(searching){
                a = filteredSelected.get(position);
                filteredAvailable.add(a);
                availableTrucks.add(a);
                filteredSelected.remove(a);
                selectedTrucks.remove(a);
            }
            else{
                a = selectedTrucks.get(position);
                availableTrucks.add(a);
                selectedTrucks.remove(a);
            }
            ((ArrayAdapter) availableList.getAdapter()).notifyDataSetChanged();
            ((ArrayAdapter) selectedList.getAdapter()).notifyDataSetChanged();

        }
    };
    /**
     * Mirror of selectedItemListener: moves a tapped available truck into the group, using the
     * filtered lists while searching.
     */
    protected AdapterView.OnItemClickListener availableItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DebugLog.log(tag, "adding to selected");
            Asset a;
            if(searching){
                a = filteredAvailable.get(position);
                filteredSelected.add(a);
                selectedTrucks.add(a);
                filteredAvailable.remove(a);
                availableTrucks.remove(a);
            }
            else{
                a = availableTrucks.get(position);
                selectedTrucks.add(a);
                availableTrucks.remove(a);
            }
            ((ArrayAdapter) availableList.getAdapter()).notifyDataSetChanged();
            ((ArrayAdapter) selectedList.getAdapter()).notifyDataSetChanged();
        }
    };

    /**
     * Case-sensitive substring match on the asset name that returns a new list in source order;
     * "Truck" does not match "truck 7".
     */
    public List<Asset> filterTrucks(String s, List<Asset> trucks){
        List<Asset> filtered = new LinkedList<Asset>();
        for(Asset truck: trucks){
            if(truck.getName().contains(s))filtered.add(truck);
        }
        return filtered;
    }

    /**
     * Changes only the in-memory group and the title; the server gets the name on the next save.
     */
    protected void updateGroupName(String newName){
        DebugLog.log(tag, "updateGroupName() : "+newName);
        group.setName(newName);
        groupNameView.setText(group.getName());
    }


    @Override
    public void onSaveResult(boolean result, Group g) {
        if(result){
            // Removing before adding keeps an edited group from appearing twice; its entry ends up
            // last in GroupListTask.groups.
            GroupListTask.groups.remove(g);
            GroupListTask.groups.add(g);
            getFragmentManager().popBackStackImmediate();
        }
        else{
            // saveGroup cleared this listener to block repeat taps, and a failed save restores it
            // so the user can retry.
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
    public void afterTextChanged(Editable s) {
        // Reads the field rather than the argument. Non-empty text rebuilds both filtered lists
        // with new adapters, and empty text points the adapters back at the full lists.
        if(searchField.getText().length()!=0){
            searching=true;
            DebugLog.log(tag, "availableSize "+availableTrucks.size());
            filteredAvailable=filterTrucks(searchField.getText().toString(), availableTrucks);
            availableList.setAdapter(new AssetAdapter(getActivity(), R.layout.single_group_row, filteredAvailable));
            DebugLog.log(tag, "selectedSize "+selectedTrucks.size());
            filteredSelected=filterTrucks(searchField.getText().toString(), selectedTrucks);
            selectedList.setAdapter(new AssetAdapter(getActivity(), R.layout.single_group_row, filteredSelected));
        }
        else{
            searching=false;
            availableList.setAdapter(new AssetAdapter(getActivity(), R.layout.single_group_row, availableTrucks));
            selectedList.setAdapter(new AssetAdapter(getActivity(), R.layout.single_group_row, selectedTrucks));
        }
    }

    @Override
    public void onDeleteResult(boolean result, Group g) {
        // A failed delete changes nothing, and the screen stays open.
        if(result) {
            GroupListTask.groups.remove(g);
            // If the deleted group was the one held by TruckGroupProvider, that selection is reset
            // and the navigation drawer is notified.
            if(g.getId()==TruckGroupProvider.truckGroupId){
                TruckGroupProvider.truckGroupName=null;
                TruckGroupProvider.truckGroupId=0l;
                ((MainActivity) getActivity()).getNavigationDrawer().onActivityResult(10, 0, null);
            }
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onAssetsLoaded(List<Asset> trucks) {
        // The list passed in is used directly, not copied, so the removals below change it.
        availableTrucks = trucks;
        // Trucks already in the group are left out, and the list is shown through the current
        // search.
        for (Asset selected : selectedTrucks) {
            for (Iterator<Asset> it = availableTrucks.iterator(); it.hasNext(); ) {
                // Matching is by id, so trucks already in the group are dropped even when they are
                // different objects.
                if (it.next().getId() == selected.getId()) it.remove();
            }
        }
        // Re-applies the current search so that both adapters reflect the new list.
        afterTextChanged(searchField.getText());
    }

    @Override
    public ScreenType getDataSource() {
        return null;
    }
    protected void showRenameDialog() {
        // groupName is set only for existing groups and is not changed by a rename, so the dialog
        // shows the name the screen opened with.
        DialogFragment dialog = RenameGroupDialog.newInstance(groupName, new RenameGroupDialog.OnRenameListener() {
            @Override
            public void onRename(String newName) {
                // Empty or null input is ignored, and the group keeps its name.
                if(newName!=null&&!newName.isEmpty())updateGroupName(newName);
            }
        });
        dialog.show(getFragmentManager(), "editGroupName");
    }

    public void saveGroup() {
        // The save button stays inert until onSaveResult restores it after a failure.
        saveButton.setOnClickListener(null);
        group.setTrucks(selectedTrucks);
        new GroupSaveTask(getActivity(), group, this, adding).execute();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==editNameIcon.getId())showRenameDialog();
        else if(v.getId()==saveButton.getId()){
            DebugLog.log(tag, "save button clicked");
            saveGroup();
        }
        else if(v.getId()==deleteIcon.getId()){
            showDeleteConfirm();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isAdding" argument decides the mode. The asset load starts here, and its callback
        // uses selectedTrucks and searchField, which are created in onCreateView.
        Bundle bundle = getArguments();
        if(bundle!=null){
            if(bundle.getBoolean("isAdding")) {
                adding =true;
                group = new Group();
                group.setName(Labels.translate("new_group"));
                group.setTrucks(new LinkedList<Asset>());
            }else {
                groupName = bundle.getString("groupName");
                // The passed position is one ahead of the list index: a groupPosition of 3 reads
                // groups.get(2).
                groupPosition = bundle.getInt("groupPosition") -1;
                bundle.getLong("groupId");
                // For an existing group, GroupListTask.groups must already be loaded for the group
                // to be found.
                if(GroupListTask.groups!=null) group = GroupListTask.groups.get(groupPosition);
            }
        }
        screenTitle = Labels.translate("groups");
        loadTask = new AssetListTask(getActivity(), "asset/list.json?organization_id="+BaseRequest.loadOrganizationId(), this);
        loadTask.execute();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root =  View.inflate(getActivity(), R.layout.edit_group, null);
        groupNameView = (TextView) root.findViewById(R.id.group_name);
        saveButton = (TextView) root.findViewById(R.id.save_button);

        groupNameView.setText(group.getName());
        availableList = (ListView) root.findViewById(R.id.available_trucks_list);
        selectedList = (ListView) root.findViewById(R.id.selected_trucks_list);
        selectedList.setOnItemClickListener(selectedItemListener);
        availableList.setOnItemClickListener(availableItemListener);
        // An existing group's trucks are copied, so the moves reach the group only when it is saved.
        if(!adding) {
            selectedTrucks = new LinkedList<Asset>();
            if(group.getTrucks()!=null) selectedTrucks.addAll(group.getTrucks());
            selectedList.setAdapter(new AssetAdapter(getActivity(), R.layout.single_truck_at_plant_row, selectedTrucks));
        }
        else {
            selectedTrucks = new LinkedList<Asset>();
            selectedList.setAdapter(new AssetAdapter(getActivity(), R.layout.single_truck_at_plant_row, selectedTrucks));
        }
        searchField = (EditText) root.findViewById(R.id.search_bar);
        // This fragment handles text changes through afterTextChanged.
        searchField.addTextChangedListener(this);
        searchField.setHint(Labels.translate("search") +"...");
        editNameIcon = (ImageView)  root.findViewById(R.id.edit_group_name_icon);
        editNameIcon.setOnClickListener(this);
        deleteIcon = (ImageView)  root.findViewById(R.id.delete_icon);
        deleteIcon.setOnClickListener(this);
        availableHeader = ((TextView) root.findViewById(R.id.available_trucks_header));
        availableHeader.setTypeface(FontCache.getLightFont(getActivity()));
        availableHeader.setText(Labels.translate("available_trucks"));
        selectedHeader = ((TextView) root.findViewById(R.id.selected_trucks_header));
        selectedHeader.setTypeface(FontCache.getLightFont(getActivity()));
        selectedHeader.setText(Labels.translate("trucks_in_group"));
        saveButton.setText(Labels.translate("save"));
        saveButton.setOnClickListener(this);
        saveButton.setTypeface(FontCache.getLightFont(getActivity()));
        ((MainActivity) getActivity()).setTitleText(screenTitle);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the filtered lists; afterTextChanged rebuilds them from the field text.
        filteredAvailable=null;
        filteredSelected=null;
    }

    protected void showDeleteConfirm(){
        ContextSelectionDialog.newInstance(Labels.translate("remove_group"), Labels.translate("confirm_remove_group"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only after the user confirms in the dialog, and the result
                        // goes to listener.
                        new AssetGroupDeleteTask(getActivity(), group, listener).execute();
                    }
                }, Labels.translate("remove")).show(getActivity().getFragmentManager(), "confirmDelete");
    }
}
