/*
 * onAttach reads the target fragment id, and onCreateView sets up the headers and footer and
 * starts a DriverGroupListTask. That task calls onGroupsLoaded, which hands the rows to a new
 * DriverGroupAdapter carrying fragmentId. Taps on a group's name or edit icon are handled by the
 * adapter, so only footer taps reach onItemClick. The loader is kept in a field so onDestroyView
 * can cancel it.
 */
package app.drivers.groups;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.drivergroup.DriverGroup;
import app.common.FontCache;
import app.domain.ScreenType;

import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

/**
 * The driver-group picker: lists the groups, opens "fragmentId" once one is chosen (0 goes back),
 * and leads to the group editor and, from its footer, to the adder.
 */
public class DriverGroupListFragment extends BaseRefreshFragment implements DriverGroupListCallback, AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreateView before the loader starts, so it is already set when onGroupsLoaded
     * uses it.
     */
    private ListView groupsList;
    private DriverGroupListTask loader;
    /**
     * Bundle.getInt gives 0 when the key is absent, so a missing argument means choosing a group
     * goes back to the previous screen.
     */
    private int fragmentId = 0;

    @Override
    public void onGroupsLoaded(List<DriverGroup> groups) {
        // A fresh adapter is built for each load, passing fragmentId so a tap on a name knows
        // where to go next.
        groupsList.setAdapter(new DriverGroupAdapter(getActivity(), groups, fragmentId));
    }

    @Override
    public ScreenType getDataSource() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentId = getArguments().getInt("fragmentId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the title is already in place when the base class's
        // onCreate runs.
        screenTitle = Labels.translate("driver_group");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.group_list_fragment, null);
        groupsList = (ListView) root.findViewById(R.id.groups_list);

        TextView groupHeader = (TextView) root.findViewById(R.id.group_header);
        TextView driversHeader = (TextView) root.findViewById(R.id.number_of_trucks_header);
        TextView editHeader = (TextView) root.findViewById(R.id.edit_header);
        groupHeader.setTypeface(FontCache.getSemiboldFont(getActivity()));
        driversHeader.setTypeface(FontCache.getSemiboldFont(getActivity()));
        editHeader.setTypeface(FontCache.getSemiboldFont(getActivity()));
        groupHeader.setText(Labels.translate("group_name"));
        driversHeader.setText(Labels.translate("drivers"));
        editHeader.setText(Labels.translate("edit"));

        View footerView = View.inflate(getActivity(), R.layout.groups_list_footer, null);
        // Group rows carry their clicks themselves, so this tag marks the footer in onItemClick.
        footerView.setTag("FOOTER");
        TextView createGroupButton = (TextView) footerView.findViewById(R.id.create_new_group);
        createGroupButton.setTypeface(FontCache.getLightFont(getActivity()));
        createGroupButton.setText(Labels.translate("create_new_group"));
        // The footer is added here, before any adapter is set in onGroupsLoaded, which older
        // ListView versions require.
        groupsList.addFooterView(footerView);
        groupsList.setOnItemClickListener(this);

        // Loads on each view creation, so coming back from the editor shows the saved list.
        loader = new DriverGroupListTask(getActivity(), this);
        loader.execute();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask skips onPostExecute, so onGroupsLoaded never reaches a ListView
        // whose view has been destroyed.
        if (loader.getStatus() == AsyncTask.Status.RUNNING) {
            loader.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the footer's root view carries a tag; group rows are tagged on their child views,
        // so a click on a row's root does nothing here.
        if ("FOOTER".equals(view.getTag())) {
            // open the driver-group adder
            ((MainActivity) getActivity()).changeFragment(107, null);
        }
    }
}
