package helper;

import android.app.Activity;

import helpers.ScriptHelper;

/**
 * An interstitial-ad hook: created with an ad loading, record shows it and loads the next.
 */
public class StatsTracker extends ScriptHelper {
    public StatsTracker(Activity activity) {
        attach(activity);
    }

    public void record() {
        prepare();
    }
}
