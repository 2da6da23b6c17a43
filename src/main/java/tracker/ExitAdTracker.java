/*
 * Turns the group and four flags of an exit ad event into labelled name:value strings, in a fixed
 * order, when the tracker is constructed. getParams returns that same list, not a copy.
 */
package tracker;

import java.util.ArrayList;
import java.util.List;

import ads.shower.ExitAdEvent;

/**
 * Debug record of the run parameters of the last exit ad request.
 */
public class ExitAdTracker {

    private final List<String> params = new ArrayList<>();

    public ExitAdTracker(String group, ExitAdEvent event) {
        params.add("group:" + group);
        params.add("enabled:" + event.isEnabled());
        params.add("showSystemAd:" + event.isShowSystemAd());
        params.add("fallbackEnabled:" + event.isFallbackEnabled());
        // The darkStyle entry comes from the event's config object, not from the event itself.
        params.add("darkStyle:" + event.getConfig().isEnabled());
    }

    public List<String> getParams() {
        return params;
    }
}
