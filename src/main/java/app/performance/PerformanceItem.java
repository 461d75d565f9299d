/*
 * Holds one status entry: its label key, average minutes, icon resource and sort position.
 * compareTo orders entries by ascending sortOrder.
 */
package app.performance;

public class PerformanceItem implements Comparable<PerformanceItem>{
	private String label;
	private int minutes;
	private int iconRes;
	private int sortOrder;
	public int getIconRes() {
		return iconRes;
	}
	@Override
	public int compareTo(PerformanceItem another) {
		// Example: sortOrder 2 against 5 gives -3, so the first entry sorts earlier.
		return this.getSortOrder() - another.getSortOrder();
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getLabel() {
		return label;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	public int getMinutes() {
		return minutes;
	}
	
	
	
	
}
