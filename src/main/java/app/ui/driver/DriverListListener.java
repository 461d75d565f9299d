/*
 * Callback that DriverListTask invokes with the downloaded, name-sorted driver list.
 */
package app.ui.driver;

import java.util.List;

public interface DriverListListener {
    void onDriverListDownloaded(List<Driver> drivers);
}
