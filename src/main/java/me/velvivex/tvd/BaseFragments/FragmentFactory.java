/*
 * Maps an integer screen id to a newly constructed BaseRefreshFragment, so callers can ask for a
 * screen by number. The ids are sparse and grouped in bands: 1–5, 10–15, 20–23, 30–37, 40–41, 70,
 * 80–81, 100–114, 120–126, 130–133 and 140. Nothing is cached or shared, so every call builds a
 * new object. An id that matches no case yields null.
 */
package me.velvivex.tvd.BaseFragments;

import app.common.DebugLog;
import app.map.fragments.FleetMapFragment;
import app.map.fragments.PlantMapFragment;
import app.map.fragments.TruckMapFragment;
import app.map.fragments.TruckGroupMapFragment;
import app.fleet.overview.FleetOverviewFragment;
import app.usage.UsageFragment;
import app.driver.hours.DriverHoursFragment;
import app.performance.fleet.FleetPerformanceFragment;
import app.performance.plant.PlantPerformanceFragment;
import app.performance.truck.TruckPerformanceFragment;
import app.performance.truckgroup.TruckGroupPerformanceFragment;
import app.performance.driver.DriverPerformanceFragment;
import app.performance.drivergroup.DriverGroupPerformanceFragment;
import app.fleet.FleetHealthFragment;
import app.plant.PlantHealthFragment;
import app.health.asset.AssetHealthFragment;
import app.health.assetgroup.AssetGroupHealthFragment;
import app.ui.fleet.FleetDashboardFragment;
import app.dashboard.assets.AssetDashboardFragment;
import app.dashboard.assetgroups.AssetGroupDashboardFragment;
import d.a.b.b.dashboard.DriverDashboardFragment;
import d.a.b.b.groupdashboard.DriverGroupDashboardFragment;
import app.fleet.trucks.TrucksAtPlantFragment;
import app.groups.GroupListFragment;
import group.edit.GroupEditFragment;
import app.settings.SettingsFragment;
import app.drivers.groups.DriverGroupListFragment;
import app.order.search.OrderSearchFragment;
import app.settings.account.profile.ProfileFragment;
import app.drivers.add.AddDriverGroupFragment;
import app.drivergroup.edit.EditDriverGroupFragment;
import app.ui.drivergroup.DriverGroupFragment;
import order.status.OrderStatusFragment;
import order.tasks.TicketsFragment;
import app.delivery.OrderPerformanceFragment;
import app.timeline.TimelineFragment;
import app.timetable.TimetableFragment;
import app.ui.order.OrderFragment;
import app.ui.fleet2.FleetFragment;
import app.ui.plant.PlantFragment;
import app.asset.AssetFragment;
import app.assetgroup.AssetGroupFragment;
import app.ui.driver2.DriverFragment;
import app.alerts.AlertsFragment;
import app.ticket.detail.TicketDetailFragment;
import app.subscription.SubscriptionDetailFragment;
import app.settings.ChangePasswordFragment;

public class FragmentFactory {

    /**
     * Used only as the log tag for the trace written on each lookup.
     */
    private static String TAG = "FRAGMENTFACTORY";

    /**
     * Returns a new fragment for fragmentId, or null for any id without a case, such as 0, 6 or
     * 38, so callers must check for null before using the result. The return type is
     * BaseRefreshFragment, so every class built here must extend it. Adding a screen needs a new
     * case here as well as that subclass.
     */
    public static BaseRefreshFragment getFragment(int fragmentId) {
        // The id is logged before the lookup, so an unmatched id still leaves a trace even though
        // null comes back.
        DebugLog.log(TAG, "getFragment() " + fragmentId);
        // Stays null unless a case below assigns it, because the switch has no default branch.
        BaseRefreshFragment fragment = null;
        switch (fragmentId) {
            case 1:
                fragment = new FleetMapFragment();
                break;
            case 2:
                // Ids 2 and 4 both build PlantMapFragment, so the two ids give the same class.
                fragment = new PlantMapFragment();
                break;
            case 3:
                fragment = new TruckMapFragment();
                break;
            case 4:
                fragment = new PlantMapFragment();
                break;
            case 5:
                fragment = new TruckGroupMapFragment();
                break;
            case 40:
                fragment = new FleetOverviewFragment();
                break;
            case 41:
                fragment = new UsageFragment();
                break;
            case 80:
                fragment = new DriverHoursFragment();
                break;
            case 81:
                // Fully qualified because a different DriverGroupFragment, from
                // app.ui.drivergroup, is imported and used by cases 109 and 126.
                fragment = new app.driver.group.DriverGroupFragment();
                break;

            case 10:
                fragment = new FleetPerformanceFragment();
                break;
            case 11:
                fragment = new PlantPerformanceFragment();
                break;
            case 12:
                fragment = new TruckPerformanceFragment();
                break;
            case 13:
                fragment = new TruckGroupPerformanceFragment();
                break;
            case 14:
                fragment = new DriverPerformanceFragment();
                break;
            case 15:
                fragment = new DriverGroupPerformanceFragment();
                break;

            case 20:
                fragment = new FleetHealthFragment();
                break;
            case 21:
                fragment = new PlantHealthFragment();
                break;
            case 22:
                fragment = new AssetHealthFragment();
                break;
            case 23:
                fragment = new AssetGroupHealthFragment();
                break;

            case 30:
                fragment = new FleetDashboardFragment();
                break;
            case 33:
                // This is fragment.plant.PlantFragment, written in full to keep it apart from the
                // imported app.ui.plant.PlantFragment that case 122 builds.
                fragment = new fragment.plant.PlantFragment();
                break;
            case 34:
                fragment = new AssetDashboardFragment();
                break;
            case 35:
                fragment = new AssetGroupDashboardFragment();
                break;
            case 36:
                fragment = new DriverDashboardFragment();
                break;
            case 37:
                fragment = new DriverGroupDashboardFragment();
                break;

            case 70:
                // This is app.timeline2.TimelineFragment, which is a different class from the
                // imported app.timeline.TimelineFragment built by case 113.
                fragment = new app.timeline2.TimelineFragment();
                break;

            case 100:
                fragment = new TrucksAtPlantFragment();
                break;
            case 101:
                fragment = new GroupListFragment();
                break;
            case 102:
                fragment = new GroupEditFragment();
                break;
            case 103:
                fragment = new SettingsFragment();
                break;
            case 104:
                fragment = new DriverGroupListFragment();
                break;
            case 105:
                fragment = new OrderSearchFragment();
                break;
            case 106:
                fragment = new ProfileFragment();
                break;
            case 107:
                fragment = new AddDriverGroupFragment();
                break;
            case 108:
                fragment = new EditDriverGroupFragment();
                break;
            case 109:
                // Cases 109 and 126 both build the imported
                // app.ui.drivergroup.DriverGroupFragment.
                fragment = new DriverGroupFragment();
                break;

            case 110:
                fragment = new OrderStatusFragment();
                break;
            case 111:
                fragment = new TicketsFragment();
                break;
            case 112:
                fragment = new OrderPerformanceFragment();
                break;
            case 113:
                fragment = new TimelineFragment();
                break;
            case 114:
                fragment = new TimetableFragment();
                break;

            case 120:
                fragment = new OrderFragment();
                break;
            case 121:
                fragment = new FleetFragment();
                break;
            case 122:
                fragment = new PlantFragment();
                break;
            case 123:
                fragment = new AssetFragment();
                break;
            case 124:
                fragment = new AssetGroupFragment();
                break;
            case 125:
                fragment = new DriverFragment();
                break;
            case 126:
                fragment = new DriverGroupFragment();
                break;

            case 130:
                // Cases 130 and 133 both build AlertsFragment.
                fragment = new AlertsFragment();
                break;
            case 131:
                fragment = new TicketDetailFragment();
                break;
            case 132:
                fragment = new SubscriptionDetailFragment();
                break;
            case 133:
                fragment = new AlertsFragment();
                break;

            case 140:
                fragment = new ChangePasswordFragment();
                break;
        }
        // Still null here when fragmentId matched no case.
        return fragment;
    }


}
