package app.ads;

import com.prisario.equalizer.R;

/**
 * String resource ids of the ad area.
 */
public abstract class AdResources {
    public static int appId = R.string.ads_app_id;
    public static int adVersion = R.string.ads_version;
    public static int rewardTip = R.string.ads_reward_tip;
    public static int openFailedHint = R.string.ads_open_failed_hint;
}
