package app.drivergroup.store;

import app.drivergroup.DriverGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * The driver groups last listed by the server, shared by the group picker and the group editor.
 */
public class DriverGroupStore {

    /**
     * Replaced as a whole by each valid list response, and shared without synchronization.
     */
    public static List<DriverGroup> groups = new LinkedList<DriverGroup>();
}
