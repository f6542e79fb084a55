package core;

import android.app.Activity;

import helpers.ScriptHelper;

/**
 * An interstitial-ad hook: start loads an ad, record shows it and loads the next.
 */
public class ActionTracker extends ScriptHelper {
    public void start(Activity activity) {
        attach(activity);
    }

    public void record() {
        prepare();
    }
}
