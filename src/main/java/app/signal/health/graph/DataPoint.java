/*
 * Mutable holder for one numeric sample and its long timestamp, both set through setters.
 */
package app.signal.health.graph;

public class DataPoint {

	private double value;
	private long timestamp;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
