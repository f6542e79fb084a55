package helpers;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import vn.talvinix.free.IncomigList;

/**
 * Serves one list screen: IncomigList shows list 1 (incoming), any other screen list 0
 * (outgoing).
 */
public class FriendFetcher {
    public final FriendListListener listener;
    public final Context context;
    public final int type;

    public FriendFetcher(FriendListListener listener) {
        this.listener = listener;
        context = (Context) listener;
        type = listener instanceof IncomigList ? 1 : 0;
    }

    /** Shows the list cached under c_user + "fr_list_data" + type. */
    public void loadCached(int type) {
        DataStore store = new DataStore(context);
        ArrayList<Friend> friends = new ArrayList<>();
        try {
            JSONArray nodes = new JSONArray(store.getValue(store.getUser().first + "fr_list_data" + type));
            for (int i = 0; i < nodes.length(); i++) {
                friends.add(new Friend(nodes.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.showFriends(friends);
    }
}
