// Stand-in for the ad SDK's InterstitialAd: a load answers later on the main looper, and show()
// opens AdActivity, whose finish reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A missing unit id fails through the listener here, whereas the SDK throws on loadAd.
     */
    public void loadAd(AdRequest request) {
        AdActivity.answerLoad(adUnitId, new AdActivity.LoadCallback() {
            @Override
            public void onLoaded() {
                loaded = true;
                adListener.onAdLoaded();
            }

            @Override
            public void onFailed(int errorCode) {
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        AdActivity.open(context, new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
