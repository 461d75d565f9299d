/*
 * A screen listing the organization's truck groups, with a footer row for creating a new group.
 * onAttach reads fragmentId from the arguments. onCreateView builds the headers and footer, shows
 * a one-time tutorial and starts a GroupListTask. onGroupsLoaded then installs a GroupAdapter and
 * hands it fragmentId, so a group tap knows where to navigate. Row taps are handled by the
 * adapter's own click listeners, so onItemClick here acts only on the footer.
 */
package app.groups;

import android.app.Activity;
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
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import app.http.BaseRequest;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class GroupListFragment extends BaseRefreshFragment implements GroupListCallback, AdapterView.OnItemClickListener {

    private final String TAG = GroupListFragment.class.getName().toUpperCase();

    private View footerView;

    private TextView groupHeader;
    private TextView trucksHeader;
    private TextView editHeader;
    private TextView createGroupButton;

    private GroupListTask loader;
    private ListView groupsList;
    /**
     * The default 0 makes GroupAdapter return to the previous screen after a selection.
     */
    private int fragmentId = 0;
    private boolean tutorialShown = false;

    @Override
    public void onGroupsLoaded(List<Group> groups) {
        // Logs the size of the list passed in, so a null list would throw here.
        DebugLog.log(TAG, "onGroupsListDownloaded " + groups.size());

        // Builds a new adapter on each load, passing fragmentId along for post-selection
        // navigation.
        groupsList.setAdapter(new GroupAdapter(getActivity(), R.layout.single_selectable_truck_group, groups, fragmentId));
    }

    @Override
    public ScreenType getDataSource() {
        // Returns null, so this screen names no data source to the base refresh fragment.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires arguments to be set, since null arguments throw here. A bundle without the key
        // gives 0.
        fragmentId = getArguments().getInt("fragmentId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is assigned before the base onCreate runs.
        screenTitle = Labels.translate("truck_group");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View truckGroupsScreen;
        truckGroupsScreen = View.inflate(getActivity(), R.layout.group_list_fragment, null);
        groupsList = (ListView) truckGroupsScreen.findViewById(R.id.groups_list);

        footerView = View.inflate(getActivity(), R.layout.groups_list_footer, null);

        // The string tag lets onItemClick tell the footer apart from group rows, whose tags are
        // Long ids.
        footerView.setTag("FOOTER");

        groupHeader = (TextView) truckGroupsScreen.findViewById(R.id.group_header);
        trucksHeader = (TextView) truckGroupsScreen.findViewById(R.id.number_of_trucks_header);
        editHeader = (TextView) truckGroupsScreen.findViewById(R.id.edit_header);

        groupHeader.setTypeface(FontCache.getSemiboldFont(getActivity()));
        trucksHeader.setTypeface(FontCache.getSemiboldFont(getActivity()));
        editHeader.setTypeface(FontCache.getSemiboldFont(getActivity()));

        groupHeader.setText(Labels.translate("group_name"));
        trucksHeader.setText(Labels.translate("trucks"));
        editHeader.setText(Labels.translate("edit"));

        createGroupButton = (TextView) footerView.findViewById(R.id.create_new_group);
        createGroupButton.setTypeface(FontCache.getLightFont(getActivity()));
        createGroupButton.setText(Labels.translate("create_new_group"));


        // The tutorial is shown while the preference under this key is false, and the same key is
        // passed to showTutorial.
        tutorialShown = PreferenceHelper.getBoolean("assetGroupTutorial");
        if(!tutorialShown) {
            showTutorial(R.drawable.ic_tutorials_groups,"assetGroupTutorial");
        }

        groupsList.setOnItemClickListener(this);
        // The footer is added here, before onGroupsLoaded sets the adapter.
        groupsList.addFooterView(footerView);

        // The group list is fetched again each time the view is created.
        loader = new GroupListTask(getActivity(), "assetgroup/list.json?organization_id=" + BaseRequest.loadOrganizationId(),
                this);
        loader.execute();
        return truckGroupsScreen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running load, so onPostExecute doesn't deliver groups to a destroyed view.
        if (loader.getStatus() == AsyncTask.Status.RUNNING) {
            loader.cancel(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeats the check in case the load is still running when the fragment detaches.
        if (loader.getStatus() == AsyncTask.Status.RUNNING) {
            loader.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.log(TAG, "tag : " + view.getTag());

        // Only the footer's String tag equals "FOOTER". Group rows carry Long tags and never
        // match.
        if (view.getTag().equals("FOOTER")) {
            Bundle b = new Bundle();
            b.putString("title", "Group");
            b.putBoolean("isAdding", true);
            // open the group editor screen for a new group
            ((MainActivity) getActivity()).changeFragment(102, b);
        }

    }


}
