/*
 * Drives the navigation drawer, which holds an organization picker, a mode bar with fleet,
 * delivery and driver buttons, a container filled by a ViewProvider for the chosen SelectionMode,
 * and a list of user, alerts and settings entries. A mode button or setMode highlights a button
 * and replaces the container's content with a new provider's view. Results from selection screens
 * store the chosen group, truck, driver or plant in static fields of the provider classes, refresh
 * the current provider and may switch MainActivity to another fragment. The host must implement
 * NavigationDrawerCallbacks and call setUp before the drawer can be opened, closed or toggled.
 */
package me.velvivex.tvd.BaseFragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.dialog.OrganizationPicker;
import app.events.EventLog;
import app.events.EventsDbHelper;
import app.http.BaseRequest;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuEntry;
import app.ui.provider.ViewProviderFactory.ViewMode;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.SingleDriverProvider;
import app.ui.provider.TruckGroupProvider;
import app.ui.provider.TruckProvider;
import app.view.submode.ViewProvider;
import app.view.submode.ViewProviderFactory;

import java.util.LinkedList;
import java.util.List;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String logTag = NavigationDrawerFragment.class.getName().toUpperCase();
    private ListView menuList;
    /*
     * Reference used for callbacks
     */
    private NavigationDrawerCallbacks callbacks;
    /*
     *handles the opening/closing animation of drawer layout
     */
    private ActionBarDrawerToggle drawerToggle;
    /*
     * The NavigationDrawer
     */
    private DrawerLayout drawerLayout;
    /*
     * And the presiding Container View
     */
    private View drawerView;
    /**
     * Mirrors the navigation_drawer_learned preference; it is read in onCreate and set the first
     * time the drawer opens.
     */
    private boolean navigationDrawerLearned;
    /*
     * store current selected position
     */
    private int selectedPosition = 0;
    /*
     * control views
     * */
    private TextView menuSelector;
    private FrameLayout menuModeContainer;
    private TextView organizationLabel;
    private TextView organizationField;
    private TextView fleetButton;
    private TextView deliveryButton;
    private TextView driverButton;
    /**
     * Filled by bindButtons in the order fleet, delivery, driver; highlightButton walks it.
     */
    private TextView[] modeButtons;
    /**
     * The button currently widened and labelled; refreshMenu translates its text again.
     */
    private TextView selectedModeButton;

    /**
     * Set by selectModeForView from clicks and by setMode; onClick reads it to choose the
     * provider.
     */
    private SelectionMode selectedMode;

    /**
     * Provider behind the container's content; onActivityResult and refreshMenu call into it, and
     * onCreateView sets it to a Fleetwide provider.
     */
    private ViewProvider modeViewProvider;

    /**
     * Handles the three mode buttons. highlightButton sets selectedMode as a side effect, so it
     * must run before the factory call that reads it. The container gets a fresh createView,
     * whereas setMode uses selectMode with a view mode.
     */
    @Override
    public void onClick(View v) {
        DebugLog.log(logTag, "onClick()");

        highlightButton(v, modeButtons);
        menuModeContainer.removeAllViews();


        modeViewProvider = ViewProviderFactory.create(selectedMode, getActivity(), R.layout.menu_mode_layout);
        menuModeContainer.addView(modeViewProvider.createView());

    }

    /**
     * Modes without their own button (FromPlant, Truck, TruckGroup) fall back to the delivery
     * button.
     */
    private TextView getModeButton(SelectionMode selectionMode) {
        switch (selectionMode) {
            case Fleetwide:
                return fleetButton;
            case Delivery:
                return deliveryButton;
            case Driver:
                return driverButton;
            default:
                return deliveryButton;
        }

    }

    /**
     * Returns the translated label for one of the three buttons, or an empty string for any other
     * view.
     */
    private String getViewLabel(View v) {
        String viewLabel = "";
        if (v.getId() == fleetButton.getId())
            viewLabel = Labels.translate("fleet");
        else if (v.getId() == deliveryButton.getId())
            viewLabel = Labels.translate("delivery");
        else if (v.getId() == driverButton.getId())
            viewLabel = Labels.translate("driver");


        return viewLabel;
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    /**
     * Stores the chosen organization's name and id in BaseRequest and reads the id back before and
     * after, so the change log records old and new ids as BaseRequest reports them; the index must
     * be valid for getOrganizations().
     */
    private void selectOrganization(int organizationIndex) {
        BaseRequest.setOrganizationName(BaseRequest.getOrganizations().get(organizationIndex).getName());
        long oldId = BaseRequest.loadOrganizationId();
        BaseRequest.setOrganizationId(BaseRequest.getOrganizations().get(organizationIndex).getId());
        long newId = BaseRequest.loadOrganizationId();
        organizationField.setText(BaseRequest.getOrganizationName());

        // The change is logged against the user id from the u_id preference.
        new EventLog().logOrganizationChange(EventsDbHelper.getInstance().getWritableDatabase(),
                PreferenceHelper.getLongOrZero("u_id"),
                oldId,
                newId);

    }

    /**
     * The picker reports only an index; selectOrganization applies it.
     */
    private void showOrganizationPicker() {
        OrganizationPicker.newInstance(new OrganizationPicker.OnSelectListener() {
            @Override
            public void onOrganizationSelected(int index) {
                selectOrganization(index);
            }
        }).show(getFragmentManager(), "organizationPicker");
    }

    private void refreshOptions() {

    }

    /**
     * Attached to the organization field in onCreateView.
     */
    View.OnClickListener selectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DebugLog.log(logTag, "selectionClicked");
            showOrganizationPicker();
        }
    };

    /**
     * Marks fleet as selected, matching the Fleetwide default in onCreateView. Only fleet gets
     * text there; the other buttons keep their layout text until highlightButton blanks them.
     */
    private void bindButtons(View v) {

        modeButtons = new TextView[3];

        fleetButton = (TextView) v.findViewById(R.id.fleet_button);
        fleetButton.setTypeface(FontCache.getLightFont(getActivity()));
        modeButtons[0] = fleetButton;
        fleetButton.setSelected(true);
        deliveryButton = (TextView) v.findViewById(R.id.delivery_button);
        modeButtons[1] = deliveryButton;
        deliveryButton.setTypeface(FontCache.getLightFont(getActivity()));
        driverButton = (TextView) v.findViewById(R.id.driver_button);
        modeButtons[2] = driverButton;
        driverButton.setTypeface(FontCache.getLightFont(getActivity()));

        fleetButton.setOnClickListener(this);
        deliveryButton.setOnClickListener(this);
        driverButton.setOnClickListener(this);
    }

    private void highlightButton(View clickedView, TextView[] buttons) {
        // The selected button gets weight 3 and the others 1, so of the row's spare width it takes
        // 3/5 and each other button 1/5.
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
        LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Also updates selectedMode; for a view that is none of the three buttons the label is
        // empty and selectedMode stays as it was.
        String viewLabel = selectModeForView(clickedView);

        // Only the selected button keeps text; the other buttons are set to an empty string.
        for (TextView button : buttons) {
            if (clickedView.getId() == button.getId()) {
                selectedModeButton = button;
                button.setLayoutParams(selectedParams);
                button.setSelected(true);
                button.setText(viewLabel);
            } else {
                button.setLayoutParams(otherParams);
                button.setSelected(false);
                button.setText("");
            }
        }
    }

    /**
     * For null, or a view that is none of the buttons, it returns an empty label and leaves
     * selectedMode unchanged.
     */
    private String selectModeForView(View clickedView) {
        String viewLabel = "";
        if (clickedView != null) {

            if (clickedView.getId() == fleetButton.getId()) {
                selectedMode = SelectionMode.Fleetwide;
                viewLabel = Labels.translate("fleet");
            } else if (clickedView.getId() == deliveryButton.getId()) {
                selectedMode = SelectionMode.Delivery;
                viewLabel = Labels.translate("delivery");
            } else if (clickedView.getId() == driverButton.getId()) {
                selectedMode = SelectionMode.Driver;
                viewLabel = Labels.translate("driver");
            }

            DebugLog.log(logTag, viewLabel);
        }
        return viewLabel;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // drawerView is looked up among the activity's views by fragmentId; closeDrawer,
        // openDrawer and isDrawerOpen act on it.
        drawerView = getActivity().findViewById(fragmentId);

        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(), // Holding activiry
                this.drawerLayout, // DrawerLayout object
                R.drawable.ic_drawer, // Nav draw image to replace 'Up' caret
                R.string.navigation_drawer_open, // "Open Drawer" description for accessibilty
                R.string.navigation_drawer_close // "Close Drawer" descritpion for accesibility
        ) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // These callbacks can fire when the fragment is not added and getActivity() would
                // be null, so they do nothing then.
                if (!isAdded()) {
                    return;
                }
                // The preference is written only on the first opening; later openings skip it.
                if (!navigationDrawerLearned) {
                    navigationDrawerLearned = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("navigation_drawer_learned", true)
                            .apply();
                }
                // Rebuilding the options menu lets onCreateOptionsMenu add the global menu while
                // the drawer is open and leave it out once closed.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }
        };

        // syncState is posted so it runs after the pending layout pass, when the drawer's open or
        // closed state is settled.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // Registering the toggle is what routes drawer events to the open and close overrides
        // above.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Programmatic form of onClick. highlightButton sets selectedMode from the highlighted button,
     * then the next assignment overwrites it with mode itself. So FromPlant, for example, stays
     * FromPlant although the delivery button shows as selected. The container then shows the
     * provider's view for viewMode.
     */
    public void setMode(SelectionMode mode, ViewMode viewMode) {

        highlightButton(getModeButton(mode), modeButtons);

        DebugLog.log(logTag, "updating menu content");
        modeViewProvider = ViewProviderFactory.create(mode, getActivity(), R.layout.menu_mode_layout);
        selectedMode = mode;
        menuModeContainer.removeAllViews();
        menuModeContainer.addView(modeViewProvider.selectMode(viewMode));

    }

    public ViewProvider getModeViewProvider() {
        return modeViewProvider;
    }

    /**
     * Rebuilds the list so the user entry matches the stored user name, translates the selected
     * button's label again, and asks the provider to update its details.
     */
    public void refreshMenu() {
        menuList.setAdapter(new MenuAdapter(getActivity(), R.layout.single_menu_item, buildMenuItems()));
        if (selectedModeButton != null)
            selectedModeButton.setText(getViewLabel(selectedModeButton));


        modeViewProvider.updateDetails();
    }

    public void clearMenu() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Each request code is the result of a selection screen. The chosen id and name go into static
     * fields of the matching provider class, and the current provider refreshes. A non-zero
     * fragmentId extra switches MainActivity to that fragment with the same extras; resultCode is
     * not consulted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Group selection; unlike the truck, driver and plant ids, the group id is read as an int
        // with default 0.
        if (requestCode == 22) {

            DebugLog.log(logTag, "SelecteGroupID request code");

            TruckGroupProvider.truckGroupId = data.getIntExtra("selectedGroupIdKey", 0);
            TruckGroupProvider.truckGroupName = data.getStringExtra("selectedGroupNameKey");

            modeViewProvider.refresh();

            int fragmentId = data.getIntExtra("fragmentId", 0);
            if (fragmentId != 0) {
                ((MainActivity) getActivity()).changeFragment(fragmentId, data.getExtras());
                // For this code the drawer is closed here and again at the end; it closes even
                // when no fragment switch happens.
                closeDrawer();

            }

        } else if (requestCode == 888) {

            DebugLog.log(logTag, "SelecteTruckID request code");

            TruckProvider.truckId = data.getLongExtra("selectedTruckId", 0);
            TruckProvider.truckName = data.getStringExtra("selectedTruckName");

            DebugLog.log(logTag, "id : " + TruckProvider.truckId);
            DebugLog.log(logTag, "name : " + TruckProvider.truckName);
            modeViewProvider.refresh();

            int fragmentId = data.getIntExtra("fragmentId", 0);
            if (fragmentId != 0) {
                ((MainActivity) getActivity()).changeFragment(fragmentId, data.getExtras());

            } else
                return;

        } else if (requestCode == 756) {
            DebugLog.log(logTag, "SingleDriverID request code");

            SingleDriverProvider.driverId = data.getLongExtra("selectedDriverId", 0);
            SingleDriverProvider.driverName = data.getStringExtra("selectedDriverName");

            DebugLog.log(logTag, "selected provider class " + modeViewProvider.getClass().getName());

            modeViewProvider.refresh();

            DebugLog.log(logTag, "id : " + SingleDriverProvider.driverId);
            DebugLog.log(logTag, "name : " + SingleDriverProvider.driverName);

            int fragmentId = data.getIntExtra("fragmentId", 0);
            if (fragmentId != 0)
                ((MainActivity) getActivity()).changeFragment(fragmentId, data.getExtras());
            else
                return;

        } else if (requestCode == 521) {
            PlantViewProvider.selectedPlantId = data.getLongExtra("selectedPlantId", 0);
            PlantViewProvider.selectedPlantName = data.getStringExtra("selectedPlantName");
            modeViewProvider.refresh();

            int fragmentId = data.getIntExtra("fragmentId", 0);
            if (fragmentId != 0)
                ((MainActivity) getActivity()).changeFragment(fragmentId, data.getExtras());
            else
                return;

        } else if (requestCode == 825) {
            // Code 825 stores nothing; it only refreshes the provider and may switch fragment.
            modeViewProvider.refresh();
            int fragmentId = data.getIntExtra("fragmentId", 0);
            if (fragmentId != 0)
                ((MainActivity) getActivity()).changeFragment(fragmentId, data.getExtras());
            else
                return;

        } else if (requestCode == 10) {
            DebugLog.log(logTag, "invalidate menu request");
            DebugLog.log(logTag, "selectedModeViewProvider " + modeViewProvider);
            // Code 10 only refreshes the provider and leaves the drawer open.
            modeViewProvider.refresh();
            return;
        } else
            return;
        // Reached only by the branches that did not return: always for code 22, and for 888, 756,
        // 521 and 825 only after a fragment switch.
        closeDrawer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host lacks the callback interface, rather than later when
        // selectPosition runs.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle exists only after setUp; it is given the new configuration so its indicator
        // can adjust.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationDrawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null)
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        // callbacks is already set because onAttach runs before onCreate; if setUp has not run
        // yet, drawerLayout is null and only the callback fires.
        selectPosition(selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu is inflated only while the drawer is open; the toggle's
        // invalidateOptionsMenu calls run this again on each open and close.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            refreshOptions();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        organizationLabel = (TextView) view.findViewById(R.id.organization_selection_label);
        organizationField = (TextView) view.findViewById(R.id.organization_selection_field);

        organizationLabel.setTypeface(FontCache.getLightFont(getActivity()));
        organizationField.setTypeface(FontCache.getLightFont(getActivity()));

        // The organization name is shown only once BaseRequest holds an organization list.
        if (BaseRequest.getOrganizations() != null)
            organizationField.setText(BaseRequest.getOrganizationName());

        organizationField.setOnClickListener(selectionClickListener);

        menuSelector = (TextView) view.findViewById(R.id.menu_menu_selector);
        menuSelector.setTypeface(FontCache.getLightFont(getActivity()));

        menuModeContainer = (FrameLayout) view.findViewById(R.id.menu_mode_container);
        // The default mode is Fleetwide, matching fleetButton being selected and labelled below.
        selectedMode = SelectionMode.Fleetwide;
        modeViewProvider = ViewProviderFactory.create(selectedMode, getActivity(), R.layout.menu_mode_layout);
        menuModeContainer.addView(modeViewProvider.createView());

        menuList = (ListView) view.findViewById(R.id.menu_list);
        MenuAdapter adapter = new MenuAdapter(getActivity(), R.layout.single_menu_item, buildMenuItems());
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(this);

        // Must run before the next line, which uses fleetButton.
        bindButtons(view);

        fleetButton.setText(Labels.translate("fleet"));

        selectedModeButton = fleetButton;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.log(logTag, "item clicked " + position);

        // Positions match buildMenuItems when the user entry is present: 0 user, 1 alerts, 2
        // settings; position 0 does nothing here.
        if (position == 2) // settings
        {

            Bundle data = new Bundle();
            // Settings opens fragment 103 with a title extra and closes the drawer; alerts opens
            // 130 with no extras and leaves the drawer open.
            data.putString("title", "Settings");
            ((MainActivity) getActivity()).changeFragment(103, data);
            closeDrawer();

        } else if (position == 1) { // alerts
            ((MainActivity) getActivity()).changeFragment(130, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // forward action bar clicks to drawer toggle
        if (drawerToggle.onOptionsItemSelected(item))
            return true;


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    /**
     * Records the position that onSaveInstanceState keeps across recreation, closes the drawer if
     * setUp has run, and notifies the host.
     */
    private void selectPosition(int position) {
        selectedPosition = position;

        if (drawerLayout != null)
            drawerLayout.closeDrawer(drawerView);

        if (callbacks != null) {
            callbacks.onDrawerItemSelected(position);
        }
    }

    /**
     * Returns three entries when the encrypted userName preference is set (user, alerts, settings)
     * and two otherwise; the user row also carries the name and an exit icon.
     */
    private List<MenuEntry> buildMenuItems() {
        List<MenuEntry> items = new LinkedList<>();
        String userName = PreferenceHelper.getEncrypted("userName");

        if (userName != null)
            items.add(new MenuEntry(Labels.translate("user") + ":", R.drawable.ic_line_gray_64_user, R.drawable.ic_line_gray_64_exit, userName));

        items.add(new MenuEntry(Labels.translate("alerts"), R.drawable.ic_line_gray_64_alerts, 0));
        items.add(new MenuEntry(Labels.translate("settings"), R.drawable.ic_line_gray_64_settings, 0));

        return items;
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    /**
     * Fleetwide, Delivery and Driver have buttons; the other three are reached only through
     * setMode and show the delivery button as selected.
     */
    public enum SelectionMode {
        Fleetwide, FromPlant, Truck, TruckGroup, Delivery, Driver
    }

    /**
     * Implemented by the host activity; onAttach casts the activity to it.
     */
    public static interface NavigationDrawerCallbacks {
        void onDrawerItemSelected(int position);
    }

}
