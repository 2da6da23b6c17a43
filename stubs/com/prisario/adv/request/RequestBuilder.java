// Stand-in for the maker's ad request library (com.prisario.adv.request.RequestBuilder), which is
// not in the tree: the registry of the app's named ad-unit groups and the request checks. The
// checks ask the policy the app registers (setRequestPolicy); without one every known group passes.
package com.prisario.adv.request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    /** Decides whether an ad may be requested; flag is -1 (unset), 0 or 1 (full-screen flag). */
    public interface RequestPolicy {
        boolean allows(String name, int type, String label, int flag);
    }

    private static final Map<String, AdmobIdGroup> GROUPS = new LinkedHashMap<>();
    private static RequestPolicy policy;

    static {
        add("ADMOB_BANNER", 1);
        add("ADMOB_INTERSTITIAL_MAIN", 2);
        add("ADMOB_INTERSTITIAL_EXIT", 2);
        add("ADMOB_INTERSTITIAL_FEATURES", 2);
        add("ADMOB_APP_OPEN", 6);
        add("ADMOB_NATIVE", 4);
        add("ADMOB_NATIVE_EXIT", 4);
    }

    private static void add(String name, int type) {
        GROUPS.put(name, new AdmobIdGroup(name, type, "stand-in/" + name.toLowerCase()));
    }

    public static void setRequestPolicy(RequestPolicy requestPolicy) {
        policy = requestPolicy;
    }

    public static AdmobIdGroup getGroup(String name) {
        return name == null ? null : GROUPS.get(name);
    }

    public static AdmobIdGroup getGroupByAdUnitId(String adUnitId) {
        for (AdmobIdGroup group : GROUPS.values()) {
            if (group.getId().equals(adUnitId)) return group;
        }
        return null;
    }

    public static Map<String, AdmobIdGroup> getAdmobIdGroups() {
        return Collections.unmodifiableMap(GROUPS);
    }

    /** True when the group exists and, if an ad unit id is given, has that id. */
    public static boolean hasAdmobId(String name, String adUnitId) {
        AdmobIdGroup group = getGroup(name);
        return group != null && (adUnitId == null || adUnitId.equals(group.getId()));
    }

    public static boolean isRequestAllowed(String name, String label) {
        return isGroupRequestAllowed(getGroup(name), label);
    }

    public static boolean isGroupRequestAllowed(AdmobIdGroup group, String label) {
        return group != null && allows(group.getName(), group.getType(), label, -1);
    }

    /** A check by ad type alone, for requests not tied to a named group. */
    public static boolean canRequest(int type, String label) {
        return allows(null, type, label, -1);
    }

    public static boolean canRequestLimited(String name, String label, int flag) {
        AdmobIdGroup group = getGroup(name);
        return group != null && allows(name, group.getType(), label, flag);
    }

    private static boolean allows(String name, int type, String label, int flag) {
        return policy == null || policy.allows(name, type, label, flag);
    }
}
