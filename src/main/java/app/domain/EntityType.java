/*
 * Assigns fixed codes 1 to 15 to entity kinds; EventLog.logScreenOpen stores one in LEVEL_ID,
 * written to JSON as level_id.
 */
package app.domain;

public enum EntityType {
    FLEET(1),

    PLANT(2),

    TRUCK(3),

    TRUCK_GROUP(4),

    DRIVER(5),

    DRIVER_GROUP(6),

    ORDER(7),

    DELIVERY(8),

    COMPANY(9),

    REGION(10),

    AREA(11),

    SALES(12),

    PROJECT(13),

    TICKET(14),

    CUSTOMER(15);

    EntityType(int code) {
        this.code = code;
    }

    final int code;

    public int getCode() {
        return code;
    }
}
