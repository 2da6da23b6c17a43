/*
 * Turns a jump ad event into labelled name:value strings when the tracker is constructed. An event
 * that is a FeatureAdBuilder also adds its frequency-limit settings and the shown count. getParams
 * returns the list itself, not a copy.
 */
package tracker;

import java.util.ArrayList;
import java.util.List;

import ads.shower.FeatureAdBuilder;
import ads.shower.JumpAdEvent;

/**
 * Debug record of the run parameters of the last in-app jump ad request; a frequency-capped
 * request adds its counters.
 */
public class JumpAdTracker {

    private final List<String> params = new ArrayList<>();

    public JumpAdTracker(String group, JumpAdEvent event) {
        params.add("group:" + group);
        params.add("finishOnClose:" + event.isFinishOnClose());
        params.add("giftEnabled:" + event.isGiftEnabled());
        if (event instanceof FeatureAdBuilder) {
            FeatureAdBuilder builder = (FeatureAdBuilder) event;
            // Key and group are joined with no separator, so key "main" and group "X" give
            // "placementKey:mainX".
            params.add("placementKey:" + builder.getPlacementKey() + builder.getGroup());
            params.add("useFrequencyLimit:" + builder.isUseFrequencyLimit());
            params.add("period:" + builder.getPeriod());
            params.add("firstLimit:" + builder.getFirstLimit());
            params.add("limitOverride:" + builder.getLimitOverride());
            params.add("increment:" + builder.getIncrement());
            // This count comes from a static method, so it is shared across builders and does not
            // belong to this event.
            params.add("sessionShownCount:" + FeatureAdBuilder.getSessionShownCount());
        }
    }

    public List<String> getParams() {
        return params;
    }
}
