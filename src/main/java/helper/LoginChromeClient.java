package helper;

import android.webkit.WebChromeClient;

/**
 * The sign-in browser's chrome client.
 */
public class LoginChromeClient extends WebChromeClient {
    public final BrowserLogin login;

    public LoginChromeClient(BrowserLogin login) {
        this.login = login;
    }
}
