/*
 * Callback contract carrying a delete's boolean outcome and the affected DriverGroup.
 */
package app.drivergroup.edit;

import app.drivergroup.DriverGroup;

public interface DeleteResultListener {
    public void onDeleteResult(boolean result, DriverGroup group);
}
