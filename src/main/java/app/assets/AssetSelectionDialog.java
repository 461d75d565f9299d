/*
 * A dialog that lets the user pick a truck from the organization's assets. onCreate starts an
 * AssetListTask. When the assets arrive, onAssetsLoaded fills the list and only then attaches the
 * search field's text watcher. Each text change rebuilds the adapter from a substring filter. The
 * filtering flag tells onItemClick which list the clicked position indexes. A click dismisses the
 * dialog and reports the chosen id and name to the target fragment through onActivityResult.
 */
package app.assets;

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

import com.commandalkon.tviewdirect.a.R;

import app.http.BaseRequest;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Languages.Labels;

public class AssetSelectionDialog extends DialogFragment implements AssetListCallback, TextWatcher, AdapterView.OnItemClickListener {

	private String TAG = AssetSelectionDialog.class.getName().toUpperCase();

	private ListView assetsList;

	private EditText searchField;

	private AssetListTask loader;

	private TextView titleView;
	
	/**
	 * Set by the caller through setFragmentId and echoed back in the result intent.
	 */
	private int fragmentId;
	

	private List<Asset> allAssets;
	private List<Asset> filteredAssets;

	/**
	 * Once set by a search it stays true, because no code resets it, so later clicks always index
	 * filteredAssets.
	 */
	private boolean filtering = false;
	
	
	private void sendResult(long truckId, String name){
		// The dialog closes before the result is delivered to the target fragment.
		dismiss();
		
		 Intent intent = new Intent();
			intent.putExtra("selectedTruckId", truckId);
			intent.putExtra("selectedTruckName", name);
			intent.putExtra("fragmentId", fragmentId);
			// result code telling the target fragment that a truck was chosen
			getTargetFragment().onActivityResult(getTargetRequestCode(), 888, intent);
	}

	public List<Asset> filterAssets(String filterString) {
		// A new list on each call, so the adapter built from the previous filter keeps its own
		// list.
		filteredAssets = new LinkedList<Asset>();
		filtering = true;

		if (allAssets == null) {
			allAssets = filteredAssets;
		}

		for (Asset asset : allAssets) {
			// Case-sensitive substring match. For example, "12" keeps both "Truck 12" and "112",
			// and an empty string keeps every asset.
			if (asset.getName().contains(filterString)) {
				filteredAssets.add(asset);
			}
		}
		return filteredAssets;
	}


	public void setFragmentId(int id){
		fragmentId = id;
	}
	@Override
	public void afterTextChanged(Editable editable) {
		AssetAdapter filteredAdapter = new AssetAdapter(getActivity(), R.layout.single_group_row,
				filterAssets(searchField.getText().toString()));
		assetsList.setAdapter(filteredAdapter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onAssetsLoaded(List<Asset> assets) {
		this.allAssets = assets;


		// The load finishes asynchronously, so the UI is touched only while the activity still
		// exists and isn't finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			AssetAdapter adapter = new AssetAdapter(getActivity(), R.layout.single_group_row, allAssets);

			assetsList.setAdapter(adapter);
			// The watcher is attached only after assets are loaded, so typing before then triggers
			// no filtering.
			searchField.addTextChangedListener(this);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The organization id is appended as a query parameter to the relative asset list path.
		loader = new AssetListTask(getActivity(), "asset/list.json?organization_id=" + BaseRequest.loadOrganizationId(), this);
		loader.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View dialogView = View.inflate(getActivity(), R.layout.group_selection_dialog, null);
		// Hides the window's title bar. The title is shown in titleView instead.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		assetsList = (ListView) dialogView.findViewById(R.id.group_selection_list);
		searchField = (EditText) dialogView.findViewById(R.id.group_selection_search_field);
		searchField.setHint(Labels.translate("search"));

		titleView = (TextView) dialogView.findViewById(R.id.group_name);
		titleView.setText(Labels.translate("truck"));

		LinearLayout buttonPanel = (LinearLayout) dialogView.findViewById(R.id.dialog_button_panel);
		// The button panel is hidden because a selection is made by tapping a row.
		buttonPanel.setVisibility(View.GONE);

		assetsList.setOnItemClickListener(this);

		return dialogView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (loader != null) {
			// Cancels only a running load. A cancelled AsyncTask skips onPostExecute, so no result
			// reaches a destroyed view.
			if (loader.getStatus() == AsyncTask.Status.RUNNING) {
				loader.cancel(true);
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Asset asset = null;
		
		// The position refers to whichever list the current adapter shows.
		if (filtering) {
			asset = filteredAssets.get(position);
		} else {			
			asset = allAssets.get(position);
		}
		
		if(asset!=null){
			sendResult(asset.getId(), asset.getName());
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
