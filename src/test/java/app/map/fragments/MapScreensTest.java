/*
 * Tests the fleet, plant, truck and truck-group maps against stub status routes under Robolectric.
 * open signs in and switches to a map screen. Markers are then read from the map fragment's
 * getMapWrapper().shown() and found by comparing each entry's a() with a LatLng. tap turns a
 * LatLng into a screen point via the GoogleMap and dispatches a down and an up touch there.
 * Helpers read the detail rows under the map, open the detail dialog from its "View additional
 * data" row, tap drawer rows found by tag, and pick plants in the picker dialog. Each of these
 * idles the main looper so the click's effects run before the assertions.
 */
package app.map.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;


import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.domain.EntityType;
import app.map.details.GoogleMapFragment;
import app.ui.provider.PlantViewProvider;
import app.ui.provider.TruckGroupProvider;
import app.ui.provider.TruckProvider;
import app.ui.provider.ViewProviderFactory.ViewMode;
import app.view.submode.ViewProvider;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.NavigationDrawerFragment.SelectionMode;
import support.AppTest;

/**
 * The fleet, plant, truck and truck-group maps: markers from the status calls, marking a truck,
 * its rows and the detail dialogs, clusters, reloads. A phone-sized screen, so the padded camera
 * fits have room.
 */
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class MapScreensTest extends AppTest {

    /**
     * Every truck built by truck() has its plant at PLANT and its jobsite at SITE, so selecting a
     * truck can add markers at those two points.
     */
    private static final LatLng TRUCK = new LatLng(40.5, -95.5);
    private static final LatLng PLANT = new LatLng(41, -96);
    private static final LatLng SITE = new LatLng(40, -95);

    private MainActivity main;

    /**
     * Screen 0 only signs in, for tests that reach the map through the drawer instead of by id.
     */
    private void open(int screen) {
        main = signInToMain();
        if (screen != 0) {
            main.changeFragment(screen, null);
            // A map counts as loaded once shown() is non-empty.
            waitUntil(() -> map() != null && !map().shown().isEmpty());
        }
    }

    private GoogleMapFragment mapFragment() {
        return (GoogleMapFragment) main.getFragmentManager().findFragmentById(R.id.map_container);
    }

    private c.a.e map() {
        // Returns null while no map fragment is attached, so waitUntil conditions can call it
        // before the screen exists.
        return mapFragment() == null ? null : mapFragment().getMapWrapper();
    }

    private c.a.f marker(LatLng position) {
        for (c.a.f marker : map().shown()) {
            if (marker.a().equals(position)) {
                return marker;
            }
        }
        // The failure lists every shown position so a miss can be diagnosed.
        throw new AssertionError("no marker at " + position + " in " + positions());
    }

    private List<LatLng> positions() {
        List<LatLng> positions = new ArrayList<>();
        for (c.a.f marker : map().shown()) {
            positions.add(marker.a());
        }
        return positions;
    }

    /** A finger down and up on the marker, where the map draws it. */
    private void tap(c.a.f marker) {
        GoogleMap[] googleMap = new GoogleMap[1];
        // The GoogleMap comes through a callback, so it is stored in a one-element array and
        // awaited.
        mapFragment().getMapAsync(m -> googleMap[0] = m);
        waitUntil(() -> googleMap[0] != null);
        PointF p = googleMap[0].toScreen(marker.a());
        View view = mapFragment().getView();
        // A down and an up at the same point, with zero times and meta state, make a tap the map's
        // touch handling sees at the marker.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Lets the marker click handlers run before the test inspects markers or rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows under the map, each as its texts joined. */
    private List<String> rows() {
        ListView list = main.findViewById(R.id.map_details_list);
        List<String> rows = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            View row = list.getAdapter().getView(n, null, list);
            // The three texts are joined without a separator, so a label and value read together,
            // as in "Product:4000 PSI".
            rows.add(text(row, R.id.details_row_left_text) + text(row, R.id.details_row_optional_text)
                    + text(row, R.id.details_row_right_text));
        }
        return rows;
    }

    private DialogFragment viewAdditionalData() {
        ListView list = main.findViewById(R.id.map_details_list);
        int row = 0;
        // The row index is found by its text because the position of that row depends on what is
        // selected.
        while (!rows().get(row).startsWith("View additional data")) {
            row++;
        }
        list.getAdapter().getView(row, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows the dialog under the tag DETAILS_DIALOG, and the idle above has
        // committed it.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("DETAILS_DIALOG");
    }

    /** Opens the home screen, then goes back to the map with the back key. */
    private void openAnotherScreenAndGoBack() {
        main.changeFragment(40, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private ViewProvider drawerMode() {
        return main.getNavigationDrawer().getModeViewProvider();
    }

    /**
     * Collects every ListView in the tree depth-first, since the drawer's lists sit at varying
     * depths.
     */
    private static void listViews(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                listViews(((ViewGroup) view).getChildAt(n), found);
            }
        }
    }

    /** Taps the drawer row tagged with the given title (the mode header is tagged HEADER_TAG). */
    private void tapDrawerRow(String tag) {
        // The drawer is opened first so its lists are in the decor view that is searched.
        main.getNavigationDrawer().openDrawer();
        List<ListView> lists = new ArrayList<>();
        listViews(main.getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            for (int n = 0; n < list.getAdapter().getCount(); n++) {
                View row = list.getAdapter().getView(n, null, list);
                if (tag.equals(row.getTag())) {
                    list.performItemClick(row, n, n);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer row " + tag);
    }

    /** Picks the plant at the given row of the plant picker, once its list has loaded. */
    private void pickPlant(int row) {
        DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag("PLANT_SELECTION");
        ListView list = picker.getView().findViewById(R.id.group_selection_list);
        // The plant list loads asynchronously, so this waits until the requested row exists.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one truck status JSON at the given position, with a ticket, its jobsite at SITE with
     * id 71, its plant named "Plant " plus plantId at PLANT, and a driver.
     */
    static String truck(long id, String name, LatLng at, long plantId) {
        return "{\"asset_id\":" + id + ",\"asset_name\":\"" + name + "\",\"mileage\":\"1200\",\"location\":\"Yard\","
                + "\"status\":\"loading\",\"ticket\":{\"ticket_number\":9001,\"mix_description\":\"4000 PSI\","
                + "\"customer_name\":\"Acme\",\"load_size\":8},\"position_datetime\":\"2024-01-01 10:00:00\","
                + "\"status_datetime\":\"2024-01-01 10:00:00\",\"site\":{\"id\":71,\"name\":\"Main St bridge\","
                + "\"address1\":\"1 Main St\",\"address2\":\"Lot 4\",\"city\":\"Springfield\",\"state\":\"IL\","
                + "\"zip_code\":\"62701\",\"lat\":" + SITE.latitude + ",\"lng\":" + SITE.longitude + "},"
                + "\"plant\":{\"id\":" + plantId + ",\"name\":\"Plant " + plantId + "\",\"address1\":\"9 Mill Rd\","
                + "\"address2\":\"\",\"city\":\"Springfield\",\"state\":\"IL\",\"zip_code\":\"62702\","
                + "\"lat\":" + PLANT.latitude + ",\"lng\":" + PLANT.longitude + "},"
                + "\"lat\":" + at.latitude + ",\"lng\":" + at.longitude + ",\"driver\":{\"id\":5,\"display_name\":\"J. Doe\",\"name\":\"John Doe\"}}";
    }

    private static String route(String path, String params, String reply) {
        return "{\"method\":\"GET\",\"path\":\"" + path + "\",\"params\":{" + params + "},\"reply\":" + reply + "}";
    }

    /**
     * Wraps the trucks in a single GET fleet/status.json route for organization 12.
     */
    private static String fleet(String... trucks) {
        return "[" + route("fleet/status.json", "\"organization_id\":\"12\"",
                "{\"asset_statuses\":[" + String.join(",", trucks) + "]}") + "]";
    }

    @Test
    public void fleetMapMarksTruckListsRowsAndOpensItsDialogToViewTheTruck() {
        LatLng other = new LatLng(44, -100);
        server.addRoutes(fleet(truck(501, "T-501", TRUCK, 31), truck(502, "T-502", other, 31)));
        open(1);
        // Before any selection only the two trucks are shown, not their plant or site.
        assertEquals(2, map().shown().size());

        tap(marker(TRUCK));
        // The selected truck and its plant use the gray circle icons, and after closing the
        // details the truck returns to ca_circle_truck.
        assertEquals(R.drawable.ca_gray_circle_truck, marker(TRUCK).getIcon().getResourceId());
        assertEquals("T-501", text(main.getWindow().getDecorView(), R.id.header_text));
        assertTrue(rows().toString(), rows().contains("Product:4000 PSI"));
        assertEquals(R.drawable.ca_gray_circle_plant, marker(PLANT).getIcon().getResourceId());
        assertNotNull(marker(SITE));

        tap(marker(TRUCK));
        DialogFragment dialog = viewAdditionalData();
        assertEquals("T-501", text(dialog.getView(), R.id.details_dialog_truck_name));
        dialog.getView().findViewById(R.id.details_dialog_positive_button).performClick();
        // The dialog's positive button puts the drawer into truck details for truck 501.
        assertEquals(EntityType.TRUCK, drawerMode().getModel());
        assertEquals(501, drawerMode().getDetailsId());

        main.findViewById(R.id.close_details_icon).performClick();
        assertEquals(R.drawable.ca_circle_truck, marker(TRUCK).getIcon().getResourceId());
        // Closing the details drops the plant and site markers, leaving the two trucks.
        assertEquals(2, map().shown().size());
    }

    @Test
    public void plantAndJobsiteRowsOpenTheirDialogsAndThePlantBecomesTheChosenPlant() {
        server.addRoutes(fleet(truck(501, "T-501", TRUCK, 31)));
        open(1);
        tap(marker(TRUCK));

        // The site marker exists only while the truck is selected, so the truck is tapped first.
        tap(marker(SITE));
        assertTrue(rows().toString(), rows().contains("1 Main St"));
        assertEquals("Main St bridge", text(viewAdditionalData().getView(), R.id.details_dialog_truck_name));

        tap(marker(PLANT));
        assertTrue(rows().toString(), rows().contains("Plant Address:"));
        DialogFragment dialog = viewAdditionalData();
        assertEquals("Plant 31", text(dialog.getView(), R.id.details_dialog_truck_name));
        dialog.getView().findViewById(R.id.details_dialog_positive_button).performClick();
        assertEquals(EntityType.PLANT, drawerMode().getModel());
        assertEquals(31, drawerMode().getDetailsId());
        // The plant chosen from the dialog is stored in PlantViewProvider's static field and also
        // selects the drawer's plant button.
        assertEquals("Plant 31", PlantViewProvider.selectedPlantName);
        TextView plants = main.findViewById(R.id.fleetwide_submode_plants_button);
        assertTrue(plants.isSelected());
        assertEquals("From plant", plants.getText().toString());
    }

    @Test
    public void truckDialogKeepsItsTruckWhenTheScreenTurns() {
        server.addRoutes(fleet(truck(501, "T-501", TRUCK, 31)));
        open(1);
        tap(marker(TRUCK));
        viewAdditionalData();

        // Recreating the activity, as on rotation, must bring back the showing dialog with the
        // same truck, and its button must still act on truck 501.
        main = recreate(main);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("DETAILS_DIALOG");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("T-501", text(dialog.getView(), R.id.details_dialog_truck_name));
        dialog.getView().findViewById(R.id.details_dialog_positive_button).performClick();
        assertEquals(EntityType.TRUCK, drawerMode().getModel());
        assertEquals(501, drawerMode().getDetailsId());
    }

    @Test
    public void plantMapShowsTheChosenPlantsTrucksAndReloadsForAnotherPlant() {
        LatLng south = new LatLng(38, -97);
        server.addRoutes("[" + route("plant/list.json", "", "{\"status\":\"success\",\"plants\":[{\"id\":31,\"name\":\"Plant 31\"},{\"id\":32,\"name\":\"Plant 32\"}]}")
                + "," + route("plant/status.json", "\"plant_id\":\"31\"", "{\"plant\":{\"asset_statuses\":[" + truck(501, "T-501", TRUCK, 31) + "]}}")
                + "," + route("plant/status.json", "\"plant_id\":\"32\"", "{\"plant\":{\"asset_statuses\":[" + truck(601, "T-601", south, 32) + "]}}") + "]");
        open(0);
        // The drawer is set straight to the from-plant mode, so its "From plant map" row exists.
        main.getNavigationDrawer().setMode(SelectionMode.Fleetwide, ViewMode.FleetFromPlant);
        tapDrawerRow("From plant map");
        pickPlant(0);
        // Plant 31's map shows T-501 and its plant.
        waitUntil(() -> map() != null && map().shown().size() == 2);
        assertNotNull(marker(TRUCK));
        assertEquals(R.drawable.ca_gray_circle_plant, marker(PLANT).getIcon().getResourceId());

        // The drawer header reopens the plant picker, and row 1 is plant 32.
        tapDrawerRow("HEADER_TAG");
        pickPlant(1);
        // The wait also needs south on the map, so it ends only after plant 32's trucks are drawn.
        waitUntil(() -> server.requests("plant/status.json").size() == 2 && positions().contains(south));
        assertEquals("32", server.requests("plant/status.json").get(1).param("plant_id"));
        assertEquals(2, map().shown().size());

        // The same once the map is back from another screen.
        openAnotherScreenAndGoBack();
        // Coming back sends a third status request, and the map shows two markers again.
        waitUntil(() -> server.requests("plant/status.json").size() == 3 && map() != null && map().shown().size() == 2);
        tapDrawerRow("HEADER_TAG");
        pickPlant(0);
        waitUntil(() -> server.requests("plant/status.json").size() == 4 && positions().contains(TRUCK));
        // The fourth request is for plant 31, picked at row 0.
        assertEquals("31", server.requests("plant/status.json").get(3).param("plant_id"));
    }

    @Test
    public void truckMapShowsTheChosenTruck() {
        server.addRoutes("[" + route("asset/status.json", "\"asset_id\":\"501\"", "{\"asset_status\":" + truck(501, "T-501", TRUCK, 31) + "}") + "]");
        // The truck map reads the truck to show from TruckProvider's static fields, so they are
        // set before opening screen 3.
        TruckProvider.truckId = 501;
        TruckProvider.truckName = "T-501";
        open(3);
        assertEquals(1, map().shown().size());
        assertNotNull(marker(TRUCK));
        assertEquals("Truck: T-501", text(main.getWindow().getDecorView(), R.id.header_text));

        // Another truck chosen once the map is back from another screen.
        LatLng other = new LatLng(44, -100);
        server.addRoutes("[" + route("asset/status.json", "\"asset_id\":\"502\"", "{\"asset_status\":" + truck(502, "T-502", other, 31) + "}") + "]");
        main.findViewById(R.id.fleetwide_submode_truck_btton).performClick();
        openAnotherScreenAndGoBack();
        // Returning to the map sends a second request for the truck.
        waitUntil(() -> server.requests("asset/status.json").size() == 2 && map() != null && map().shown().size() == 1);
        Intent choice = new Intent().putExtra("selectedTruckId", 502L).putExtra("selectedTruckName", "T-502").putExtra("fragmentId", 0);
        // Delivers a truck choice to the drawer with request code 888 and fragmentId 0, the same
        // shape the health screen test uses.
        main.getNavigationDrawer().onActivityResult(888, Activity.RESULT_OK, choice);
        waitUntil(() -> positions().contains(other));
        // The third request asks for truck 502, and the map still shows one marker.
        assertEquals("502", server.requests("asset/status.json").get(2).param("asset_id"));
        assertEquals(1, map().shown().size());
    }

    @Test
    public void truckGroupMapShowsTheChosenGroup() {
        LatLng other = new LatLng(44, -100);
        server.addRoutes("[" + route("assetgroup/status.json", "\"asset_group_id\":\"4\"", "{\"asset_group\":{\"asset_statuses\":["
                + truck(501, "T-501", TRUCK, 31) + "," + truck(502, "T-502", other, 31) + "]}}") + "]");
        // The group map reads TruckGroupProvider's static fields, so they select group 4 before
        // screen 5 opens.
        TruckGroupProvider.truckGroupId = 4;
        TruckGroupProvider.truckGroupName = "North";
        open(5);
        waitUntil(() -> map().shown().size() == 2);
        assertNotNull(marker(other));
        assertEquals("Truck group: North", text(main.getWindow().getDecorView(), R.id.header_text));
    }

    @Test
    public void tappingAClusterZoomsToItsTrucksAndZoomBackReturns() {
        // T-501 and T-502 are 0.0001° apart while T-503 is far away, so the fleet map shows two
        // entries, one of them standing for the two close trucks.
        server.addRoutes(fleet(truck(501, "T-501", TRUCK, 31), truck(502, "T-502", new LatLng(40.5001, -95.5001), 31),
                truck(503, "T-503", new LatLng(44, -100), 31)));
        open(1);
        waitUntil(() -> map().shown().size() == 2);
        // Picks whichever of the two shown entries has b() true. The test expects its c() to hold
        // the 2 close trucks.
        c.a.f cluster = map().shown().get(0).b() ? map().shown().get(0) : map().shown().get(1);
        assertEquals(2, cluster.c().size());
        View zoomBack = main.findViewById(R.id.zoom_back_icon);

        // After the tap all 3 trucks are shown apart and the zoom-back icon appears; zoom back
        // restores 2 entries and hides the icon.
        tap(cluster);
        assertEquals(3, map().shown().size());
        assertEquals(View.VISIBLE, zoomBack.getVisibility());

        zoomBack.performClick();
        assertEquals(2, map().shown().size());
        assertEquals(View.GONE, zoomBack.getVisibility());
    }

    @Test
    public void refreshReplacesTheMarkersInsteadOfAddingThemAgain() {
        server.addRoutes(fleet(truck(501, "T-501", TRUCK, 31)));
        open(1);
        View progress = main.findViewById(R.id.progress_bar);
        // The footer triggers a reload, which is done once the second fleet request has been sent
        // and the progress bar is gone.
        main.findViewById(R.id.footer).performClick();
        waitUntil(() -> server.requests("fleet/status.json").size() == 2 && progress.getVisibility() == View.GONE);
        // After the reload there is still one marker for the single truck, and its b() is false.
        assertEquals(1, map().shown().size());
        assertFalse(marker(TRUCK).b());
    }
}
