package core;

import android.content.Context;

/**
 * App-wide state.
 */
public class AppData {
    public final Context context;
    public boolean loginScreenShown;

    public AppData(Context context) {
        this.context = context;
    }
}
