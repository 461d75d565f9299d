package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.http.BaseRequest;

/**
 * Static front for one app preference file, holding a plain SharedPreferences handle and an
 * EncryptedPreferences wrapper over the same file. init must run first: before it, the get methods
 * dereference prefs directly and fail with a NullPointerException, while the put methods only log
 * when prefs is still null.
 */
public class PreferenceHelper {
    private static SharedPreferences prefs;
    private static EncryptedPreferences encrypted;

    public static void init(Context context) {
        // Only the first call has effect. The encryption password is the base URL read at that
        // moment, so encrypted values are readable only while init used the same base URL as when
        // they were written.
        if (prefs == null) {
            prefs = context.getSharedPreferences("TRIMBLE_PREFS", Context.MODE_PRIVATE);
            encrypted = new EncryptedPreferences(context,
                    "TRIMBLE_PREFS", BaseRequest.getBaseUrl(), true);
        }
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();

        } else {
            DebugLog.log("PreferenceHelper", "preferences was null");
        }
    }

    public static void putInt(String key, int value) {

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();

        } else {
            DebugLog.log("PreferenceHelper", "preferences was null");
        }
    }

    public static void putLong(String key, long value) {

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();

        } else {
            DebugLog.log("PreferenceHelper", "preferences was null");
        }
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static long getLongOrZero(String key) {
        return prefs.getLong(key, 0);
    }

    public static int getInt(String key) {
        // -1 is returned when the key is absent, so callers can tell an unset value from a stored
        // zero as long as they never store -1 themselves.
        return prefs.getInt(key, -1);
    }

    public static void putEncrypted(String key, String value) {
        encrypted.put(key, value);
    }

    public static String getEncrypted(String key) {
        return encrypted.get(key);
    }
}
