/*
 * Shows the drivers of the group currently chosen in DriverGroupViewProvider, with their clock and
 * road hours, and opens a driver's hours screen on tap. onCreateView registers with the provider,
 * starts a DriverGroupTask for the selected group id and gets the list back through
 * onDriversLoaded. onDestroyView unregisters and cancels a load that is still running. onChanged
 * only refreshes the group name label, so a new selection does not reload the list here.
 */
package app.driver.group;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.FontCache;
import app.common.DebugLog;
import app.domain.ScreenType;
import app.driver.Driver;
import app.driver.DriverAdapter;
import app.ui.provider.DriverGroupViewProvider;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class DriverGroupFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener, DriverGroupViewProvider.DriverGroupListener, DriverGroupCallback {

	private final String TAG = DriverGroupFragment.class.getName().toUpperCase();
	private ListView driverList;
	private DriverGroupTask loadTask;
	private TextView nameLabel, clockLabel, roadLabel, groupNameLabel;

	@Override
	public ScreenType getDataSource() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before calling super.onCreate, so the title is already in place when the base
		// class's onCreate runs.
		screenTitle = Labels.translate("drivers");

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.driver_groups_hours, container, false);

		((MainActivity) getActivity()).setTitleText(screenTitle);

		// The labels must be bound before the group name is written below and before
		// onDataChanged, which writes to them too.
		bindLabels(rootView);

		DriverGroupViewProvider.addListener(this);

		if (DriverGroupViewProvider.selectedGroupName != null) {
			groupNameLabel.setText(DriverGroupViewProvider.selectedGroupName);
		}

		driverList = (ListView) rootView.findViewById(R.id.drivers_list);
		// The load starts before the click listener and the remaining views are bound; its result
		// arrives later through onDriversLoaded.
		loadTask = new DriverGroupTask(getActivity(), DriverGroupViewProvider.selectedGroupId, this);
		loadTask.execute();

		driverList.setOnItemClickListener(this);

		bindViews(rootView);
		// Called once directly so the column headers get their translated text on first display.
		onDataChanged();

		return rootView;
	}

	private void bindLabels(View view) {
		groupNameLabel = (TextView) view.findViewById(R.id.driver_group_name_label);
		nameLabel = (TextView) view.findViewById(R.id.name_label);
		clockLabel = (TextView) view.findViewById(R.id.clock_hours_label);
		roadLabel = (TextView) view.findViewById(R.id.road_hours_label);

		groupNameLabel.setTypeface(FontCache.getLightFont(getActivity()));
		nameLabel.setTypeface(FontCache.getLightFont(getActivity()));
		clockLabel.setTypeface(FontCache.getLightFont(getActivity()));
		roadLabel.setTypeface(FontCache.getLightFont(getActivity()));
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();

		nameLabel.setText(Labels.translate("name"));
		roadLabel.setText(Labels.translate("road_hours_abbr"));
		clockLabel.setText(Labels.translate("clock_hours_abbr"));

		nameLabel.setTypeface(FontCache.getLightFont(getActivity()));
		clockLabel.setTypeface(FontCache.getLightFont(getActivity()));
		roadLabel.setTypeface(FontCache.getLightFont(getActivity()));
	}

	@Override
	public void onDriversLoaded(List<Driver> drivers) {
		// Each load installs a new adapter, so the list shows only the latest result.
		driverList.setAdapter(new DriverAdapter(getActivity(), R.layout.single_driver_row, drivers));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		DriverGroupViewProvider.removeListener(this);

		// Only a task that is still running is cancelled; one that has finished has already
		// delivered its list.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DebugLog.log(TAG, view.getTag().toString());
		Bundle args = new Bundle();
		args.putString("title", "Hours");

		args.putBoolean("fromList", true);
		// The tapped Driver is read from the adapter, so the position maps straight into the
		// loaded list.
		args.putString("driverName", ((Driver) parent.getItemAtPosition(position)).getName());
		args.putLong("driverId", ((Driver) parent.getItemAtPosition(position)).getId());
		((MainActivity) getActivity()).changeFragment(80, args);
	}

	@Override
	public void onChanged() {
		// Called by the provider when its selection changes; a null name leaves the current label
		// text.
		if (DriverGroupViewProvider.selectedGroupName!= null) {
			groupNameLabel.setText(DriverGroupViewProvider.selectedGroupName);
		}
	}
}
