/*
 * Lets the user pick a plant from a searchable list and sends the choice back to the target
 * fragment. onCreateView starts a PlantListTask. onPlantsLoaded fills the list and only then
 * starts listening to the search field, whose text replaces the adapter with a filtered copy. A
 * tap finds the plant in whichever list backs the adapter and returns it through the target
 * fragment's onActivityResult.
 */
package plant.select;

import android.app.DialogFragment;
import android.content.Intent;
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

import com.commandalkon.tviewdirect.a.R;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Languages.Labels;

public class PlantSelectionDialog extends DialogFragment implements PlantsLoadedListener, TextWatcher, AdapterView.OnItemClickListener {
    private PlantListTask loadTask;
    private ListView listView;
    private TextView titleView;
    private EditText searchField;
    private List<Plant> plants;
    private final String tag =
            PlantSelectionDialog.class.getName().toUpperCase();
    /**
     * A number supplied by the caller and echoed back unchanged as the "fragmentId" extra.
     */
    private int fragmentId;


    /**
     * Set on the first search and never cleared. Once the user has typed, taps always index
     * filteredPlants, which holds every plant after the text is cleared, since every name contains
     * "".
     */
    private boolean filtering = false;

    private List<Plant> filteredPlants;

    /**
     * Sends the plant's id and name, plus fragmentId, to the target fragment with the target
     * request code and a fixed result code; a target fragment must have been set.
     */
    private void returnSelection(long id, String name){
        dismiss();
        Intent data = new Intent();
        data.putExtra("selectedPlantId", id);
        data.putExtra("selectedPlantName", name);
        data.putExtra("fragmentId", fragmentId);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 521, data);
    }

    /**
     * Case-insensitive substring match, so "north" matches "North Yard". If no plant list was
     * delivered, the result is empty.
     */
    public List<Plant> filterPlants(String s){
        filteredPlants = new LinkedList<Plant>();
        filtering=true;
        if(plants==null)plants=filteredPlants;
        for(Plant plant:plants){
            if(plant.getName().toLowerCase().contains(s.toLowerCase()))filteredPlants.add(plant);
        }
        return filteredPlants;
    }

    public void setFragmentId(int fragmentId){
        this.fragmentId=fragmentId;
    }


    @Override
    public void onPlantsLoaded(List<Plant> plants) {
        this.plants = plants;
        // Skips the UI work when the activity is gone, because the load can finish after the
        // dialog has closed.
        if(getActivity()!=null&&!getActivity().isFinishing()
                ){
            listView.setAdapter(new PlantAdapter(getActivity(), R.layout.single_group_row, this.plants));
            // The watcher is added only here, so typing before the plants load does not filter
            // anything.
            searchField.addTextChangedListener(this);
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
        listView.setAdapter(
        new PlantAdapter(getActivity(), R.layout.single_group_row,
                filterPlants(searchField.getText().toString())));

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  View.inflate(getActivity(), R.layout.group_selection_dialog, null);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        listView = (ListView) root.findViewById(R.id.group_selection_list);
        searchField = (EditText) root.findViewById(R.id.group_selection_search_field);
        searchField.setHint(Labels.translate("search"));
        titleView = (TextView) root.findViewById(R.id.group_name);
        titleView.setText(Labels.translate("plant"));
        LinearLayout buttonPanel = (LinearLayout) root.findViewById(R.id.dialog_button_panel);
        buttonPanel.setVisibility(View.GONE);

        loadTask = new PlantListTask(getActivity(), this);
        loadTask.execute();
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Plant selected;
        if(filtering) {
            selected = filteredPlants.get(position);
        }
        else selected = plants.get(position);
        if(selected!=null){
            returnSelection(selected.getId(), selected.getName());
        }
    }
}
