// Stand-in for the ad SDK's banner view: loadAd shows a plain bar of banner height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

public class AdView extends android.view.View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request, size and unit id, whereas the SDK fetches an ad and throws if either is
     * unset.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(255, 183, 77));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getSuggestedMinimumHeight());
    }
}
