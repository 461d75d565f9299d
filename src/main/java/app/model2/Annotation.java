package app.model2;

/**
 * A truck's driver. Only the name is kept; the id and display name are ignored.
 */
public class Annotation {
    private String name;

    public String getName() {
        return this.name;
    }

    public void setId(long id) {
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setDisplayName(String displayName) {
    }

}
