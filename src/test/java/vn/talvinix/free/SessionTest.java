/*
 * Tests DataStore's session calls against the server from the Stage rule, and the four Friend
 * comparators. fetchDtsg is checked with a valid, a stale, a locked and a missing session, and
 * markHandled with removing one id from a cached list.
 */
package vn.talvinix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import helpers.DataStore;
import helpers.Friend;
import helpers.MutualAscendingComparator;
import helpers.MutualDescendingComparator;
import helpers.OldestFirstComparator;
import helpers.RecentFirstComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public Stage stage = new Stage();

    @Test
    public void fetchDtsgGivesTheTokenAndStoresTheProfile() {
        DataStore store = Stage.signIn("1000", "xs-ann");
        // The token is a random UUID made when the server is built, so it can only be read back
        // from server.accounts.
        assertEquals(stage.server.accounts.get("1000").token, store.fetchDtsg());
        assertEquals("Ann Tran", store.getValue("1000name"));
        assertEquals(stage.server.url() + "/pictures/1000.jpg", store.getValue("1000dp"));
        Stage.signIn("1000", "wrong");
        assertEquals("", store.fetchDtsg());
    }

    @Test
    public void fetchDtsgSaysLockedAccounts() {
        assertEquals("Account locked", Stage.signIn("2000", "xs-binh").fetchDtsg());
    }

    @Test
    public void fetchDtsgWithoutSessionThrows() {
        // signIn stores the text "null" for both values, and the test expects fetchDtsg to reject
        // that with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> Stage.signIn("null", "null").fetchDtsg());
    }

    @Test
    public void markHandledTakesThePersonOffTheCachedList() throws Exception {
        DataStore store = Stage.signIn("1000", "xs-ann");
        store.setValue("1000fr_list_data0", "[{\"id\":\"4001\"},{\"id\":\"4002\"}]");
        store.markHandled("4001", 0);
        assertEquals("[{\"id\":\"4002\"}]", store.getValue("1000fr_list_data0"));
    }

    @Test
    public void comparatorsOrderByMutualFriendsAndTime() throws Exception {
        // Worked orders: by mutual friends the order is b(1), a(5), c(9), and by time it is
        // b(100), c(200), a(300); the descending and recent-first comparators reverse these.
        Friend a = friend("a", 5, 300), b = friend("b", 1, 100), c = friend("c", 9, 200);
        assertEquals("bac", sorted(new MutualAscendingComparator(), a, b, c));
        assertEquals("cab", sorted(new MutualDescendingComparator(), a, b, c));
        assertEquals("bca", sorted(new OldestFirstComparator(), a, b, c));
        assertEquals("acb", sorted(new RecentFirstComparator(), a, b, c));
    }

    static Friend friend(String id, int mutual, long time) throws Exception {
        return new Friend(new JSONObject().put("id", id).put("name", id).put("gender", "MALE")
                .put("picture", "").put("mutual", mutual).put("time", time));
    }

    static String sorted(Comparator<Friend> order, Friend... friends) {
        // Copies the friends into an ArrayList, because List.of is immutable and sorting it would
        // throw UnsupportedOperationException.
        List<Friend> list = new ArrayList<>(List.of(friends));
        list.sort(order);
        StringBuilder ids = new StringBuilder();
        list.forEach(f -> ids.append(f.id));
        return ids.toString();
    }
}
