/*
 * Binds a list of Order objects to rows of the single_order layout, showing each order's number
 * and option in the light typeface. Row count and row content both come from the list passed to
 * the constructor, so the adapter shows whatever that list holds when the list is redrawn.
 */
package app.order.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.FontCache;

import java.util.List;

public class OrderAdapter extends ArrayAdapter<Order> {

    private List<Order> orders;
    private final String tag = OrderAdapter.class.getName().toUpperCase();
    /**
     * Reassigned on every getView call, so these hold only the views of the row bound most
     * recently.
     */
    private TextView numberView, optionView;


    public OrderAdapter(Context context, int resource, List<Order> orders) {
        super(context, resource, orders);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Reuses the recycled row passed in and inflates a new one only when none is given.
        if (v == null) {
            v = View.inflate(getContext(), R.layout.single_order, null);
        }

        numberView = (TextView) v.findViewById(R.id.order_number);
        optionView = (TextView) v.findViewById(R.id.order_option);

        numberView.setTypeface(FontCache.getLightFont(getContext()));
        optionView.setTypeface(FontCache.getLightFont(getContext()));

        Order order = orders.get(position);

        numberView.setText(order.getNumber());
        optionView.setText(order.getOption());

        return v;
    }
}
