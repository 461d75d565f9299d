/*
 * Plain data holder for timeline rows that are not loads: load number, product and product label,
 * start and end time strings, sequence and an icon resource id. Subclasses fix the entry type and
 * override getIconRes to choose a drawable. The adapter shows the start and end time on two lines
 * of one text view.
 */
package app.timeline;

public class RegularTimelineEntry {

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    private String product;

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * End time of timeline entry
     */
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * iconRes has no setter, so this returns 0 unless a subclass overrides the method.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * resource id of icon
     */
    private int iconRes;

    public void setLoadNumber(String loadNumber) {
        this.loadNumber = loadNumber;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStartTime() {
        return startTime;
    }

    private int sequence;
    private String startTime;


    public String getLoadNumber() {
        return loadNumber;
    }

    /**
     * load number shown on the entry
     */
    private String loadNumber;

    /**
     * product designation
     */
    private String productLabel;


    @Override
    public String toString() {
        // Debug text; no space follows "regular", so the load number is appended directly to it.
        return "regular" + getLoadNumber() + " " + getSequence() + " " + getStartTime() + " " + getEndTime() + " " + getProductLabel() + " " + getProduct();
    }
}
