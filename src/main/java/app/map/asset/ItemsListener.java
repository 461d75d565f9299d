/*
 * Callback interface that receives a list of TruckMapItem objects from whichever code produces
 * them.
 */
package app.map.asset;

import java.util.List;

public interface ItemsListener {
	public void onItemsLoaded(List<TruckMapItem> items);
}
