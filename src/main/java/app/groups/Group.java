/*
 * A truck group model holding an id, a name, member assets, a truck count and a selection flag,
 * ordered by name. The count is stored apart from the list. addTruck keeps the count equal to the
 * list size, while setTruckCount and setTrucks each change only one of them. This way a group can
 * report a count with no trucks loaded.
 */
package app.groups;

import app.assets.Asset;

import java.util.LinkedList;
import java.util.List;

public class Group implements Comparable<Group> {

    private String TAG = Group.class.getName().toUpperCase();

    private long id;
    private String name;
    private List<Asset> trucks;
    private int truckCount;
    private boolean selected;

    @Override
    public int compareTo(Group another) {

        // Case-sensitive name order, and throws on a null name.
        return getName().compareTo(another.getName());
    }

    public long getId() {
        return id;
    }

    public void setTruckCount(int truckCount) {
        this.truckCount = truckCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Creates the list on first use. For example, a third addTruck leaves truckCount at 3 whatever
     * it was set to before.
     */
    public void addTruck(Asset asset) {
        if (trucks == null) {
            trucks = new LinkedList<Asset>();
        }
        trucks.add(asset);
        truckCount = trucks.size();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrucks(List<Asset> trucks) {
        this.trucks = trucks;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getTruckCount() {
        return truckCount;
    }

    public List<Asset> getTrucks() {
        return trucks;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Builds a debug string with the group's name and id, followed by each member truck's name
        // and id.
        String s = getName() + " " + getId() + " trucks ";
        if (trucks != null && !trucks.isEmpty()) {
            for (Asset a : trucks) {
                s += " truck " + a.getName() + " truck id " + a.getId();
            }
        }
        return s;
    }
}
