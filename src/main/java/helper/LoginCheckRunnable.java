package helper;

import android.webkit.CookieManager;

import helpers.DataStore;

/**
 * Waits, from the sign-in dialog's opening to its closing, until the browser's cookies hold c_user and xs; then
 * stores them, closes the dialog and reports the sign-in on the main thread.
 */
public class LoginCheckRunnable implements Runnable {
    public static final long CHECK_MILLIS = 500;
    public final BrowserLogin login;

    public LoginCheckRunnable(BrowserLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        // The dialog is shown just after this thread starts.
        boolean shown = false;
        while (!shown || login.dialog.isShowing()) {
            shown = shown || login.dialog.isShowing();
            String userId = null, xs = null;
            String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com");
            for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair[0].equals("c_user")) userId = pair[1];
                if (pair[0].equals("xs")) xs = pair[1];
            }
            if (userId != null && xs != null) {
                DataStore store = new DataStore(login.context);
                store.setValue("c_user", userId);
                store.setValue("xs", xs);
                login.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        login.dialog.dismiss();
                        login.listener.onLoginSuccess();
                    }
                });
                return;
            }
            try {
                Thread.sleep(CHECK_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
