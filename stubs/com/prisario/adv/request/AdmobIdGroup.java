// Stand-in for the maker's ad request library (com.prisario.adv.request.AdmobIdGroup), which is not
// in the tree: one named ad-unit group. Types: 1 banner, 2 interstitial, 4 native, 5 rewarded,
// 6 app-open, 8 list native.
package com.prisario.adv.request;

import com.google.android.gms.ads.AdFormat;

public class AdmobIdGroup {
    private final String name;
    private final int type;
    private final String id;

    public AdmobIdGroup(String name, int type, String id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The ad unit id. */
    public String getId() {
        return id;
    }

    public AdFormat getAdFormat() {
        switch (type) {
            case 1:
                return AdFormat.BANNER;
            case 2:
                return AdFormat.INTERSTITIAL;
            case 5:
                return AdFormat.REWARDED;
            case 6:
                return AdFormat.APP_OPEN_AD;
            default:
                return AdFormat.NATIVE;
        }
    }
}
