/*
 * Metric whose label and unit are stored as a name and a subtitle, extended with a previous-period
 * value and a change value, all kept as strings and read or written only through accessors.
 */
package d.a.b.b.roller;

import app.dashboard.metrics.Metric;

public class RollerEntry extends Metric {

	private String name;
	private String subtitle;
	private String previousValue;
	private String changeValue;

	@Override
	public String getUnit() {
		return subtitle;
	}

	@Override
	public void setUnit(String s) {
		this.subtitle = s;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public void setLabel(String s) {
		this.name = s;
	}

	public void setPreviousValue(String s) {
		previousValue = s;
	}

	public void setChangeValue(String s) {
		changeValue = s;
	}

	public String getPreviousValue() {
		return previousValue;
	}

	public String getChangeValue() {
		return changeValue;
	}

}
