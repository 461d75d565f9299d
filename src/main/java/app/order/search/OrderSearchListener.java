/*
 * Callback through which OrderSearchTask hands parsed orders back.
 */
package app.order.search;

import java.util.List;

public interface OrderSearchListener {
    public void onOrdersLoaded(List<Order> orders);
}
