package helpers;

import android.util.Log;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Pages the fetcher's list from the server with the stored session, keeps one entry per id,
 * caches it and shows it.
 */
public class FetchTask implements Runnable {
    public static final String[] QUERIES = {"FriendingCometOutgoingRequestsQuery", "FriendingCometIncomingRequestsQuery"};
    public final FriendFetcher fetcher;
    public final Set<String> seen;

    public FetchTask(FriendFetcher fetcher, Set<String> seen) {
        this.fetcher = fetcher;
        this.seen = seen;
    }

    @Override
    public void run() {
        FriendListListener listener = fetcher.listener;
        DataStore store = new DataStore(fetcher.context);
        Pair<String, String> user = store.getUser();
        JSONArray nodes = new JSONArray();
        ArrayList<Friend> friends = new ArrayList<>();
        listener.showProgress(10, "Loading requests...");
        try {
            String dtsg = store.fetchDtsg();
            String cursor = "";
            JSONObject page;
            do {
                Connection.Response response = Jsoup.connect(DataStore.url("https://www.facebook.com/api/graphql/"))
                        .cookie("c_user", user.first).cookie("xs", user.second)
                        .data("fb_dtsg", dtsg).data("av", user.first)
                        .data("fb_api_req_friendly_name", QUERIES[fetcher.type])
                        .data("variables", new JSONObject().put("cursor", cursor).toString())
                        .method(Connection.Method.POST).ignoreContentType(true).execute();
                page = new JSONObject(response.body()).getJSONObject("data");
                JSONArray requests = page.getJSONArray("requests");
                for (int i = 0; i < requests.length(); i++) {
                    JSONObject node = requests.getJSONObject(i);
                    if (seen.add(node.getString("id"))) {
                        nodes.put(node);
                        friends.add(new Friend(node));
                    }
                }
                listener.showProgress(50, friends.size() + " requests loaded");
                cursor = page.getString("end_cursor");
            } while (page.getBoolean("has_next_page"));
            store.setValue(user.first + "fr_list_data" + fetcher.type, nodes.toString());
        } catch (IOException | JSONException | NumberFormatException e) {
            Log.e("FetchTask", "The list could not be loaded", e);
        }
        listener.showFriends(friends);
    }
}
