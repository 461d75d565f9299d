/*
 * A plain record of an asset's numeric id and name, ordered by name so that asset lists can be
 * sorted.
 */
package app.assets;

public class Asset implements Comparable<Asset> {

    private long id;
    private String name;

    @Override
    public int compareTo(Asset another) {

        // Uses String's case-sensitive natural order, and throws if either name is null.
        return getName().compareTo(another.getName());
    }

    public long getId() {
        return id;
    }

    public void setId(long truckId) {
        this.id = truckId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
