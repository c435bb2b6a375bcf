/*
 * Serializes interstitial loading so only one wrapper's request is in flight at a time. Wrappers
 * send it onLoad when they want to load and onFinished when their load succeeds or fails, both as
 * local broadcasts carrying the wrapper name. An onLoad that arrives while idle starts that
 * wrapper's request and records it as current; one that arrives while busy is queued once.
 * onFinished frees the slot and re-sends onLoad for the oldest queued name, which starts when that
 * broadcast comes back.
 */
package cn.valsatro.admod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Vector;

public class InterstitialAdLoader extends BroadcastReceiver
{
    private String currentName = null;

    private HashMap<String,InterstitialAdWrapper> wrappers = new HashMap<String,InterstitialAdWrapper>();
    private Vector<String> pendingNames = new Vector<>();


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String name = intent.getStringExtra("name");
        String event = intent.getStringExtra("event");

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
                InterstitialAdWrapper wrapper = wrappers.get(name);
                currentName = name;

                InterstitialAd interstitialAd = wrapper.getInterstitialAd();

                if (interstitialAd != null)
                {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
            catch (Exception e)
            {
                Log.e("InterstitialAdLoader",e.toString());
            }
        }
        else if (event.equals("onLoad") && !pendingNames.contains(name))
        {
            pendingNames.add(name);
        }

        Log.d("InterstitialAdLoader","receive an InterstitialAdBroadcast[event="+event+",name="+name+"]");
    }


    public void add (InterstitialAdWrapper wrapper)
    {
        wrappers.put(wrapper.getName(), wrapper);
    }


    public void startToLoad ()
    {
        loadNextPending();
    }

    /**
     * Sends onLoad for the first queued name and stops. currentName stays null, so the returning
     * broadcast is accepted. Names leave the queue here, before their load starts.
     */
    private void loadNextPending ()
    {
        while (!pendingNames.isEmpty())
        {
            String name = pendingNames.remove(0);

            try
            {
                InterstitialAdWrapper wrapper = wrappers.get(name);

                if (wrapper!=null) wrapper.sendLoaderEvent("onLoad");
            }
            catch (Exception e)
            {
                Log.e("InterstitialAdLoader",e.toString());
            }

            if (name!=null) return;
        }

        currentName = null;
    }
}
