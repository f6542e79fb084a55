/*
 * Checks where the menu grid and the home screen send the user, by clicking views and reading the
 * intent that each click started. The home test signs in and calls fetchDtsg before building
 * MainActivity, so the name the server gives is already stored when the screen reads it.
 */
package vn.talvinix.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.friend.request.manager.free.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public Stage stage = new Stage();

    /**
     * Returns the next started intent, or null if the click started none; Robolectric removes that
     * intent from its queue, so each tap sees only its own.
     */
    static Intent tap(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuEntriesOpenHomeAndShare() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        // Lets posted work run before the grid's children are read with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, menu.menuAdapter.getItemCount());
        assertEquals("Friend Request", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals(MainActivity.class.getName(), tap(menu, grid.getChildAt(0)).getComponent().getClassName());
        // Child 6 is the share entry: it starts an ACTION_SEND intent that carries the store link,
        // with no activity component.
        Intent share = tap(menu, grid.getChildAt(6));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=vn.friend.request.manager.free",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeShowsTheStoredNameAndOpensEachScreen() {
        Stage.signIn("1000", "xs-ann").fetchDtsg();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ann Tran", home.nameText.getText().toString());
        assertEquals(cancel_request.class.getName(), tap(home, home.findViewById(R.id.out_card)).getComponent().getClassName());
        assertEquals(IncomigList.class.getName(), tap(home, home.findViewById(R.id.in_card)).getComponent().getClassName());
        assertEquals(AddFriendActivity.class.getName(), tap(home, home.findViewById(R.id.add_fr)).getComponent().getClassName());
        assertEquals("market://details?id=vn.friend.request.manager.free", tap(home, home.findViewById(R.id.rate)).getDataString());
        assertEquals("market://search?q=pub:SamplePublisher", tap(home, home.findViewById(R.id.ad)).getDataString());
        assertEquals("https://m.facebook.com/profile.php", tap(home, home.profileLayout).getDataString());
    }
}
