package tracker;

import java.util.ArrayList;
import java.util.List;

import ads.shower.EnterAdEvent;

/**
 * Debug record of the run parameters of the last entry ad request.
 */
public class EnterAdTracker {

    private final List<String> params = new ArrayList<>();

    public EnterAdTracker(String group, EnterAdEvent event) {
        params.add("group:" + group);
        params.add("enabled:" + event.isEnabled());
    }

    public List<String> getParams() {
        return params;
    }
}
