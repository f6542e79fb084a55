/*
 * Drives LoginActivity under Robolectric against the SocialNetworkServer that the Stage rule
 * starts fresh for each test. The tests cover a stored valid session, no session, a locked
 * account, an unreachable server and a sign-in through the browser dialog. Each test builds the
 * activity with setup() and then polls with Stage.waitFor, which idles the main looper, until the
 * activity's background work has posted its result. The session is put in place beforehand with
 * Stage.signIn, or for the browser path by writing c_user and xs cookies after the login button is
 * clicked.
 */
package vn.talvinix.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import helpers.DataStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public Stage stage = new Stage();

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the class name of the next activity started, or null if none was started;
     * getNextStartedActivity takes the intent off the queue, so each call sees a later one.
     */
    static String started(LoginActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void storedSessionOpensMenu() throws Exception {
        // User 1000 with xs-ann is a session the server accepts.
        Stage.signIn("1000", "xs-ann");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stage.waitFor(activity::isFinishing);
        assertEquals(Menu.class.getName(), started(activity));
        assertEquals(false, ((App) activity.getApplication()).appData.loginScreenShown);
    }

    @Test
    public void noSessionShowsLoginButton() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stage.waitFor(() -> activity.loginBtn.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(null, activity.browserLogin);
    }

    @Test
    public void lockedAccountOpensBrowser() throws Exception {
        // The server redirects account 2000's pages to /checkpoint/ because that account is
        // locked.
        Stage.signIn("2000", "xs-binh");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stage.waitFor(() -> activity.browserLogin != null && activity.browserLogin.dialog.isShowing());
        assertEquals("https://m.facebook.com", shadowOf(activity.browserLogin.webView).getLastLoadedUrl());
        activity.browserLogin.dialog.dismiss();
    }

    @Test
    public void noConnectionTellsTheUser() throws Exception {
        stage.server.stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stage.waitFor(() -> activity.loginBtn.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInThroughTheBrowserOpensMenu() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Stage.waitFor(() -> activity.loginBtn.getVisibility() == View.VISIBLE);
        activity.loginBtn.performClick();
        // These cookies play the part of a finished sign-in in the dialog; the test expects the
        // activity to read them and store xs.
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=1000");
        CookieManager.getInstance().setCookie("https://m.facebook.com", "xs=xs-ann");
        Stage.waitFor(activity::isFinishing);
        assertEquals(Menu.class.getName(), started(activity));
        assertEquals("xs-ann", new DataStore(activity).getUser().second);
        assertEquals(false, activity.browserLogin.dialog.isShowing());
    }
}
