package app.drivergroup;

import app.ui.driver.Driver;

import java.util.LinkedList;
import java.util.List;

/**
 * A driver group, the driver twin of Group. Ordered by name; compareTo throws if either name is
 * null.
 */
public class DriverGroup implements Comparable<DriverGroup> {

    private long id;
    private String name;
    /**
     * Null until addDriver or setDrivers is called.
     */
    private List<Driver> drivers;
    /**
     * Holds the count kept by addDriver or whatever setDriverCount last set. It is not read from
     * drivers.
     */
    private int driverCount;
    private boolean selected;

    @Override
    public int compareTo(DriverGroup another) {

        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        return getName().compareTo(another.getName());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates the list lazily and keeps driverCount equal to its size; setDrivers does not update
     * driverCount.
     */
    public void addDriver(Driver driver) {
        if (drivers == null) {
            drivers = new LinkedList<Driver>();
        }
        drivers.add(driver);
        driverCount = drivers.size();
    }

    public List<Driver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
