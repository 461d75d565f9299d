/*
 * Metric holding a label and five truck state counts, filled through setters and read together
 * through getCounts.
 */
package d.a.b.b.truckusage;

import app.dashboard.metrics.Metric;

import java.util.Arrays;

public class TruckUsageEntry extends Metric {

    private String name;
    private int inactiveCount;
    private int atPlantCount;
    private int toJobCount;
    private int toPlantCount;
    private int onJobCount;

    public void setAtPlantCount(int atPlantCount) {
        this.atPlantCount = atPlantCount;
    }

    public void setInactiveCount(int inactiveCount) {
        this.inactiveCount = inactiveCount;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public void setOnJobCount(int onJobCount) {
        this.onJobCount = onJobCount;
    }

    @Override
    public void setLabel(String name) {
        this.name = name;
    }

    public void setToJobCount(int toJobCount) {
        this.toJobCount = toJobCount;
    }

    public void setToPlantCount(int toPlantCount) {
        this.toPlantCount = toPlantCount;
    }

    /**
     * The order is inactive, at plant, to job, on job, to plant, so on job comes before to plant,
     * unlike the field order. TruckUsageWidgetFactory reads and colors the counts by these
     * indices. A new array is built on each call.
     */
    public int[] getCounts() {
        return new int[]{inactiveCount, atPlantCount, toJobCount, onJobCount, toPlantCount};
    }

    @Override
    public String toString() {
        return "Entry " + Arrays.toString(getCounts());
    }
}
