package vn.talvinix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import helpers.ActionGuard;
import helpers.DataStore;
import helpers.FriendAdapter;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public Stage stage = new Stage();
    DataStore store;

    @Before
    public void setUp() throws Exception {
        store = Stage.signIn("1000", "xs-ann");
    }

    static String names(FriendAdapter adapter) {
        StringBuilder names = new StringBuilder();
        adapter.friends.forEach(f -> names.append(f.name.charAt(0)));
        return names.toString();
    }

    static String select(Spinner spinner, int position, Activity activity) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return names(activity instanceof IncomigList ? ((IncomigList) activity).adapter : ((OutGoingList) activity).adapter);
    }

    static Intent press(Activity activity, View button) {
        ShadowToast.reset();
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertHandsOn(Intent intent, int type, int people) {
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", -1));
        assertEquals(people, ((List<?>) intent.getSerializableExtra("sList")).size());
    }

    @Test
    public void incomingOpensWithoutCacheFetchesAndCaches() throws Exception {
        IncomigList list = Robolectric.buildActivity(IncomigList.class).setup().get();
        Stage.waitFor(() -> list.adapter.getItemCount() == 5);
        assertEquals("Count : 5", list.friendsCountText.getText().toString());
        assertEquals(5, new JSONArray(store.getValue("1000fr_list_data1")).length());
    }

    @Test
    public void incomingOpensFromCacheAndUpdates() throws Exception {
        store.setValue("1000fr_list_data1", "[{\"id\":\"9\",\"name\":\"Zed\",\"gender\":\"MALE\",\"mutual\":1,\"time\":1,\"picture\":\"\"}]");
        IncomigList list = Robolectric.buildActivity(IncomigList.class).setup().get();
        Stage.waitFor(() -> list.adapter.getItemCount() == 1);
        list.updateLayout.performClick();
        Stage.waitFor(() -> list.adapter.getItemCount() == 5);
    }

    @Test
    public void incomingSortsAndFilters() throws Exception {
        IncomigList list = Robolectric.buildActivity(IncomigList.class).setup().get();
        Stage.waitFor(() -> list.adapter.getItemCount() == 5);
        assertEquals("LDHCK", select(list.sortSpinner, 0, list));
        assertEquals("KCHDL", select(list.sortSpinner, 1, list));
        assertEquals("HLCKD", select(list.sortSpinner, 3, list));
        assertEquals("DKCLH", select(list.sortSpinner, 2, list));
        assertEquals("CLH", select(list.filterSpinner, 1, list));
        assertEquals("Count : 3", list.friendsCountText.getText().toString());
        assertEquals("DK", select(list.filterSpinner, 2, list));
        assertEquals("DKCLH", select(list.filterSpinner, 0, list));
    }

    @Test
    public void incomingSelectsAndHandsOnToMain() throws Exception {
        IncomigList list = Robolectric.buildActivity(IncomigList.class).setup().get();
        Stage.waitFor(() -> list.adapter.getItemCount() == 5);
        list.selectAllBox.performClick();
        assertEquals(5, list.adapter.selectedItems.size());
        assertHandsOn(press(list, list.acceptButton), 1, 5);
        assertHandsOn(press(list, list.deleteButton), 2, 5);
        list.selectAllBox.performClick();
        assertEquals(0, list.adapter.selectedItems.size());
        assertNull(press(list, list.acceptButton));
        assertEquals("No one is selected", ShadowToast.getTextOfLatestToast());
        list.recyclerView.getChildAt(0).performClick();
        new ActionGuard(list).recordAction();
        assertNull(press(list, list.deleteButton));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait 5 min"));
    }

    @Test
    public void outgoingFetchesSortsSelectsAndHandsOnToMain() throws Exception {
        OutGoingList list = Robolectric.buildActivity(OutGoingList.class).setup().get();
        Stage.waitFor(() -> list.adapter.getItemCount() == 3);
        assertEquals(3, new JSONArray(store.getValue("1000fr_list_data0")).length());
        assertEquals("PMN", select(list.sortSpinner, 0, list));
        assertEquals("NMP", select(list.sortSpinner, 1, list));
        assertEquals("NMP", select(list.sortSpinner, 3, list));
        assertEquals("PMN", select(list.sortSpinner, 2, list));
        assertNull(press(list, list.unfriendButton));
        assertEquals("No one is selected", ShadowToast.getTextOfLatestToast());
        list.recyclerView.getChildAt(0).performClick();
        assertEquals("P", names(new FriendAdapter(list.adapter.selectedItems, list, 0)));
        list.selectAllCheckBox.performClick();
        assertHandsOn(press(list, list.unfriendButton), 0, 3);
    }

    @Test
    public void outgoingOpensFromCacheUpdatesAndIsGuarded() throws Exception {
        store.setValue("1000fr_list_data0", "[{\"id\":\"9\",\"name\":\"Zed\",\"gender\":\"MALE\",\"mutual\":1,\"time\":1,\"picture\":\"\"}]");
        OutGoingList list = Robolectric.buildActivity(OutGoingList.class).setup().get();
        Stage.waitFor(() -> list.adapter.getItemCount() == 1);
        list.updateButtonLayout.performClick();
        Stage.waitFor(() -> list.adapter.getItemCount() == 3);
        list.selectAllCheckBox.performClick();
        new ActionGuard(list).recordAction();
        assertNull(press(list, list.unfriendButton));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait 5 min"));
    }

    @Test
    public void guardBlocksUntilTheCoolDownHasPassed() {
        ActionGuard guard = new ActionGuard(RuntimeEnvironment.getApplication());
        assertFalse(guard.isBlocked());
        guard.recordAction();
        assertTrue(guard.isBlocked());
        store.prefs.preferences.edit().putLong("last_action", System.currentTimeMillis() - ActionGuard.COOL_DOWN_MILLIS - 1).apply();
        assertFalse(guard.isBlocked());
    }
}
