/*
 * Holds one delivery's poured volume, an integer sort key and four millisecond timestamps
 * (scheduled, on job, begin pour and finish pour), and orders instances by ascending sort key.
 */
package app.delivery;

public class DeliveryEvent implements Comparable<DeliveryEvent> {

	private int sortKey;
	private float volume;
	private long scheduledTime;
	private long beginPourTime;
	private long finishPourTime;
	private long onJobTime;

	public long getBeginPourTime() {
		return beginPourTime;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	@Override
	public int compareTo(DeliveryEvent another) {
		// Ascending by sort key: a negative result puts this event first, and equal keys give 0.
		return this.getSortKey() - another.getSortKey();
	}

	public void setBeginPourTime(long beginPourTime) {
		this.beginPourTime = beginPourTime;
	}

	public void setFinishPourTime(long finishPourTime) {
		this.finishPourTime = finishPourTime;
	}

	/**
	 * Returns a new array each call, always in the order scheduled, on job, begin pour, finish
	 * pour; OrderPerformanceFragment treats a zero entry as an unset time.
	 */
	public long[] getTimes() {
		return new long[] { this.scheduledTime, this.onJobTime, this.beginPourTime, this.finishPourTime };
	}

	public long getFinishPourTime() {
		return finishPourTime;
	}

	public void setOnJobTime(long onJobTime) {
		this.onJobTime = onJobTime;
	}

	public void setScheduledTime(long scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public float getVolume() {
		return volume;
	}

	public long getOnJobTime() {
		return onJobTime;
	}

	public long getScheduledTime() {
		return scheduledTime;
	}

	public int getSortKey() {
		return sortKey;
	}

	@Override
	public String toString() {
		// Fields are separated by single spaces: sort key, volume, then the four times in the same
		// order as getTimes.
		return getSortKey() + " " + getVolume() + " " + getScheduledTime() + " " + getOnJobTime() + " "
				+ getBeginPourTime() + " " + getFinishPourTime();
	}

}
