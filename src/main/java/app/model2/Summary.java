/*
 * Stores a title, a low and high number, start and end strings, a note and a label, each readable
 * through its getter. Fields start at null or 0.0, and nothing checks low against high.
 */
package app.model2;

public class Summary {
    private String title;
    private double low;
    private double high;
    private String start;
    private String end;
    private String note;
    private String label;

    public void setLow(double low) {
        this.low=low;
    }
    /**
     * The stamp is discarded with no field or getter, and setUnit likewise keeps nothing.
     */
    public void setStamp(long stamp) {
    }

    public void setStart(String start) {
        this.start=start;
    }


    public void setHigh(double high) {
        this.high=high;
    }

    public void setEnd(String end) {
        this.end=end;
    }

    public void setNote(String note) {
        this.note=note;
    }

    public String getStart() {
       return this.start;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public String getEnd() {
        return this.end;
    }

    public void setLabel(String label) {
        this.label=label;
    }
    public String getNote() {
        return this.note;
    }

    public void setUnit(String unit) {

    }

    public double getLow() {
        return this.low;
    }
    public double getHigh() {
        return this.high;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLabel() {
        return this.label;
    }
}
