/*
 * Wraps one Google Mobile Ads interstitial so an AdChain can load and show it and learn when it
 * closes. load does not request the ad directly. It marks the wrapper Loading and asks the shared
 * InterstitialAdLoader, by local broadcast, to run the request when its single slot is free. The
 * ad listener callbacks then update the status, report onFinished to the loader, and tell the
 * chain to show or close the wrapper. The static loader and broadcast manager are shared by every
 * interstitial wrapper across all chains.
 */
package cn.valsatro.admod;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdWrapper extends AdListener implements IAdWrapper
{
    private final String LOG_TAG = "InterstitialAdWrapper";

    private static LocalBroadcastManager broadcastManager = null;
    private static InterstitialAdLoader loader = null;

    private AdChain chain = null;
    private InterstitialAd interstitialAd = null;
    private Context mContext = null;
    private String mName = null;
    private AdStatus adStatus = AdStatus.Unload;


    public InterstitialAdWrapper(String name, Context context, AdChain chain, String adUnitId)
    {
        this.mName = name;
        this.chain = chain;
        this.mContext = context;

        interstitialAd = new InterstitialAd(context);

        if (interstitialAd != null)
        {
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(this);
        }
    }

    /**
     * Creates the shared loader on first use; each interstitial wrapper is registered here before
     * initLoader runs.
     */
    static void registerWithLoader (InterstitialAdWrapper wrapper)
    {
        if (loader==null) loader = new InterstitialAdLoader();
        loader.add(wrapper);
    }


    /**
     * Runs once: after registration the broadcast manager is non-null, and later calls do nothing
     * until cancel.
     */
    static void initLoader (Context context)
    {
        // without any interstitial ad there is no loader to register
        if (broadcastManager==null && loader!=null)
        {
            broadcastManager = LocalBroadcastManager.getInstance(context);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(context.getPackageName()+"."+InterstitialAdLoader.class.getName());

            broadcastManager.registerReceiver(loader, intentFilter);

            loader.startToLoad();
        }
    }

    static void cancel ()
    {
        if (broadcastManager!=null)
        {
            broadcastManager.unregisterReceiver(loader);

            broadcastManager = null;
            loader = null;
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
    /**
     * Does nothing before initLoader has set the broadcast manager, or after cancel.
     */
    void sendLoaderEvent(String evt)
    {
        if (broadcastManager!=null)
        {
            Intent intent = new Intent();
            intent.setAction(getContext().getPackageName()+"."+InterstitialAdLoader.class.getName());
            intent.putExtra("name", getName());
            intent.putExtra("event", evt);

            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public synchronized AdStatus getAdStatus() {
        return adStatus;
    }

    @Override
    public synchronized void setAdStatus(AdStatus status) {
        adStatus = status;
    }

    Context getContext ()
    {
        return mContext;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Shows only when the wrapper status is Loaded and the SDK also reports the ad as loaded;
     * returns whether it was shown.
     */
    @Override
    public boolean show()
    {
        if (getAdStatus()==AdStatus.Loaded)
        {
            try
            {
                if (interstitialAd != null && interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                    return true;
                }
            }catch (Exception e)
            {
                Log.e(LOG_TAG,e.toString());
            }
        }

        return false;
    }

    /**
     * Only an Unload wrapper starts a load; Loading, Loaded and Failed are returned unchanged. The
     * chain must therefore reset the status to Unload before reloading, as AdChain.close does.
     */
    @Override
    public AdStatus load()
    {
        if (getAdStatus()==AdStatus.Unload)
        {
            try
            {
                setAdStatus(AdStatus.Loading);

                if (interstitialAd!=null)
                {
                    sendLoaderEvent("onLoad");
                    return getAdStatus();
                }
            }catch (Exception e)
            {
                setAdStatus(AdStatus.Failed);
                Log.e(LOG_TAG,e.toString());
            }

        }

        return getAdStatus();
    }

    @Override
    public void destroy (Context context)
    {

        interstitialAd = null;
    }

    @Override
    public void onAdClosed()
    {
        Log.d(LOG_TAG, "onInterstitialAdClosed");

        // Hands control back to the chain, which moves on to the next ad and reloads this one.
        chain.close(this);
    }

    @Override
    public void onAdLoaded()
    {
        setAdStatus(AdStatus.Loaded);

        Log.d(LOG_TAG, "onInterstitialAdLoaded");

        // The chain shows the ad if this wrapper is the head, and only then is the loader freed
        // for the next queued request.
        chain.show(this);

        sendLoaderEvent("onFinished");
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        Log.d(LOG_TAG, "onInterstitialAdFailedToLoads");

        // Failed is set before close, so the chain moves past this wrapper without reloading it.
        setAdStatus(AdStatus.Failed);

        sendLoaderEvent("onFinished");
        chain.close(this);
    }
}
