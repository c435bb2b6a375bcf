/*
 * Callback told when an ad chain has finished showing its ads.
 */
package cn.valsatro.admod;

public interface AdsListener
{
    void onAfterCloseAd ();
}
