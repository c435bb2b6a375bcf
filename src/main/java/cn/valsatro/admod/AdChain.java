/*
 * Maps each moment of the app's life (enter, resume, notify, exit or any other configured key) to
 * a queue of interstitial and rewarded-video ads read from a JSON config, and plays that queue on
 * request. Initialize builds the chains and registers a local broadcast receiver. show checks a
 * shared static status and a per-key remaining count, then broadcasts the key so the receiver
 * calls showAdChain on the matching chain. Each chain queues its wrappers, asks each one to load,
 * and shows them one at a time in list order as they load and close, skipping failed ones. When
 * the queue drains, the listener is told and the shared status moves on; Finalize tears everything
 * down.
 */
package cn.valsatro.admod;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdChain 
{
    /**
     * Replaced by the config's app_id in loadAdChains before MobileAds is initialized.
     */
    private static String APP_ID = "ca-app-pub-0000000000000000~0000000000";

    public static final String WHEN_ENTER = "enter";
    public static final String WHEN_RESUME = "resume";
    public static final String WHEN_NOTIFY = "notify";
    public static final String WHEN_EXIT = "exit";

    /**
     * Keyed by the when value, which is also the chain's key in the config; a chain is entered
     * only if its list is non-empty.
     */
    private static HashMap<String, AdChain> chains = new HashMap<>();
    /**
     * Shows left for each key. A configured times that is zero, negative or absent becomes
     * Integer.MAX_VALUE, so times 3 lets show play that chain three times.
     */
    private static HashMap<String, Integer> remainingTimes = new HashMap<>();

    private static LocalBroadcastManager broadcastManager = null;
    private static AdsBroadcastReceiver receiver = null;
    /**
     * Set false by detectRunningStatus when the app is not in the foreground. A resume show is
     * allowed only while it is false, and that show sets it back to true, as does the end of a
     * notify chain.
     */
    private static boolean inForeground = true;
    /**
     * Shared by all chains: Prepared until setReady, Ready until an enter chain ends, then
     * Running. The Entering, Resuming, Notify, Exiting and Other values mark a chain in progress.
     */
    static private AdChainStatus status = AdChainStatus.Prepared;

    private AdsListener adsListener = null;
    private Context mContext = null;
    private String when = null;

    private List<IAdWrapper> wrappers = new ArrayList<>();
    /**
     * Wrappers still to be shown, head first; only the head may be shown, and close advances it.
     */
    private ConcurrentLinkedQueue<IAdWrapper> pendingWrappers = new ConcurrentLinkedQueue<>() ;

    public AdChain (String when, Context context)
    {
        this.when = when;
        this.mContext = context;
    }

    public String getWhen() { return when; }
    public Context getContext() { return  mContext; }

    /**
     * The package name is joined directly to the suffix, with no separator.
     */
    public static String getNotifyIntentExtraName (@NonNull Context context)
    {
        return  context.getPackageName()+"notification_intent_extra";
    }

    /**
     * Chains must be loaded before the receiver is filled, because it copies the chain map entries
     * at this point. The filter action must equal the one built in show.
     */
    public static void Initialize (Context context)
    {
        loadAdChains(context);

        broadcastManager = LocalBroadcastManager.getInstance(context);

        receiver = new AdsBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(context.getPackageName()+"."+AdsBroadcastReceiver.class.getName());

        broadcastManager.registerReceiver(receiver, intentFilter);

        if (chains!=null)
        {
            for (Map.Entry<String, AdChain> entry : chains.entrySet())
                receiver.put(entry.getKey(), entry.getValue());
        }
    }

    public static AdChainStatus getStatus ()
    {
        return  status;
    }

    /**
     * Only moves Prepared to Ready; it has no effect once the status has left Prepared.
     */
    public static void setReady ()
    {
        if (AdChain.status==AdChainStatus.Prepared)
        {
            AdChain.status = AdChainStatus.Ready;
        }
    }

    /**
     * Call this when the app may have gone to the background, so that a later resume show can pass
     * its foreground check.
     */
    public static void detectRunningStatus (@NonNull Context context)
    {
        inForeground = isAppInForeground(context);
    }

    public static void show (String when)
    {
        show(when, null);
    }

    /**
     * Enter needs Ready; resume needs Running and the background flag. Exit and notify pass at any
     * status, and every other key needs Ready or Running. A request that passes spends one count,
     * sets the in-progress status and broadcasts the key, and the chain runs asynchronously when
     * the receiver gets it.
     */
    public static void show (String when, AdsListener adsListener)
    {
        if (when==null) return;

        if (broadcastManager!=null)
        {
            if (WHEN_ENTER.equals(when) && AdChain.status!=AdChainStatus.Ready) return;
            if (WHEN_RESUME.equals(when) && AdChain.status!=AdChainStatus.Running) return;
            if (WHEN_RESUME.equals(when) && inForeground) return;

            if (!WHEN_EXIT.equals(when) && !WHEN_NOTIFY.equals(when) && AdChain.status!=AdChainStatus.Running && AdChain.status!=AdChainStatus.Ready)
                return;

            // Set here so that a second resume request is refused until detectRunningStatus sees
            // the background again.
            if (WHEN_RESUME.equals(when)) inForeground = true;

            AdChain adChain = chains.get(when);

            // A key with no chain (unknown, or configured with an empty list) still calls the
            // listener, so the caller is not left waiting.
            if (adChain==null)
            {
                Log.e("AdChain", "The adChain[when=\""+when+"\"] is null  .");
                if (adsListener!=null) adsListener.onAfterCloseAd();
                return;
            }

            // Every configured chain has a count; a used-up one falls to the else branch.
            Integer times = remainingTimes.get(when);

            if (times!=null && times > 0)
            {
                statusForWhen (when);
                remainingTimes.put(when, times-1);

                // Only a non-null listener replaces the chain's current one; otherwise a
                // previously set listener is kept.
                if (adsListener!=null) adChain.setAdsListener(adsListener);

                Intent intent = new Intent();
                intent.setAction(adChain.getContext().getPackageName()+"."+AdsBroadcastReceiver.class.getName());
                intent.putExtra("when", when);
                broadcastManager.sendBroadcast(intent);
            }
            else
            {
                // With the count used up, enter and exit requests return without calling the
                // listener, while other keys call it at once.
                if (adsListener!=null && !WHEN_ENTER.equals(when) && !WHEN_EXIT.equals(when))
                    adsListener.onAfterCloseAd();
            }
        }
        else Log.e("AdChain", "You should call the method \"AdChain.Initialize()\" first!");
    }

    /**
     * Maps the key to its in-progress status: exit gives Exiting, and an unrecognized key gives
     * Other.
     */
    static private AdChainStatus statusForWhen (String when)
    {
        if (WHEN_EXIT.equals(when)) status = AdChainStatus.Exiting;
        else if (WHEN_RESUME.equals(when)) status = AdChainStatus.Resuming;
        else if (WHEN_NOTIFY.equals(when)) status = AdChainStatus.Notify;
        else if (WHEN_ENTER.equals(when)) status = AdChainStatus.Entering;
        else status = AdChainStatus.Other;

        return  status;
    }

    /**
     * True only when a running process whose name equals the package name reports
     * IMPORTANCE_FOREGROUND; a null context or a missing process list gives false.
     */
    private static boolean isAppInForeground(Context context)
    {
        if (context==null) return false;

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null)  return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }

        return false;
    }

    /**
     * Clears the pending queue and destroys each wrapper with this chain's context. Context and
     * listener are dropped only when there was at least one wrapper.
     */
    public void destroy ()
    {
        if (!pendingWrappers.isEmpty())
        {
            pendingWrappers.clear();
            pendingWrappers = null;
        }

        if (!wrappers.isEmpty())
        {
            int size = wrappers.size();

            for (int i = 0; i < size; i++)
            {
                IAdWrapper wrapper = wrappers.get(i);
                wrapper.destroy(mContext);
            }

            mContext = null;
            adsListener = null;
        }
    }

    /**
     * Cancels both ad loaders, destroys every chain, resets the counts and unregisters the
     * receiver. Initialize must be called again before show does anything.
     */
    public static void  Finalize ()
    {
        InterstitialAdWrapper.cancel();
        RewardedVideoAdWrapper.cancel();

        if (!chains.isEmpty())
        {
            for (Map.Entry<String, AdChain> entry : chains.entrySet())
                entry.getValue().destroy();

            chains.clear();
            remainingTimes.clear();
        }

        if (broadcastManager!=null)
        {
            broadcastManager.unregisterReceiver(receiver);

            broadcastManager = null;
            receiver = null;
        }
    }

    public void setAdsListener (AdsListener adsListener)
    {
        this.adsListener = adsListener;
    }

    /*
     * type: Interstitial, RewardedVideo
     */
    public void add (String name, String type, String adUnitId)
    {
        // A null type is ignored, and unknown types are logged and skipped, so a chain can end up
        // shorter than its config list.
        if (type==null) return;

        if (type.equals("Interstitial"))
        {
            InterstitialAdWrapper wrapper = new InterstitialAdWrapper(name, mContext, this, adUnitId);
            wrappers.add(wrapper);

            // The interstitial loader serializes loads across all chains, so each wrapper is
            // registered with it before any load call.
            InterstitialAdWrapper.registerWithLoader(wrapper);
        }
        else if (type.equals("RewardedVideo"))
        {
            RewardedVideoAdWrapper wrapper = new RewardedVideoAdWrapper(name, mContext, this, adUnitId);
            wrappers.add(wrapper);

            RewardedVideoAdWrapper.addWrapper(wrapper);
        }
        else
        {
            Log.e("AdChain","Unknown type \""+type+"\". So far, only supporting the ads of \"Interstitial\" and \"RewardedVideo\".");
        }
    }

    /**
     * Queues every wrapper and asks each to load. If the first is already Loaded, it is shown at
     * once; the rest show later through show(wrapper) and close as each becomes the head. With
     * three wrappers where the first is Loaded, the second Failed and the third Loading,
     * failedCount is 1, so the chain waits. Only when all wrappers report Failed does it finish
     * immediately.
     */
    public void showAdChain ()
    {
        // Clearing first drops leftovers from an earlier run of this chain.
        pendingWrappers.clear();

        if (!wrappers.isEmpty())
        {
            int size = wrappers.size();
            AdStatus status = AdStatus.Failed;
            int failedCount = 0;

            for (int i = 0; i < size; i++)
            {
                IAdWrapper wrapper = wrappers.get(i);
                pendingWrappers.add(wrapper);

                status = wrapper.load();

                if (i==0 && status==AdStatus.Loaded)
                {
                    wrapper.show();
                    continue;
                }

                if (status==AdStatus.Failed) failedCount++;
            }

            if (failedCount==size)
            {
                pendingWrappers.clear();
                onAfterCloseAd();
            }
        }
        else onAfterCloseAd();
    }

    /**
     * For enter, the status becomes Running before the listener runs. For exit it becomes Exited,
     * and for other keys Running, only after the listener returns; notify also marks the app as in
     * the foreground.
     */
    private void onAfterCloseAd ()
    {
        if (WHEN_ENTER.equals(when)) AdChain.status = AdChainStatus.Running;

        if (adsListener!=null) adsListener.onAfterCloseAd();

        if (!WHEN_ENTER.equals(when))
        {
            if (WHEN_EXIT.equals(when)) AdChain.status = AdChainStatus.Exited;
            else {
                AdChain.status = AdChainStatus.Running;

                if (WHEN_NOTIFY.equals(when)) inForeground = true;
            }
        }
    }

    /**
     * A head that is still loading is left in place, and its onAdLoaded will call show(wrapper). A
     * failed head is closed, which removes it and recurses to the next.
     */
    private void showNext ()
    {
        if (pendingWrappers.isEmpty())
        {
            onAfterCloseAd();
            return;
        }

        IAdWrapper wrapper = pendingWrappers.peek();

        if (wrapper.getAdStatus()==AdStatus.Loaded) wrapper.show();
        else if (wrapper.getAdStatus()==AdStatus.Failed) close(wrapper);
    }

    /**
     * Called by a wrapper once its ad has loaded; ignored unless that wrapper is the head, so ads
     * never show out of order.
     */
    public void show (IAdWrapper wrapper)
    {
        if (pendingWrappers.peek()!=wrapper) return;
        wrapper.show();
    }

    /**
     * Only the head is removed and advanced past. Every wrapper that has not failed is reset to
     * Unload and loaded again, so it is ready for the next run.
     */
    public void close (IAdWrapper wrapper)
    {
        if (wrapper==pendingWrappers.peek())
        {
            pendingWrappers.remove(wrapper);
            showNext();
        }

        if (wrapper.getAdStatus()!=AdStatus.Failed)
        {
            wrapper.setAdStatus(AdStatus.Unload);
            wrapper.load();
        }
    }

    public static JSONConfig getConfig (Context context)
    {
        return  JSONConfigHepler.loadConfig(context,"starterUI_config");
    }

    /**
     * Reads app_id and the popup_ads object, whose keys are chain names, each holding an optional
     * times and a list of type and unit_id items. A JSON error in one chain is logged and the
     * other chains still load; any other error stops the rest. The loaders are started last, after
     * every wrapper is registered.
     */
    private static void loadAdChains (Context context)
    {
        try
        {
            if (context!=null)
            {
                JSONConfig config = getConfig(context);

                APP_ID = config.getString("app_id");
                MobileAds.initialize(context, APP_ID);

                JSONConfig ads = config.getJSONConfig("popup_ads");
                JSONArray chainNames = ads.names();
                JSONArray adsList;
                JSONConfig fixtures;
                String chainName;

                for (int l=0; l < chainNames.length(); l++)
                {
                    chainName = chainNames.getString(l);

                    try
                    {
                        fixtures = ads.getJSONConfig(chainName);
                        int times = fixtures.getInt("times",Integer.MAX_VALUE);

                        if (times<=0) times = Integer.MAX_VALUE;

                        adsList = fixtures.getJSONArray("list");

                        AdChain adChain = null;

                        if (adsList.length() > 0)
                        {
                            adChain = new AdChain(chainName, context);
                            chains.put(chainName, adChain);

                            remainingTimes.put(chainName, times);
                        }

                        JSONObject item;

                        for (int n=0; n < adsList.length(); n++)
                        {
                            item = adsList.getJSONObject(n);
                            adChain.add(chainName+"-"+n, item.getString("type"), item.getString("unit_id"));
                        }
                    }
                    catch (JSONException e)
                    {
                        Log.e("AdChain", e.toString()+" -- "+chainName);
                    }
                }

                InterstitialAdWrapper.initLoader(context);
                RewardedVideoAdWrapper.startReceiving(context);

            }
        } catch (Exception e)
        {
            Log.e("AdChain", e.toString());
        }
    }
}
