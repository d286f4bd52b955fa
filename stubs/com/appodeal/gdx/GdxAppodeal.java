// Stand-in for Appodeal's libGDX ads plugin (Android only, not served): no ad is shown,
// every ad counts as loaded and a rewarded video counts as watched.
package com.appodeal.gdx;

import com.appodeal.gdx.callbacks.RewardedVideoCallback;

public class GdxAppodeal {
    public static final int REWARDED_VIDEO = 128;
    private static RewardedVideoCallback rewardedVideoCallbacks;

    public static void setRewardedVideoCallbacks(RewardedVideoCallback callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static boolean isLoaded(int adType) {
        // Always true in this stub; the real plugin answers whether an ad has loaded.
        return true;
    }

    public static void show(int adType) {
        // Here the callbacks fire at once with no ad shown; the real plugin calls them as the
        // video plays and ends.
        if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoShown();
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
            rewardedVideoCallbacks.onRewardedVideoClosed();
        }
    }
}
