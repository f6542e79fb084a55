package helpers;

import java.util.Comparator;

/** Fewest mutual friends first. */
public class MutualAscendingComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend a, Friend b) {
        return Integer.compare(a.mutual, b.mutual);
    }
}
