/*
 * Holds one driver's id, name, and clock and road times in seconds, with two ways to turn seconds
 * into hours.
 */
package app.driver;

public class Driver {
	private long id;
	private String name;
	private long clockTime, roadTime;

	public Driver() {

	}

	/**
	 * Integer division drops the fraction before the widening to double, so 7199 s gives 1.0.
	 */
	public double toHours(long time) {
		long hours = time / 3600;
		return hours;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getClockTime() {
		return clockTime;
	}

	public void setClockTime(long clockTime) {
		this.clockTime = clockTime;
	}

	public long getRoadTime() {
		return roadTime;
	}

	public void setRoadTime(long roadTime) {
		this.roadTime = roadTime;
	}

	/**
	 * Keeps one decimal, so 5400 s gives "1.5".
	 */
	public String formatHours(long seconds) {
		return String.format("%.1f", seconds/3600.00);
	}
}
