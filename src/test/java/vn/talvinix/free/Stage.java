/*
 * Used as a JUnit @Rule: before builds a SocialNetworkServer from stubs/network.txt on a free port
 * and publishes its URL in the standin.url system property, and after stops that server.
 */
package vn.talvinix.free;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import helpers.DataStore;
import helpers.Prefs;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubs.SocialNetworkServer;

/** Test helpers: a fresh stand-in server and app state for each test, a stored session, and waiting on the main looper. */
public class Stage extends ExternalResource {
    public SocialNetworkServer server;

    @Override
    public void before() throws IOException {
        // Clears these static fields so that objects set by an earlier test are not reused.
        Prefs.instance = null;
        ConsentHelper.instance = null;
        server = new SocialNetworkServer("stubs/network.txt");
        System.setProperty("standin.url", server.url());
    }

    @Override
    public void after() {
        server.stop();
    }

    public static DataStore signIn(String userId, String xs) {
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        store.setValue("c_user", userId);
        store.setValue("xs", xs);
        return store;
    }

    /** Runs what background threads post to the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 500 rounds of 20 ms, about ten seconds, before failing; the looper is
        // idled before each check, so a condition that is already met costs no sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
