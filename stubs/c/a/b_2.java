/*
 * Stand-in for the marker-clustering layer's cluster options provider (not served by any
 * registry): gives the options a cluster of the given markers is drawn with.
 */
package c.a;

import java.util.List;

public interface b_2 {
    a_2 a(List<f> markers);
}
