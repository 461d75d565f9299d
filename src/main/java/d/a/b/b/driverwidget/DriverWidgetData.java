/*
 * Holds the values for one driver tile. The Metric unit and label accessors are mapped onto this
 * class's own title and driverName fields, so code that works only through Metric reads and writes
 * these. Subtitle, round trips and driver label have separate plain accessors with no checks.
 */
package d.a.b.b.driverwidget;

import app.dashboard.metrics.Metric;

public class DriverWidgetData extends Metric {

	private String subtitle;
	private String title;
	
	private String roundTrips;
	private String driverName;
	private String driverLabel;

	/**
	 * Returns the tile title, not a unit, because setUnit stores into the same field.
	 */
	@Override
	public String getUnit() {
		return title;
	}

	@Override
	public void setUnit(String label) {
		this.title = label;
	}

	/**
	 * Returns the driver name set through setLabel.
	 */
	@Override
	public String getLabel() {
		return driverName;
	}

	@Override
	public void setLabel(String label) {
		this.driverName = label;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRoundTrips(String roundTrips) {
		this.roundTrips = roundTrips;
	}

	public void setDriverLabel(String driver) {
		this.driverLabel = driver;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getRoundTrips() {
		return roundTrips;
	}

	public String getDriverLabel() {
		return driverLabel;
	}

	
}
