/*
 * Callback receiving the driver list once a DriverGroupTask has loaded it.
 */
package app.driver.group;

import app.driver.Driver;

import java.util.List;

public interface DriverGroupCallback {

	public abstract void onDriversLoaded(List<Driver> drivers);
	
}
