package helper;

import helpers.ScriptHelper;

/**
 * An interstitial-ad hook: attach loads an ad, stop shows it and loads the next.
 */
public class StopController extends ScriptHelper {
    public void stop() {
        prepare();
    }
}
