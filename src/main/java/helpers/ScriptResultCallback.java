package helpers;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Logs what a page script gives back, then reloads the page that ran it.
 */
public class ScriptResultCallback implements ValueCallback<String> {
    public final WebView webView;

    public ScriptResultCallback(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(String value) {
        Log.i("script_result", value);
        webView.reload();
    }
}
