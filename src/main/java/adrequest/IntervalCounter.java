package adrequest;

/**
 * Counts the intervals since the last random gift dialog; AdvManager.showAdOrRun compares it with
 * the gift dialog interval and resets it once a gift was shown.
 */
public final class IntervalCounter {

    private static int intervalCount;

    private IntervalCounter() {
    }

    public static int getIntervalCount() {
        return intervalCount;
    }

    public static void setIntervalCount(int count) {
        intervalCount = count;
    }
}
