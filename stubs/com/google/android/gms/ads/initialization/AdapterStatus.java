// Stand-in for Google Mobile Ads' AdapterStatus (not served to this build).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State {NOT_READY, READY}

    State getInitializationState();
}
