package helpers;

import java.util.Comparator;

/** Oldest request first. */
public class OldestFirstComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend a, Friend b) {
        return Long.compare(a.time, b.time);
    }
}
