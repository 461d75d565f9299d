/*
 * Callback that receives the sorted plant list once a load finishes.
 */
package plant.select;

import java.util.List;

public interface PlantsLoadedListener {
    public void onPlantsLoaded(List<Plant> plants);
}
