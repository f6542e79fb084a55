package helpers;

import android.content.Context;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;

/**
 * The stored session (c_user and xs cookies), the profile read from the signed-in page and the
 * cached request lists, kept in Prefs.
 */
public class DataStore {
    public final Prefs prefs;

    public DataStore(Context context) {
        prefs = Prefs.getInstance(context);
    }

    /**
     * Points a URL that the code names at the address in the system property "standin.url" (its
     * scheme and host), when that is set; otherwise the URL stays as it is.
     */
    public static String url(String address) {
        String standIn = System.getProperty("standin.url");
        return standIn == null ? address : address.replaceFirst("^https?://[^/]+", standIn);
    }

    /** The stored text, or "null" when nothing is stored under the key. */
    public String getValue(String key) {
        return prefs.preferences.getString(key, "null");
    }

    public void setValue(String key, String value) {
        prefs.preferences.edit().putString(key, value).apply();
    }

    /** The session cookies: c_user first, xs second. */
    public Pair<String, String> getUser() {
        return new Pair<>(getValue("c_user"), getValue("xs"));
    }

    /**
     * Reads the signed-in page with the stored cookies and gives its fb_dtsg token, "Account
     * locked" for a checkpoint, or "" when the page holds no token or can't be read. Stores the
     * page's name and picture under c_user + "name" and c_user + "dp".
     */
    public String fetchDtsg() {
        String userId = getValue("c_user");
        // Throws NumberFormatException when no numeric c_user is stored.
        Long.parseLong(userId);
        try {
            Document page = Jsoup.connect(url("https://www.facebook.com/"))
                    .cookie("c_user", userId).cookie("xs", getValue("xs")).get();
            if (page.location().contains("checkpoint")) {
                return "Account locked";
            }
            Element picture = page.selectFirst("img.profpic");
            if (picture != null) {
                setValue(userId + "name", picture.attr("alt"));
                setValue(userId + "dp", picture.absUrl("src"));
            }
            Element token = page.selectFirst("input[name=fb_dtsg]");
            return token == null ? "" : token.val();
        } catch (IOException e) {
            return "";
        }
    }

    /** Takes the person with this id off the cached list of the given type. */
    public void markHandled(String id, int type) throws JSONException {
        String key = getValue("c_user") + "fr_list_data" + type;
        JSONArray list = new JSONArray(getValue(key));
        for (int i = list.length() - 1; i >= 0; i--) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                list.remove(i);
            }
        }
        setValue(key, list.toString());
    }
}
