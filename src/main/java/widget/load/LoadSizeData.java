/*
 * Carries a metric's title, a current and a previous value, and an upper and a lower text line in
 * plain fields. Metric's label accessors are overridden to read and write the title field.
 */
package widget.load;

import app.dashboard.metrics.Metric;

public class LoadSizeData extends Metric {
    private String title;
    private float value;
    /**
     * Both float values are 0 until their setters run, and the text fields stay null until set.
     */
    private float previousValue;
    private String upperText;
    private String lowerText;

    public void setValue(float value) {
        this.value = value;
    }

    public void setPreviousValue(float previousValue) {
        this.previousValue = previousValue;
    }

    @Override
    public String getLabel() {
        // Returns null if setLabel was never called.
        return title;
    }

    @Override
    public void setLabel(String caption) {
        this.title = caption;
    }

    public void setUpperText(String upperText) {
        this.upperText = upperText;
    }

    public void setLowerText(String lowerText) {
        this.lowerText = lowerText;
    }

    public String getUpperText() {
        return upperText;
    }

    public float getValue() {
        return value;
    }

    public float getPreviousValue() {
        return previousValue;
    }

    public String getLowerText() {
        return lowerText;
    }
}
