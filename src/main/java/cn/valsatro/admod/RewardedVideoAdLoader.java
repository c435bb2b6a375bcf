/*
 * Serializes rewarded-video loading in the same way as the interstitial loader: one request in
 * flight, later onLoad requests queued once by name, and onFinished starting the oldest queued
 * one. Unlike that loader, adding a wrapper also queues its name, so startToLoad dispatches the
 * first registered name without waiting for a load call.
 */
package cn.valsatro.admod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Vector;

public class RewardedVideoAdLoader extends BroadcastReceiver
{
    private String currentName = null;

    private HashMap<String,RewardedVideoAdWrapper> wrappers = new HashMap<String, RewardedVideoAdWrapper>();
    private Vector<String> pendingNames = new Vector<>();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String name = intent.getStringExtra("name");
        String event = intent.getStringExtra("event");

        // Events for an empty loader are ignored before any state changes.
        if (event == null || wrappers.isEmpty()) return;

        if (event.equals("onFinished"))
        {
            pendingNames.remove(currentName);

            currentName = null;
            loadNextPending ();
        }
        else if (event.equals("onLoad") && currentName==null)
        {
            try
            {
                RewardedVideoAdWrapper wrapper = wrappers.get(name);
                currentName = name;

                // The SDK's rewarded video instance is fetched on the first load and kept on the
                // wrapper. The request uses the wrapper's ad unit id.
                if (wrapper.getRewardedVideoAd()==null) wrapper.setRewardedVideoAd(MobileAds.getRewardedVideoAdInstance(wrapper.getContext()));

                wrapper.getRewardedVideoAd().loadAd(wrapper.getAdUnitId(), new AdRequest.Builder().build());
            }
            catch (Exception e)
            {
                Log.e("RewardedVideoAdLoader",e.toString());
            }
        }
        else if (event.equals("onLoad") && !pendingNames.contains(name))
        {
            pendingNames.add(name);
        }

        Log.d("RewardedVideoAdLoader","receive a RewardedVideoAdBroadcast[event="+event+",name="+name+"]");
    }


    public void add (RewardedVideoAdWrapper wrapper)
    {
        wrappers.put(wrapper.getName(), wrapper);

        pendingNames.add(wrapper.getName());
    }


    public void startToLoad ()
    {
        loadNextPending();
    }

    /**
     * Sends onLoad for the oldest queued name and returns. The broadcast comes back to onReceive,
     * which starts that name because currentName is null.
     */
    private void loadNextPending ()
    {
        while (!pendingNames.isEmpty())
        {
            String name = pendingNames.remove(0);

            try
            {
                RewardedVideoAdWrapper wrapper = wrappers.get(name);

                if (wrapper!=null) wrapper.sendEvent("onLoad");
            }
            catch (Exception e)
            {
                Log.e("RewardedVideoAdLoader",e.toString());
            }

            if (name!=null) return;
        }

        currentName = null;
    }
}
