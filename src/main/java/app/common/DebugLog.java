/*
 * Gates debug output on a static switch that starts off and changes only through setEnabled.
 */
package app.common;

public class DebugLog {
    private static boolean enabled = false;

    public static void log(String tag, String message) {
        if (enabled) {
            int maxLogSize = 2000;
            // Slices are 2000 characters long: 4500 characters give i = 0..2 and ranges 0-2000,
            // 2000-4000 and 4000-4500; a null message throws only when enabled.
            for (int i = 0; i <= message.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                if (end > message.length()) {
                    end = message.length();
                }
                String chunk = message.substring(start, end);
            }
        }

    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }
}
