package helpers;

import java.util.Comparator;

/** Most recent request first. */
public class RecentFirstComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend a, Friend b) {
        return Long.compare(b.time, a.time);
    }
}
