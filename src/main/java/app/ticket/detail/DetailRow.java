package app.ticket.detail;

/**
 * Title and value of one ticket detail row. The icon is accepted but not kept, since the adapter
 * shows none.
 */
public class DetailRow {
	/**
	 * Both values are set only in the constructor, so a row never changes after creation.
	 */
	private String title;
	private String value;

	public DetailRow(String title, String value, int iconRes) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
