/*
 * Stand-in for the pie-chart library's data set (the library is not served by any registry): a
 * list of entries drawn in one colour.
 */
package c.c.a.a.b;

import java.util.List;

public abstract class g<T extends h> {
    private final List<T> entries;
    private final String label;
    private int color = 0xFF808080;

    public g(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the colour the entries are drawn in. */
    public void d(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getTotal() {
        float total = 0;
        for (T entry : entries) {
            total += entry.getVal();
        }
        return total;
    }
}
