/*
 * Stand-in for the pie-chart library's pie data (the library is not served by any registry).
 */
package c.c.a.a.b;

public class j extends f<k> {
    public j(String[] xValues, k first) {
        super(xValues, first);
    }
}
