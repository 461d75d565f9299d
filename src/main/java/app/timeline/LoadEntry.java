/*
 * Holds one load's data for the timeline: truck and load numbers, product, the to-job, on-job,
 * pour and end-pour times as ready-made strings, and a sequence number. TimelineListAdapter
 * recognises it by its LOAD_ENTRY type, casts it to this class and draws the sequence as a
 * numbered badge. Unlike the other entry types, it does not extend RegularTimelineEntry, so it
 * carries its own copies of the shared fields.
 */
package app.timeline;

public class LoadEntry implements TimelineItem {


    public String getEndPourTime() {
        return endPourTime;
    }

    public void setEndPourTime(String endPourTime) {
        this.endPourTime = endPourTime;
    }

    /**
     * This is the number drawn on the row's badge before the adapter adds its offset of 0 or 1.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public TimelineEntryType getEntryType() {
        return TimelineEntryType.LOAD_ENTRY;
    }

    public void setLoadNumber(String loadNumber) {
        this.loadNumber = loadNumber;
    }

    public String getLoadNumber() {

        return loadNumber;
    }

    public void setOnJobTime(String onJobTime) {
        this.onJobTime = onJobTime;
    }

    public String getOnJobTime() {
        return onJobTime;
    }

    public void setPourTime(String pourTime) {
        this.pourTime = pourTime;
    }

    public String getPourTime() {
        return pourTime;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    public void setToJobTime(String toJobTime) {
        this.toJobTime = toJobTime;
    }

    public String getToJobTime() {
        return toJobTime;
    }

    public int getSequence() {
        return sequence;
    }

    private String loadNumber;
    private String toJobTime;
    private String onJobTime;
    private String pourTime;
    private String endPourTime;
    private String product;
    private int sequence;
    private String truckNumber;

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    @Override
    public String toString() {
        // Debug text with the fields separated by spaces; the truck number is left out.
        return "" + getEntryType() + " " + getLoadNumber() + " " + getSequence() + " " + getToJobTime() + " " + getOnJobTime() + " " + getPourTime() + " " + getEndPourTime() + " " +getProduct();
    }
}
