/*
 * Stand-in for the pie-chart library's entry (the library is not served by any registry): one
 * value at an x index.
 */
package c.c.a.a.b;

public class h {
    private final float value;
    private final int xIndex;

    public h(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
