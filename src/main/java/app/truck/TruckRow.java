/*
 * Data row for one truck in the sensor health table: a name plus total, drum, communication and
 * GPS percentages. Its natural order is by name.
 */
package app.truck;

public class TruckRow implements Comparable<TruckRow> {

	private String name;
	/**
	 * A value of -1 marks a percentage as not available, and TruckRowAdapter shows N/A for it.
	 */
	private int totalPercentage;
	private int drumPercentage;
	private int communicationPercentage;
	private int gpsPercentage;
	
	
	public int getCommunicationPercentage() {
		return communicationPercentage;
	}

	/**
	 * Case-sensitive String order. Both rows need a name set first, since name starts as null.
	 */
	@Override
	public int compareTo(TruckRow another) {
		return getName().compareTo(another.getName());
	}

	public void setCommunicationPercentage(int communicationPercentage) {
		this.communicationPercentage = communicationPercentage;
	}

	public void setName(String name) {
		this.name = name;
	}


	
	public int getDrumPercentage() {
		return drumPercentage;
	}


	public void setDrumPercentage(int drumPercentage) {
		this.drumPercentage = drumPercentage;
	}


	public int getGpsPercentage() {
		return gpsPercentage;
	}


	public void setGpsPercentage(int gpsPercentage) {
		this.gpsPercentage = gpsPercentage;
	}


	public void setTotalPercentage(int totalPercentage) {
		this.totalPercentage = totalPercentage;
	}
	public int getTotalPercentage() {
		return totalPercentage;
	}

	public String getName() {
		return name;
	}
	
}
