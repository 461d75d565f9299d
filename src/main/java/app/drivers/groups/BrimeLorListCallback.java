package app.drivers.groups;

import app.brimelor.BrimeLor;

import java.util.List;

/**
 * Receives the driver-group list once a BrimeLorListTask finishes without a request-preparation
 * failure.
 */
public interface BrimeLorListCallback {

    public void onGroupsLoaded(List<BrimeLor> groups);
}
