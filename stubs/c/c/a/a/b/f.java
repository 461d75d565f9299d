/*
 * Stand-in for the pie-chart library's chart data (the library is not served by any registry): the
 * x labels and the data sets, in the order they were added.
 */
package c.c.a.a.b;

import java.util.ArrayList;
import java.util.List;

public abstract class f<T extends g<?>> {
    private final String[] xValues;
    private final List<T> dataSets = new ArrayList<>();

    protected f(String[] xValues, T first) {
        this.xValues = xValues;
        dataSets.add(first);
    }

    /** Adds a data set after the ones already held. */
    public void a(T dataSet) {
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public String[] getXValues() {
        return xValues;
    }
}
