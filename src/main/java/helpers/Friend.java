package helpers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A person on a request list, as the server and the cache write it.
 */
public class Friend implements Serializable {
    public String id, name, gender, picture;
    public int mutual;
    /** When the request was sent, in seconds. */
    public long time;

    public Friend(JSONObject node) throws JSONException {
        id = node.getString("id");
        name = node.getString("name");
        gender = node.getString("gender");
        picture = node.getString("picture");
        mutual = node.getInt("mutual");
        time = node.getLong("time");
    }
}
