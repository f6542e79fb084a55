package helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The sign-in browser: a dialog with a WebView, set up by LoginActivity.login().
 */
public class BrowserLogin {
    public final Context context;
    public final LoginListener listener;
    public Handler handler;
    public Dialog dialog;
    public WebView webView;

    public <T extends Activity & LoginListener> BrowserLogin(T activity) {
        context = activity;
        listener = activity;
    }

    /** Keeps the sign-in pages in the WebView. */
    public static class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
