/*
 * Reads and writes one private SharedPreferences file named walker. On get the default's type
 * picks the typed accessor, and on put the value's type does.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value settings on the device; values come back in the type of their default. */
public class SpUtil {
    private static SharedPreferences prefs() {
        return Utils.app.getSharedPreferences("walker", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // A key stored with another type, such as an Integer read with a Long default, throws
        // ClassCastException from SharedPreferences.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // The checks run in order: Boolean, Integer, Long, null, then anything else stored as its
        // toString text. A null value removes the key, so get then returns the default.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value == null) editor.remove(key);
        else editor.putString(key, value.toString());
        editor.apply();
    }
}
