/*
 * Opens the plant status screen (21) through HealthScreenTest's open after setting the chosen
 * plant on PlantViewProvider. It then checks the fence chart: six bricks with title, value and
 * percentage, a donut titled for the loading zone fence, and the plant name at the end of the
 * label.
 */
package app.plant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Test;

import app.signal.health.graph.HealthScreenTest;
import app.ui.provider.PlantViewProvider;

/**
 * Screen 21, the chosen plant's status/health, which shows its fixed fences.
 */
public class PlantHealthTest extends HealthScreenTest {

    @Test
    public void opensAndShowsItsFences() {
        // The screen takes its plant from these statics, so they must be set before open is
        // called.
        PlantViewProvider.selectedPlantId = 3;
        PlantViewProvider.selectedPlantName = "East";
        open(21);

        ViewGroup bricks = chart().findViewById(R.id.bricks_container);
        assertEquals(6, bricks.getChildCount());
        assertEquals("Expected", ((TextView) bricks.getChildAt(0).findViewById(R.id.brick_title)).getText().toString());
        assertEquals("80", ((TextView) bricks.getChildAt(0).findViewById(R.id.brick_value)).getText().toString());
        assertEquals("(37.50%)", ((TextView) bricks.getChildAt(1).findViewById(R.id.brick_percentage)).getText().toString());
        ViewGroup donuts = chart().findViewById(R.id.graph_container);
        assertEquals("LOADING ZONE FENCE", ((TextView) donuts.getChildAt(1).findViewById(R.id.graph_title)).getText().toString());
        assertTrue(text(R.id.plant_name_label).endsWith("East"));
    }
}
