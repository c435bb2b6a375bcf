// Stand-in for the ad SDK's RewardedVideoAd: a load answers later on the main looper; show()
// reports opened and started and opens AdActivity, whose finish reports completed, rewarded and
// closed.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        AdActivity.answerLoad(adUnitId, new AdActivity.LoadCallback() {
            @Override
            public void onLoaded() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs the whole open-to-close sequence even when nothing is loaded and always rewards. The
     * SDK shows nothing when unloaded and rewards only a watched video.
     */
    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        AdActivity.open(context, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
    }
}
