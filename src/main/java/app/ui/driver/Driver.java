/*
 * Plain holder for one driver's id, code and name, comparable by name.
 */
package app.ui.driver;

public class Driver implements Comparable<Driver> {
    private long id;

    private String code;
    private String name;

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    @Override
    public int compareTo(Driver another) {
        // Uses String's case-sensitive order, so "Zoe" sorts before "adam"; DriverListTask sorts
        // its downloaded list with this.
        return getName().compareTo(another.getName());
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
