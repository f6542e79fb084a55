package helpers;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs what a page script gives back.
 */
public class ScriptResultCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        Log.i("script_result", value);
    }
}
