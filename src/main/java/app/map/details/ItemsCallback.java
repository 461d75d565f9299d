/*
 * Single-method callback that receives a list of Measurement objects once they have been loaded.
 */
package app.map.details;

import java.util.List;

import app.model2.Measurement;

public interface ItemsCallback {

    void onItemsLoaded(List<Measurement> items);

}
