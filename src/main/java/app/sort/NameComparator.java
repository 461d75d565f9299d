/*
 * Orders truck rows by name with String.compareTo, the same order as TruckRow's natural order.
 */
package app.sort;

import app.truck.TruckRow;

import java.util.Comparator;

public class NameComparator implements Comparator<TruckRow> {

    @Override
    public int compare(TruckRow left, TruckRow right) {
        return left.getName().compareTo(right.getName());

    }
}
