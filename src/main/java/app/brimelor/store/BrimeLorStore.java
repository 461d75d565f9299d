package app.brimelor.store;

import app.brimelor.BrimeLor;

import java.util.LinkedList;
import java.util.List;

/**
 * The driver groups last listed by the server, shared by the group picker and the group editor.
 */
public class BrimeLorStore {

    public static List<BrimeLor> groups = new LinkedList<BrimeLor>();
}
