/*
 * Runs Main, the screen that cancels, accepts or deletes friend requests one by one, against the
 * server from the Stage rule. It checks the server's lists, the cached list in DataStore and the
 * log shown to the user. setUp signs in as 1000 and fills both cached lists. start passes the
 * chosen people and the run type as intent extras, and run then waits until the log begins with
 * "Well done!". Type 0 works on outgoing requests and cache key 1000fr_list_data0, while types 1
 * and 2 work on incoming ones and 1000fr_list_data1.
 */
package vn.talvinix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import helpers.DataStore;
import helpers.Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Holds five ids that mix outgoing (4001, 4002) and incoming (3001, 3002) requests with 7, so
     * each test can see that only the handled ids are dropped.
     */
    static final String CACHE = "[{\"id\":\"4001\"},{\"id\":\"4002\"},{\"id\":\"3001\"},{\"id\":\"3002\"},{\"id\":\"7\"}]";

    @Rule
    public Stage stage = new Stage();
    DataStore store;

    @Before
    public void setUp() throws Exception {
        store = Stage.signIn("1000", "xs-ann");
        store.setValue("1000fr_list_data0", CACHE);
        store.setValue("1000fr_list_data1", CACHE);
    }

    static Main start(int type, String... people) throws Exception {
        ArrayList<Friend> list = new ArrayList<>();
        for (String name : people) {
            // Each entry is "id:name", so a name holding a colon would be cut at it; the other
            // Friend fields get fixed values.
            list.add(new Friend(new JSONObject().put("id", name.split(":")[0]).put("name", name.split(":")[1])
                    .put("gender", "MALE").put("picture", "").put("mutual", 0).put("time", 0)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("sList", list).putExtra("type", type);
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    static Main run(int type, String... people) throws Exception {
        Main main = start(type, people);
        Stage.waitFor(() -> main.logBuffer.startsWith("Well done!"));
        return main;
    }

    @Test
    public void cancelRunTakesPeopleOffTheServerAndTheCache() throws Exception {
        Main main = run(0, "4001:Minh Ly", "4002:Nga Ha");
        assertEquals(List.of("4003"), stage.server.ids("1000", "outgoing"));
        assertEquals("[{\"id\":\"3001\"},{\"id\":\"3002\"},{\"id\":\"7\"}]", store.getValue("1000fr_list_data0"));
        // The log lists the newest entry first: "Well done!" leads, "You selected 2 people" comes
        // last, and "1 left" sits between the two people.
        assertEquals("Well done! your job is finished\n\n"
                + "Friend request of Nga Ha is successfully canceled\n"
                + "Canceling friend request of Nga Ha\n"
                + "1 left\n\n"
                + "Friend request of Minh Ly is successfully canceled\n"
                + "Canceling friend request of Minh Ly\n"
                + "You selected 2 people\n", main.logView.getText().toString());
        assertEquals("Go To Home", main.stopButton.getText().toString());
    }

    @Test
    public void acceptAndDeleteRunsTakePeopleOffTheIncomingList() throws Exception {
        assertTrue(run(1, "3001:Chi Pham").logBuffer.contains("Friend request of Chi Pham is successfully accepted"));
        assertTrue(run(2, "3002:Dung Vo").logBuffer.contains("Friend request of Dung Vo is successfully deleted"));
        assertEquals(List.of("3003", "3004", "3005"), stage.server.ids("1000", "incoming"));
        assertEquals("[{\"id\":\"4001\"},{\"id\":\"4002\"},{\"id\":\"7\"}]", store.getValue("1000fr_list_data1"));
    }

    @Test
    public void wrongSessionLogsErrorsAndChangesNothing() throws Exception {
        // This replaces the xs written in setUp, so the server finds no signed-in account and
        // answers every mutation with 403.
        Stage.signIn("1000", "stale");
        Main main = run(0, "4001:Minh Ly", "4002:Nga Ha");
        assertTrue(main.logBuffer.contains("Error while removing Friend request of Minh Ly\n"));
        assertTrue(main.logBuffer.contains("Error while removing Friend request of Nga Ha\n"));
        assertEquals(List.of("4001", "4002", "4003"), stage.server.ids("1000", "outgoing"));
        assertEquals(CACHE, store.getValue("1000fr_list_data0"));
    }

    @Test
    public void stopReturnsToTheList() throws Exception {
        Main cancel = start(0, "4001:Minh Ly");
        cancel.stopButton.performClick();
        assertEquals(OutGoingList.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cancel.isFinishing());
        Main accept = start(1, "3001:Chi Pham");
        accept.stopButton.performClick();
        assertEquals(IncomigList.class.getName(), shadowOf(accept).getNextStartedActivity().getComponent().getClassName());
    }
}
