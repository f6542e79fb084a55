package helpers;

import java.util.List;

/**
 * A list screen: shows a list of people and the progress of loading it.
 */
public interface FriendListListener {
    void showFriends(List<Friend> friends);

    void showProgress(int progress, String message);
}
