/*
 * Callback contract carrying a save's boolean outcome and the affected DriverGroup.
 */
package app.drivergroup.edit;

import app.drivergroup.DriverGroup;

public interface SaveResultListener {
    public void onSaveResult(boolean result, DriverGroup group);
}
