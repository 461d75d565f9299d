package order.status;

public class OrderStatusCounts {
	private int inTransit;
	private int atJob;
	private int pouring;
	private int unloaded;
	private int total;
	
	public float percentOf(int amount){
		// Returns NaN when total is zero so callers can tell "no data" from 0%, e.g. 3 of 12 gives
		// 25.0.
		return total==0 ? Float.NaN : (float)amount*100/total;
	}
	/**
	 * @return the atJob
	 */
	public int getAtJob() {
		return atJob;
	}
	/**
	 * @return the unloaded
	 */
	public int getUnloaded() {
		return unloaded;
	}
	/**
	 * @param atJob the atJob to set
	 */
	public void setAtJob(int atJob) {
		this.atJob = atJob;
	}
	/**
	 * @return the pouring
	 */
	public int getPouring() {
		return pouring;
	}
	/**
	 * @param unloaded the unloaded to set
	 */
	public void setUnloaded(int unloaded) {
		this.unloaded = unloaded;
	}

	/**
	 * @return the inTransit
	 */
	public int getInTransit() {
		return inTransit;
	}
	/**
	 * @param pouring the pouring to set
	 */
	public void setPouring(int pouring) {
		this.pouring = pouring;
	}
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}
	/**
	 * @param inTransit the inTransit to set
	 */
	public void setInTransit(int inTransit) {
		this.inTransit = inTransit;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
