/*
 * Orders truck rows by communication percentage, lowest first, so N/A rows holding -1 come before
 * 0.
 */
package app.sort;

import app.truck.TruckRow;

import java.util.Comparator;

public class CommunicationComparator implements Comparator<TruckRow> {

    @Override
    public int compare(TruckRow left, TruckRow right) {
        return left.getCommunicationPercentage() - right.getCommunicationPercentage();

    }
}
