/*
 * Holds a title with counts of missed and received items. The no-argument constructor leaves the
 * title null and both counts zero, for filling through setters.
 */
package app.signal.health.graph;

public class HealthDetailRow {

	private String title;
	private int missed;
	private int received;

	public HealthDetailRow() {
		super();
	}
	
	public HealthDetailRow(String title, int missed, int received) {
		super();
		this.title = title;
		this.missed = missed;
		this.received = received;
	}
	
	
	public int getMissed() {
		return missed;
	}
	public void setMissed(int missed) {
		this.missed = missed;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getReceived() {
		return received;
	}
	public void setReceived(int received) {
		this.received = received;
	}
	public String getTitle() {
		return title;
	}


	@Override
	public String toString() {
		return "Tittle : "+title+", missed : "+missed+", received : "+received;
	}
	
	
}
