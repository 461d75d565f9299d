package order.status;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Before;

import app.order.search.Order;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Signs in as the sample user and picks orders through the drawer's order search, as a user does;
 * shared by the tests of the Delivery screens. Orders 4711 (id 77) and 4712 (id 78) can be found.
 */
public abstract class DeliveryScreenTest extends AppTest {

    /**
     * Set fresh before each test by openMain.
     */
    protected MainActivity main;

    @Before
    public void openMain() {
        // These routes are added on top of the sample ones. Only these two numbers return an
        // order.
        server.addRoutes("[" + searchRoute("4711", 77) + "," + searchRoute("4712", 78) + "]");
        main = signInToMain();
    }

    private static String searchRoute(String number, long id) {
        return "{\"path\":\"order/search.json\",\"params\":{\"query\":\"" + number + "\"},\"reply\":{\"order\":[{\"id\":" + id
                + ",\"order_number\":\"" + number + "\",\"scheduled_datetime\":\"2026-12-13 08:00:00\"}]}}";
    }

    /** Taps a Delivery menu row (0 is the order header, 1-5 the screens), then finds the order and picks it. */
    protected void pickOrder(int row, String number) {
        main.findViewById(R.id.delivery_button).performClick();
        // The Delivery menu is the first child of the details container.
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.submode_details_container)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, 0);
        // Idling commits the click's screen change before the search field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.search_phrase_field)).setText(number);
        ListView orders = main.findViewById(R.id.orders_listview);
        // Waits until the single result is the wanted order, so a list still showing an earlier
        // search is never tapped.
        waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1
                && number.equals(((Order) orders.getAdapter().getItem(0)).getNumber()));
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the screen shown now, or null while it has none. */
    protected View screen() {
        android.app.Fragment fragment = main.getFragmentManager().findFragmentById(R.id.container);
        // Null before a screen is added or before its view is created.
        return fragment == null ? null : fragment.getView();
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
