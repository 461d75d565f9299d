/*
 * Abstract base for ticket events. It stores the ticket data: driver, truck, order, ticket,
 * customer, address, product, plant, a display time and a numeric timestamp. It orders events
 * newest first by timestamp and builds the detail rows that DetailRowAdapter shows. Subclasses
 * implement the Status methods plus the description, icon, two summary labels and two summary
 * values.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import java.util.LinkedList;
import java.util.List;

import app.ticket.detail.DetailRow;
import me.velvivex.tvd.Languages.Labels;

public abstract class TicketEvent implements Status, Comparable<TicketEvent> {

    private String eventCode;
    /**
     * Display text for the event time, shown in the detail rows; ordering uses the timestamp
     * instead.
     */
    private String time;
    private String driver;
    private String truckNumber;
    private String product;
    private String orderNumber;
    private String ticketNumber;
    private String customer;
    private String orderAddress;
    private String plant;
    /**
     * Numeric time that compareTo uses for ordering.
     */
    private long timestamp;

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPlant() {
        return plant;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    @Override
    public int compareTo(TicketEvent another) {
        if (this.timestamp - another.getTimestamp() > 0) {
            return -1;
        } else if (this.timestamp - another.getTimestamp() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setRemark(String remark) {
    }
    
    /**
     * Builds a new list on each call with nine rows in fixed order: time, order number, address,
     * ticket number, customer, driver, truck number, product and plant. Titles are translated keys
     * with a colon appended, except the truck number row, which uses the translated text as is.
     * Values may be null, and DetailRowAdapter shows those as N/A. The third argument is a
     * drawable for four rows and 0 for the rest.
     */
    public List<DetailRow> getDetailRows() {
        List<DetailRow> rows = new LinkedList<DetailRow>();
        rows.add(new DetailRow(Labels.translate("time") + ":", getTime(), 0));
        rows.add(new DetailRow(Labels.translate("order_number") + ":", getOrderNumber(), R.drawable.ic_fill_blue_order));
        rows.add(new DetailRow(Labels.translate("order_address") + ":", getOrderAddress(), 0));
        rows.add(new DetailRow(Labels.translate("ticket_number") + ":", getTicketNumber(), 0));
        rows.add(new DetailRow(Labels.translate("customer") + ":", getCustomer(), 0));
        rows.add(new DetailRow(Labels.translate("driver") + ":", getDriver(), R.drawable.ic_fill_blue_driver));
        rows.add(new DetailRow(Labels.translate("truck_number"), getTruckNumber(), R.drawable.ic_fill_blue_truck));
        rows.add(new DetailRow(Labels.translate("product") + ":", getProduct(), 0));
        rows.add(new DetailRow(Labels.translate("plant") + ":", getPlant(), R.drawable.ic_fill_blue_plant));
        return rows;
    }
    
    abstract public String getDescription(Context context);
    
    abstract public int getIconRes();
    
    /**
     * getLabel and getValueLabel title the two summary values. getPrimaryValue pairs with the
     * first label and getSecondaryValue with the second, for example driver name and truck number.
     */
    abstract public String getLabel(Context context);
    
    abstract public String getValueLabel(Context context);
    
    abstract public String getPrimaryValue();
    
    abstract public String getSecondaryValue();
}
