/*
 * Lets SelbeLorDetector sort candidates so suppression starts from the highest-scoring remaining
 * box.
 */
package app.selbelor.model;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders score entries by descending score.
 */
public final class ScoreComparator implements Comparator<Map.Entry<Integer, Float>> {

    @Override
    public int compare(Map.Entry<Integer, Float> l, Map.Entry<Integer, Float> r) {
        return r.getValue().compareTo(l.getValue());
    }
}
