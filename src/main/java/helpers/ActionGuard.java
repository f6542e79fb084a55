package helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * A cool-down between bulk actions: after one is recorded, the next waits COOL_DOWN_MILLIS.
 */
public class ActionGuard {
    public static final long COOL_DOWN_MILLIS = 5 * 60 * 1000;
    public final Context context;
    public final Prefs prefs;

    public ActionGuard(Context context) {
        this.context = context;
        prefs = Prefs.getInstance(context);
    }

    public long waitMillis() {
        return prefs.preferences.getLong("last_action", 0) + COOL_DOWN_MILLIS - System.currentTimeMillis();
    }

    public boolean isBlocked() {
        return waitMillis() > 0;
    }

    public void showBlockedNotice() {
        long minutes = waitMillis() / 60000 + 1;
        Toast.makeText(context, "Please wait " + minutes + " min before the next action", Toast.LENGTH_LONG).show();
    }

    public void recordAction() {
        prefs.preferences.edit().putLong("last_action", System.currentTimeMillis()).apply();
    }
}
