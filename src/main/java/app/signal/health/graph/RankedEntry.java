/*
 * Holds a label, a float value and an integer rank. Natural ordering sorts by ascending rank, so
 * rank 1 comes before rank 3.
 */
package app.signal.health.graph;

public class RankedEntry implements Comparable<RankedEntry> {

	private float value;
	private String label;
	private int rank;
	
	
	public int getRank() {
		return rank;
	}
	
	@Override
	public int compareTo(RankedEntry obj) {
		return getRank()-obj.getRank();
	}


	public void setValue(float value) {
		this.value = value;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public float getValue() {
		return value;
	}

}
