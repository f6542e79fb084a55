package helpers;

import java.util.Comparator;

/** Most mutual friends first. */
public class MutualDescendingComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend a, Friend b) {
        return Integer.compare(b.mutual, a.mutual);
    }
}
