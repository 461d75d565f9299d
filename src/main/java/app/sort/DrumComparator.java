/*
 * Orders truck rows by drum percentage, ascending, so N/A rows holding -1 sort first.
 */
package app.sort;

import app.truck.TruckRow;

import java.util.Comparator;

public class DrumComparator implements Comparator<TruckRow> {

    @Override
    public int compare(TruckRow left, TruckRow right) {
        return left.getDrumPercentage() - right.getDrumPercentage();

    }
}
