/*
 * Switches to the plants submode, then chooses a plant by sending the drawer an activity result
 * with the id, the name and a target screen in its extras. The first choice opens screen 33. Each
 * later choice passes fragmentId 0 and must start exactly one reload that shows the new plant's
 * name as the title, both live and after coming back from another screen.
 */
package fragment.plant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.dashboard.metrics.DashboardScreenTest;

/**
 * Screen 33, the chosen plant's dashboard, opened and reloaded from the drawer's plant choice.
 */
public class PlantFragmentTest extends DashboardScreenTest {

    private void choosePlant(long id, String name, int screen) {
        Intent choice = new Intent().putExtra("selectedPlantId", id).putExtra("selectedPlantName", name).putExtra("fragmentId", screen);
        main.getNavigationDrawer().onActivityResult(521, Activity.RESULT_OK, choice);
    }

    @Test
    public void showsChosenPlantAndReloadsOnceWhenTheChoiceChanges() {
        // Routes for all three plant ids are stubbed up front, so every load, the reloads
        // included, gets a reply.
        server.addRoutes(routes("plant", "plant_id", 3));
        server.addRoutes(routes("plant", "plant_id", 4));
        server.addRoutes(routes("plant", "plant_id", 5));
        main.findViewById(R.id.fleetwide_submode_plants_button).performClick();
        choosePlant(3, "North Plant", 33);
        awaitRows();
        assertShownOnceFor("plant", "plant_id", 3);
        assertEquals("North Plant", title());

        assertEquals(1, loadsStartedBy(() -> choosePlant(4, "South Plant", 0)));
        awaitLoads();
        assertShownOnceFor("plant", "plant_id", 4);
        assertEquals("South Plant", title());

        // The same once the dashboard is back from another screen.
        openAnotherScreenAndGoBack();
        assertEquals(1, loadsStartedBy(() -> choosePlant(5, "East Plant", 0)));
        awaitLoads();
        assertShownOnceFor("plant", "plant_id", 5);
        assertEquals("East Plant", title());
    }
}
