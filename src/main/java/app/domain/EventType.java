/*
 * Fixed codes for app events; EventLog writes them to EVENT_ID, written to JSON as event_type_id.
 */
package app.domain;

public enum EventType {

    OPEN_APP(1),

    CLOSE_APP(2),

    LOGIN(3),

    AUTO_LOGIN(4),

    OPEN_SCREEN(5),

    CHANGE_ORGANIZATION(6),

    CUSTOMER_CHANGED(7);

    EventType(int code) {
        this.code = code;
    }

    final int code;

    public int getCode() {
        return code;
    }
}
