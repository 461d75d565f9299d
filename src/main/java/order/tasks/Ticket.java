package order.tasks;

/**
 * Tickets sort by label read as an integer, so every label must hold a whole number.
 */
public class Ticket implements Comparable<Ticket>{
	private String label;
	private long ticketId;
	private String shipTime;
	private String mix;
	private String plant;
	private String quantity;
	private String truck;
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	
	public int compareTo(Ticket another) {
		// Example: labels "3" and "10" give -7, so 3 sorts first; a label that is not a number
		// throws NumberFormatException.
		return (Integer.valueOf(getLabel()).intValue()-Integer.valueOf(another.getLabel()).intValue());
	}
	/**
	 * Ignored; the legacy id is not stored.
	 */
	public void setLegacyId(long legacyId) {
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the mix
	 */
	public String getMix() {
		return mix;
	}
	/**
	 * @param ticketId the ticketId to set
	 */
	public void setTicketId(long ticketId) {
		// The id is shown as the ticket number in each row.
		this.ticketId = ticketId;
	}
	/**
	 * @param mix the mix to set
	 */
	public void setMix(String mix) {
		this.mix = mix;
	}
	/**
	 * @return the plant
	 */
	public String getPlant() {
		return plant;
	}
	/**
	 * Ignored; the legacy code is not stored.
	 */
	public void setLegacyCode(long legacyCode) {
	}
	/**
	 * @param plant the plant to set
	 */
	public void setPlant(String plant) {
		this.plant = plant;
	}
	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * @param shipTime the shipTime to set
	 */
	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}
	/**
	 * @param truck the truck to set
	 */
	public void setTruck(String truck) {
		this.truck = truck;
	}
	/**
	 * @return the quantity
	 */
	public String getQuantity() {
		return quantity;
	}
	/**
	 * @return the shipTime
	 */
	public String getShipTime() {
		return shipTime;
	}
	/**
	 * @return the ticketId
	 */
	public long getTicketId() {
		return ticketId;
	}
	/**
	 * @return the truck
	 */
	public String getTruck() {
		return truck;
	}
	
	
}
