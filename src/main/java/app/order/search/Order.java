/*
 * Plain data holder for one search result: database id, customer, order number and an option text,
 * filled through setters after construction. Orders sort by their number string alone.
 */
package app.order.search;

public class Order implements Comparable<Order> {
    private long id;
    private String customer, number, option;

    public Order() {
        super();
    }

    @Override
    public int compareTo(Order another) {

        // Returns 0 whenever the other order or either number is null, so such orders rank equal
        // to every order. Otherwise numbers compare as strings, so "10" sorts before "9".
        if (another != null && getNumber() != null && another.getNumber() != null)
            return getNumber().compareTo(another.getNumber());
        else
            return 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCustomer() {
        return customer;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }
}
