/*
 * Stand-in for the pie-chart library's pie data set (the library is not served by any registry).
 */
package c.c.a.a.b;

import java.util.List;

public class k extends g<h> {
    public k(List<h> entries, String label) {
        super(entries, label);
    }
}
