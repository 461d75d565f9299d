package app.signal.health.graph;

public class LabelledValues {

	private String label;
	private int first;
	private int second;
	private int third;
		
	public LabelledValues(int first, int second, int third,String label) {		
		this.first = first;
		this.second = second;
		this.third = third;
		this.label = label;		
	}	
	
	/**
	 * The getters return the stored fields in rotated order: getFirst returns third, getSecond
	 * returns first, and getThird returns second.
	 */
	public int getFirst() {
	
		return third;
	}
	public int getSecond() {
		return first;
	}
	public int getThird() {
		return second;
	}

	public String getLabel() {
		return label;
	}
	
	
	
}
