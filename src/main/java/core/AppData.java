package core;

import android.content.Context;

/**
 * App-wide state.
 */
public class AppData {
    public boolean loginScreenShown;

    public AppData(Context context) {
    }
}
