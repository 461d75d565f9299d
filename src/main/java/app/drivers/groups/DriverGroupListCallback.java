package app.drivers.groups;

import app.drivergroup.DriverGroup;

import java.util.List;

/**
 * Receives the driver-group list once a DriverGroupListTask finishes without a request-preparation
 * failure.
 */
public interface DriverGroupListCallback {

    /**
     * Runs on the main thread with DriverGroupStore.groups, which may still hold the previous
     * list.
     */
    public void onGroupsLoaded(List<DriverGroup> groups);
}
