/*
 * Receives the local broadcasts sent by AdChain.show and runs the chain registered for the
 * intent's when extra. It looks chains up in a static map that AdChain.Initialize fills. A missing
 * or unknown key runs nothing and is only logged.
 */
package cn.valsatro.admod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class AdsBroadcastReceiver  extends BroadcastReceiver
{
    private static ConcurrentHashMap<String,AdChain> chains = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String when = intent.getStringExtra("when");

        AdChain adChain = when == null ? null : chains.get(when);
        String chainWhen = "unknown";

        if (adChain != null) {
            adChain.showAdChain();
            chainWhen = adChain.getWhen();
        }

        Log.d("AdsBroadcastReceiver","receive an AdsBroadcast[when="+chainWhen+"]");
    }


    public void put (String when, AdChain chain)
    {
        chains.put(when, chain);
    }
}
