/*
 * Assigns fixed codes 1 to 34 to app screens, which EventLog.logScreenOpen stores as the source
 * and destination screen. A null screen is stored as 0 and left out of the JSON. Stored rows keep
 * only the numbers, so changing a code changes the meaning of events already logged.
 */
package app.domain;

public enum ScreenType {

    LOGIN(1),

    USAGE(2),

    DASHBOARD(3),

    MAP(4),

    PERFORMANCE(5),

    STATUS_HEALTH(6),

    SUBSCRIBE(7),

    TIMELINE(8),

    ORDER_STATUS(9),

    TICKETS_LIST(10),

    TIMETABLE(11),

    ALERTS(12),

    SETTINGS(13),

    CHANGE_PASSWORD(14),

    PROJECTS_LIST(15),

    ORDERS_LIST(16),

    MULTIMEDIA(17),

    NOTES(18),

    ORDER_OUTLOOK(19),

    PLANT_INVENTORIES_LIST(20),

    PLANT_MATERIAL_SCREEN(21),

    COMPANIES_LIST(22),

    REGIONS_LIST(23),

    AREAS_LIST(24),

    PLANTS_LIST(25),

    VOLUME(26),

    ACCURACY(27),

    QUALITY_MENU(28),

    QUALITY_BATCH(29),

    QUALITY_SLUMP(30),

    QUALITY_COMPRESSION(31),

    QUALITY_AIR(32),

    QUALITY_TEMP(33),

    TRUCKS_BY_STATUS(34);

    ScreenType(int code) {
        this.code = code;
    }

    final int code;

    public int getCode() {
        return code;
    }
}
