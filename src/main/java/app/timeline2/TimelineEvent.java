/*
 * Holds one timeline entry: its display texts, an icon key, a parser event state and a sort order
 * used for ordering.
 */
package app.timeline2;

import app.http.JsonParser;

public class TimelineEvent implements Comparable<TimelineEvent> {

    @Override
    public int compareTo(TimelineEvent another) {
        // Sorts ascending by sortOrder: 3 against 5 gives -2, so the event with 3 comes first.
        return getSortOrder() - another.getSortOrder();
    }

    private int sortOrder;
    private String location, locationLabel;
	/**
	 * Shown as-is in the row's time view, so it arrives as display text.
	 */
	private String time;
    private String eventType;
    private JsonParser.EventType state;

    public String getLocation() {
        return location;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setState (JsonParser.EventType state) {
        this.state = state;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    public void setLocationLabel(String locationLabel) {
        this.locationLabel = locationLabel;
    }

    public JsonParser.EventType getState() {
        return state;
    }

    /**
     * Kept apart from eventType: the adapter shows eventType as the title but picks the icon by
     * this key.
     */
    private String iconKey;

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getIconKey() {
        return iconKey;
    }


    public int getSortOrder() {
        return sortOrder;
    }


	public void setTime(String time) {
		this.time = time;
	}

    // accepted values that the event does not keep
    public void ignoreNote(String note) {}

    public void ignoreFlag(boolean flag) {}

    public void ignoreDetail(String detail) {}
	
	public String getTime() {
		return time;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventType() {
		return eventType;
	}
}
