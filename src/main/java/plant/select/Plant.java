/*
 * Plain id-and-name holder whose natural order is the case-sensitive String order of the names.
 */
package plant.select;

public class Plant implements Comparable<Plant>{
    private long id;
    private String name;

    @Override
    public int compareTo(Plant another) {
        return getName().compareTo(another.getName());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
