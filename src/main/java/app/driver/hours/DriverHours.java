/*
 * Holds one hours entry: its type, and its worked and total seconds. The fragment draws the types
 * "clocked" and "driving" as total against worked.
 */
package app.driver.hours;

public class DriverHours {
	
	private String type;
	private long workedSeconds, totalSeconds;

	public long getWorkedSeconds() {
		return workedSeconds;
	}

	public void setWorkedSeconds(long workedSeconds) {
		this.workedSeconds = workedSeconds;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTotalSeconds() {
		return totalSeconds;
	}

	public void setTotalSeconds(long totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public String getType() {
		return type;
	}
}
