/*
 * Runs one order search in the background. It builds a GET URL from the date, query and search
 * field, executes it, and parses a valid JSON body into orders. onPostExecute passes the list to
 * the listener on the main thread. A 401 status sends a relogin broadcast and leaves orders null.
 */
package app.order.search;

import android.content.Context;

import app.common.DebugLog;
import app.http.BaseAsyncTask;
import app.http.BaseRequest;
import app.http.GetRequest;
import app.http.JsonParser;
import app.http.NotPreparedException;
import app.order.search.OrderSearchFragment.SearchField;

import org.apache.http.HttpStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class OrderSearchTask extends BaseAsyncTask {

    private final String tag = OrderSearchTask.class.getName().toUpperCase();

    private GetRequest request;
    private String date, query;
    private SearchField searchField;
    private OrderSearchListener listener;
    private List<Order> orders;
    /**
     * Reads the organization id once, when the task is created.
     */
    private final String searchPath = "order/search.json?organization_id=" + BaseRequest.loadOrganizationId();

    public OrderSearchTask(Context context, String date, OrderSearchFragment.SearchField field, String query, OrderSearchListener listener) {
        super(context);
        this.date = date;
        this.searchField = field;
        this.query = query;
        this.listener = listener;
    }


    /**
     * A customer search adds no fields parameter. For an address search the comma-separated field
     * list is URL-encoded, so each comma becomes %2C.
     */
    private String buildFieldsParam(SearchField field) {
        if (field == SearchField.ORDER_NUMBER) {
            return "&fields=" + "order_number";
        } else if (field == SearchField.ORDER_ADDRESS) {
            try {
                return "&fields=" + URLEncoder.encode("delivery_address1,delivery_state,delivery_country,delivery_zip_code,delivery_city", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * A null date leaves out the date_start parameter entirely.
     */
    private String buildDateParam(String date) {
        if (date != null) {
            return "&date_start=" + date;
        } else return "";

    }

    private String buildEntityParam(SearchField field) {
        DebugLog.log(tag, "entity " + field);
        if (field == SearchField.CUSTOMER) {
            return "&entity=" + "customer";
        } else if (field == SearchField.ORDER_ADDRESS || field == SearchField.ORDER_NUMBER) {
            return "&entity=" + "order";
        } else return "";
    }

    /**
     * URL-encodes the query as UTF-8, so a space becomes "+". If encoding fails, the raw query is
     * used instead. A null query leaves the parameter out.
     */
    private String buildQueryParam(String query) {

        if (query != null) {
            try {
                return "&query=" + URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "&query=" + query;
            }
        } else return "";
    }

    private String buildPeriodParam() {

        return "&period=day";

    }

    /**
     * Parameter order is date, query, entity, period, fields. An order-number search for query "x"
     * on date D gives
     * …search.json?organization_id=…&date_start=D&query=x&entity=order&period=day&fields=order_number.
     */
    private String buildUrl() {
        return BaseRequest.getBaseUrl() + searchPath + buildDateParam(date) + buildQueryParam(query) + buildEntityParam(searchField) + buildPeriodParam() + buildFieldsParam(searchField);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        request = new GetRequest(context);
        // Only a NotPreparedException makes the result false. A 401 status or an invalid body
        // still returns true with orders null, and the fragment's listener ignores a null list.
        boolean success = true;
        request.prepareGet(buildUrl());
        DebugLog.log(tag, buildUrl());
        try {
            request.execute();
            DebugLog.log(tag, request.getResponseBody());
            if (request.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                sendReloginBroadcast();
            } else if (JsonParser.isValidJson(request.getResponseBody())) {
                orders = JsonParser.parseOrders(request.getResponseBody(), searchField);
            }
        } catch (NotPreparedException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The listener is called only on success. orders may still be null here.
        if (result && listener != null)
            listener.onOrdersLoaded(orders);

    }


}
