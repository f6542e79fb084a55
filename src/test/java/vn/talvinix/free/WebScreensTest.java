/*
 * Tests the two web-view screens, cancel_request and AddFriendActivity, without a server. Button
 * clicks are checked through the JavaScript that the shadow WebView last evaluated. The page's
 * replies are fed in by hand, either as the script callback's value or as console messages passed
 * to the screen's WebChromeClient. Toasts and button visibility show how each screen reacts.
 */
package vn.talvinix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import helpers.Prefs;
import helpers.ScriptResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.friend.request.manager.free.R;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Only Prefs is reset here, since this class has no Stage rule.
     */
    @Before
    public void setUp() {
        Prefs.instance = null;
    }

    static void console(WebView web, String message) {
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
    }

    @Test
    public void cancelRequestRunsItsScriptsAndGuardsTheSecondCancel() {
        cancel_request screen = Robolectric.buildActivity(cancel_request.class).setup().get();
        screen.loadButton.performClick();
        assertEquals(screen.loadScript, shadowOf(screen.webView).getLastEvaluatedJavascript());
        screen.cancelButton.performClick();
        assertEquals(screen.cancelScript, shadowOf(screen.webView).getLastEvaluatedJavascript());
        assertTrue(shadowOf(screen.webView).getLastEvaluatedJavascriptCallback() instanceof ScriptResultCallback);
        assertEquals(0, shadowOf(screen.webView).getReloadInvocations());
        // The callback's answer of "null" is expected to cause exactly one reload.
        shadowOf(screen.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(1, shadowOf(screen.webView).getReloadInvocations());
        console(screen.webView, "12 sent requests are canceled");
        assertEquals("12 sent requests are canceled", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the next assertNull shows that an unrelated message makes
        // no toast.
        ShadowToast.reset();
        console(screen.webView, "unrelated");
        assertNull(ShadowToast.getTextOfLatestToast());
        // After a second load and cancel, loadScript must still be the last evaluated script, so
        // cancelScript is not run again and a "Please wait" toast appears instead.
        screen.loadButton.performClick();
        screen.cancelButton.performClick();
        assertEquals(screen.loadScript, shadowOf(screen.webView).getLastEvaluatedJavascript());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait"));
    }

    @Test
    public void addFriendsRunsAndStops() {
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        screen.addButton.performClick();
        assertEquals(screen.addScript, shadowOf(screen.webView).getLastEvaluatedJavascript());
        console(screen.webView, "start");
        assertEquals(View.VISIBLE, screen.stopButton.getVisibility());
        assertEquals(View.GONE, screen.addButton.getVisibility());
        console(screen.webView, "3 of 20 requests are sent");
        assertEquals("3 of 20 requests are sent", screen.countText.getText().toString());
        screen.stopButton.performClick();
        assertEquals(1, shadowOf(screen.webView).getReloadInvocations());
        assertEquals(View.GONE, screen.stopButton.getVisibility());
        assertEquals(View.VISIBLE, screen.addButton.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.back);
        assertEquals("Can not go back", ShadowToast.getTextOfLatestToast());
    }
}
