package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import vn.friend.request.manager.free.R;

/**
 * The app's one set of preferences, named after the app.
 */
public class Prefs {
    public static Prefs instance = null;
    public final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context.getApplicationContext());
        }
        return instance;
    }
}
