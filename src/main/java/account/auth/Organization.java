package account.auth;

/**
 * An organization the signed-in user belongs to, as listed in the sign-in reply.
 */
public class Organization {
    /**
     * Both fields keep their defaults, 0 and null, until the setters are called.
     */
    private long id;
    private String name;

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
}
