/*
 * Records user activity as rows of the local EVENTS table and packs a user's rows into a JSON
 * batch. Each log method inserts one row stamped with the current time in epoch milliseconds.
 * loadEventsForUser turns all of a user's rows into a JSON array and collects their IDs in the
 * same order. Those IDs are what deleteEvents and updateStatus take, so they touch only rows that
 * were packed, not rows inserted later. The database is passed in by the caller and never closed
 * here.
 */
package app.events;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.domain.EntityType;
import app.domain.EventType;
import app.domain.ScreenType;
import app.log.AppLog;
import app.model.EventBatch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class EventLog {

    /**
     * Appends one object and a comma per row, then removes the last comma: two rows give
     * "[{..},{..}," and then "[{..},{..}]". With no rows the buffer is only "[" (length 1), so
     * nothing is removed and the result is "[]".
     */
    private String toJson(Cursor cursor, List<Long> ids) {
        StringBuilder sb = new StringBuilder("[");
        // Pattern HH is the 24-hour clock, so 14:05 is written as 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        while (cursor.moveToNext()) {
            appendEventJson(cursor, sb, ids, sdf);
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Reads one row by column name; each row's ID goes into ids in cursor order, matching the
     * order of the objects in the array.
     */
    private void appendEventJson(Cursor cursor, StringBuilder sb, List<Long> ids, SimpleDateFormat sdf) {
        long id = cursor.getLong(cursor.getColumnIndex("ID"));
        long eventId = cursor.getLong(cursor.getColumnIndex("EVENT_ID"));
        long orgId = cursor.getLong(cursor.getColumnIndex("ORG_ID"));
        // Epoch milliseconds written by the log methods, formatted below in the device's default
        // time zone.
        long created = cursor.getLong(cursor.getColumnIndex("CRATED"));
        int sourceScreen = cursor.getInt(cursor.getColumnIndex("SOURCE_SCREEN"));
        int destinationScreen = cursor.getInt(cursor.getColumnIndex("DESTINATION_SCREEN"));
        int sourceOrganization = cursor.getInt(cursor.getColumnIndex("SOURCE_ORGANIZATION"));
        int destinationOrganization = cursor.getInt(cursor.getColumnIndex("DESTINATION_ORGANIZATION"));
        long levelId = cursor.getLong(cursor.getColumnIndex("LEVEL_ID"));
        long entityId = cursor.getLong(cursor.getColumnIndex("ENTITY_ID"));
        ids.add(id);
        sb.append("{");
        appendField(sb, "event_type_id", eventId);
        appendField(sb, "organization_id", orgId);
        sb.append("\"generated_datetime\":\"" + sdf.format(new Date(created)) + "\",");
        appendField(sb, "source_screen_id", sourceScreen);
        appendField(sb, "destination_screen_id", destinationScreen);
        appendField(sb, "source_organization_id", sourceOrganization);
        appendField(sb, "destination_organization_id", destinationOrganization);
        appendField(sb, "entity_id", entityId);
        appendField(sb, "level_id", levelId);
        // Drops the comma after the last field; generated_datetime is always written, so there is
        // always one to drop.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("},");
    }

    /**
     * Zero values are left out, so columns still at their table default of 0 are omitted instead
     * of written as 0. For example, eventId 3 with orgId 0 writes "event_type_id":3, and no
     * organization_id.
     */
    private void appendField(StringBuilder sb, String fieldName, long fieldValue) {
        if(fieldValue != 0) sb.append("\"" + fieldName + "\":" + fieldValue + ",");
    }

    public EventBatch loadEventsForUser(SQLiteDatabase db, long userId) {
        // Selects every row of the user whatever its STATUS; there is no ORDER BY, so row order is
        // up to SQLite.
        Cursor cursor = db.query("EVENTS", new String[]{"*"}, "USER_ID=?", new String[]{String.valueOf(userId)}, null, null, null);
        EventBatch eventBatch = new EventBatch();
        List<Long> ids = new LinkedList<Long>();
        // No rows or no cursor give an empty string, not "[]", together with an empty ids list.
        eventBatch.setJson(cursor != null && cursor.getCount() > 0 ? toJson(cursor, ids) : "");
        if (cursor != null) {
            cursor.close();
        }
        eventBatch.setIds(ids);
        return eventBatch;
    }

    public void logAutoLogin(SQLiteDatabase db, long orgId, long userId) {
        ContentValues cv = new ContentValues();
        cv.put("ORG_ID", orgId);
        cv.put("USER_ID", userId);
        cv.put("EVENT_ID", EventType.AUTO_LOGIN.getCode());
        cv.put("CRATED", new Date().getTime());
        db.insert("EVENTS", null, cv);
    }

    public void logOrganizationChange(SQLiteDatabase db, long userId, long oldOrgId, long newOrgId) {
        ContentValues cv = new ContentValues();
        cv.put("ORG_ID", newOrgId);
        cv.put("USER_ID", userId);
        cv.put("EVENT_ID", EventType.CHANGE_ORGANIZATION.getCode());
        cv.put("SOURCE_ORGANIZATION", oldOrgId);
        cv.put("DESTINATION_ORGANIZATION", newOrgId);
        cv.put("CRATED", new Date().getTime());
        db.insert("EVENTS", null, cv);
    }

    public void logScreenOpen(SQLiteDatabase db, long orgId, long userId, ScreenType sourceScreen, ScreenType destinationScreen, EntityType entityType, long entityId) {
        ContentValues cv = new ContentValues();
        cv.put("ORG_ID", orgId);
        cv.put("USER_ID", userId);
        cv.put("EVENT_ID", EventType.OPEN_SCREEN.getCode());
        // A null screen is stored as 0, which appendField then leaves out of the JSON.
        cv.put("SOURCE_SCREEN", sourceScreen == null ? 0 : sourceScreen.getCode());
        cv.put("DESTINATION_SCREEN", destinationScreen == null ? 0 : destinationScreen.getCode());
        // entityType must not be null, since getCode is called on it; its code is written to JSON
        // as level_id.
        cv.put("LEVEL_ID", entityType.getCode());
        cv.put("ENTITY_ID", entityId);
        cv.put("CRATED", new Date().getTime());
        db.insert("EVENTS", null, cv);
    }

    /**
     * One delete per ID by primary key; an empty list does nothing and IDs with no row are
     * skipped.
     */
    public void deleteEvents(SQLiteDatabase db, List<Long> ids) {
        for (long id : ids) {
            db.delete("EVENTS", "ID=?", new String[]{String.valueOf(id)});
        }
    }

    public void updateStatus(SQLiteDatabase db, List<Long> ids, int status) {
        ContentValues cv = new ContentValues();
        cv.put("STATUS", status);
        for (long id : ids) {
            db.update("EVENTS", cv, "ID=?", new String[]{String.valueOf(id)});
        }
    }

    public void logCloseApp(SQLiteDatabase db, long orgId, long userId) {
        ContentValues cv = new ContentValues();
        cv.put("ORG_ID", orgId);
        cv.put("USER_ID", userId);
        cv.put("CRATED", new Date().getTime());
        cv.put("EVENT_ID", EventType.CLOSE_APP.getCode());
        // insert returns -1 on failure, which selects the FAIL message.
        AppLog.log(db.insert("EVENTS", null, cv) == -1 ? "close FAIL" : "close SUCCESS");
    }

    public void logLogin(SQLiteDatabase db, long orgId, long userId) {
        ContentValues cv = new ContentValues();
        cv.put("ORG_ID", orgId);
        cv.put("USER_ID", userId);
        cv.put("EVENT_ID", EventType.LOGIN.getCode());
        cv.put("CRATED", new Date().getTime());
        AppLog.log(db.insert("EVENTS", null, cv) == -1 ? "login FAIL" : "login SUCCESS");
    }

    public void logOpenApp(SQLiteDatabase db, long orgId, long userId) {
        ContentValues cv = new ContentValues();
        cv.put("ORG_ID", orgId);
        cv.put("USER_ID", userId);
        cv.put("CRATED", new Date().getTime());
        cv.put("EVENT_ID", EventType.OPEN_APP.getCode());
        AppLog.log(db.insert("EVENTS", null, cv) == -1 ? "openApp FAIL" : "openApp SUCCESS");
    }
}
