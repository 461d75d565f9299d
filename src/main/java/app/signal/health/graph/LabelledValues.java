/*
 * Immutable record pairing a label with not-received, received and expected counts. The
 * constructor sets every field once; afterwards the fields are only read.
 */
package app.signal.health.graph;

public class LabelledValues {

	private String label;
	private int notReceived;
	private int received;
	private int expected;
		
	public LabelledValues(int notReceived, int received, int expected,String label) {		
		this.notReceived = notReceived;
		this.received = received;
		this.expected = expected;
		this.label = label;		
	}	
	
	/**
	 * The constructor takes the counts in the order not received, received, expected.
	 */
	public int getExpected() {
	
		return expected;
	}
	public int getNotReceived() {
		return notReceived;
	}
	public int getReceived() {
		return received;
	}

	public String getLabel() {
		return label;
	}
	
	
	
}
