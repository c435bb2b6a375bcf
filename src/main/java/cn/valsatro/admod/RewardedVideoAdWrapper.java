/*
 * Wraps one rewarded video ad unit so an AdChain can move it from Unload through Loading to Loaded
 * or Failed, and be told when it can be shown or has finished. load() does not request the ad
 * itself. It marks the wrapper Loading and broadcasts an "onLoad" event through a
 * LocalBroadcastManager to one RewardedVideoAdLoader shared by all wrappers. addWrapper creates
 * that loader, so it runs before startReceiving registers it. The SDK callbacks then set the
 * status, broadcast "onFinished", and hand the wrapper back to the chain through show or close.
 */
package cn.valsatro.admod;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoAdWrapper implements IAdWrapper, RewardedVideoAdListener {
    private AdChain chain = null;
    private String adUnitId = null;
    private Context mContext = null;
    private String mName = null;
    private RewardedVideoAd rewardedVideoAd = null;
    private AdStatus adStatus = AdStatus.Unload;

    /**
     * The broadcast manager and loader are shared by every wrapper; broadcastManager is non-null
     * only between startReceiving and cancel, and sendEvent drops events outside that window.
     */
    static private LocalBroadcastManager broadcastManager = null;
    static private RewardedVideoAdLoader loader = null;
    /**
     * These process-wide counters appear only in log messages.
     */
    static private int loadedCount = 0;
    static private int openedCount = 0;

    /**
     * Creates the single shared loader on the first call; every later wrapper is added to that
     * same loader.
     */
    static void addWrapper(RewardedVideoAdWrapper wrapper){
        if(loader == null){
            loader = new RewardedVideoAdLoader();
        }
        loader.add(wrapper);
    }

    /**
     * The null check turns repeated calls into no-ops until cancel runs. The action is the package
     * name plus the loader's class name, the same string sendEvent builds, so the loader receives
     * these events.
     */
    static void startReceiving(Context cxt){
        if(broadcastManager == null){
            broadcastManager = LocalBroadcastManager.getInstance(cxt);
            IntentFilter filter = new IntentFilter();
            filter.addAction(cxt.getPackageName() + "." + RewardedVideoAdLoader.class.getName());
            broadcastManager.registerReceiver(loader, filter);
            // 通知广播接收器，可以开始发送广播了
            loader.startToLoad();
        }
    }

    /**
     * Setting loader to null means the next addWrapper starts a fresh loader, and wrappers added
     * before are no longer held here.
     */
    static void cancel(){
        if(broadcastManager != null){
            broadcastManager.unregisterReceiver(loader);
            broadcastManager = null;
            loader = null;
        }
    }

    public RewardedVideoAdWrapper(String name, Context cxt, AdChain c, String unitId){
        mName = name;
        chain = c;
        adUnitId = unitId;
        mContext = cxt;
    }

    /**
     * Each event carries the wrapper's name and the event string. If broadcasting has not started
     * or was cancelled, the event is silently dropped.
     */
    void sendEvent(String event){
        if(broadcastManager != null){
            Intent i = new Intent();
            i.setAction(getContext().getPackageName() + "." + RewardedVideoAdLoader.class.getName());
            i.putExtra("name", getName());
            i.putExtra("event", event);
            broadcastManager.sendBroadcast(i);
        }
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String s) {
        mName = s;
    }

    public RewardedVideoAd getRewardedVideoAd(){
        return rewardedVideoAd;
    }

    /**
     * Registers this wrapper as the SDK listener so the callbacks below drive its status; a null
     * argument throws on the listener call.
     */
    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd){
        this.rewardedVideoAd = rewardedVideoAd;
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /**
     * The status is synchronized because the chain and the SDK callbacks both read and write it.
     */
    @Override
    public synchronized AdStatus getAdStatus() {
        return adStatus;
    }

    @Override
    public synchronized void setAdStatus(AdStatus adStatus) {
        this.adStatus = adStatus;
    }

    /**
     * Shows only when the wrapper status is Loaded and the SDK also reports the ad loaded.
     * Otherwise, or on an exception, it returns false and leaves the status unchanged.
     */
    @Override
    public boolean show(){
        if(getAdStatus() == AdStatus.Loaded) {
            try {
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    return true;
                }
            } catch (Exception e) {
                Log.e(RewardedVideoAdWrapper.class.getSimpleName(), e.toString());
            }
        }
        return false;
    }

    String getAdUnitId(){
        return adUnitId;
    }

    /**
     * Only an Unload wrapper moves to Loading and sends onLoad. Any other status is returned
     * unchanged, so repeated calls send no duplicate events, and a Failed wrapper stays Failed
     * unless setAdStatus resets it.
     */
    @Override
    public AdStatus load() {
        if(getAdStatus() == AdStatus.Unload) {
            try {
                setAdStatus(AdStatus.Loading);
                sendEvent("onLoad");
            } catch (Exception e) {
                setAdStatus(AdStatus.Failed);
                Log.e(RewardedVideoAdWrapper.class.getSimpleName(), e.toString());
            }
        }
        return getAdStatus();
    }

    @Override
    public void destroy(Context context) {
        if(rewardedVideoAd != null){
            rewardedVideoAd.destroy(context);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewarded");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewardedVideoAdClosed");
        // Hands control back to the chain once the user dismisses the ad.
        chain.close(this);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        String msg = "onRewardedVideoAdFailedToLoad: ";
        // The error code only selects a log message; every code leads to the same Failed handling
        // below.
        switch (i) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                msg += "Something happened internally; for instance, an invalid response was received from the ad server.";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                msg += "The ad request was invalid; for instance, the ad unit ID was incorrect.";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                msg += "The ad request was unsuccessful due to network connectivity.";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                msg += "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                break;
            default:
                msg += "Unknown error.";
                break;
        }
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), msg);
        // Failed is set before the broadcast, so anything that reads the status after onFinished
        // finds it; then the chain is told this wrapper is done.
        setAdStatus(AdStatus.Failed);
        sendEvent("onFinished");
        chain.close(this);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ++loadedCount;
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewardedVideoAdLoaded :" + loadedCount);
        // Loaded must be set before chain.show, because show() on this wrapper returns false in
        // any other status.
        setAdStatus(AdStatus.Loaded);
        sendEvent("onFinished");
        chain.show(this);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        ++openedCount;
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewardedVideoAdOpened :" + openedCount);
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(RewardedVideoAdWrapper.class.getSimpleName(), "onRewardedVideoCompleted");
    }
}
