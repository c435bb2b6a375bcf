/*
 * One ad held in a chain: it tracks its load state, loads, shows and is destroyed.
 */
package cn.valsatro.admod;

import android.content.Context;

public interface IAdWrapper
{
    String getName ();
    void setName (String name);
    AdStatus getAdStatus();
    void setAdStatus(AdStatus status);
    boolean show ();
    AdStatus load();
    void destroy(Context context);


}
