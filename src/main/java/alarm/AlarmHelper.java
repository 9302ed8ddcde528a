package alarm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored daily reminder choice: off at 8:00 until the user saves one.
 */
public class AlarmHelper {
    private final SharedPreferences preferences;

    public AlarmHelper(Context context) {
        preferences = context.getSharedPreferences("reminder", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", false);
    }

    public int getHour() {
        return preferences.getInt("hour", 8);
    }

    public int getMinute() {
        return preferences.getInt("minute", 0);
    }

    public void save(boolean enabled, int hour, int minute) {
        preferences.edit()
                .putBoolean("enabled", enabled)
                .putInt("hour", hour)
                .putInt("minute", minute)
                .apply();
    }
}
