// Stand-in for the ads-identifier SDK's service interface, which zzg implements; not served here.
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    String getId() throws RemoteException;

    boolean zzb(boolean z) throws RemoteException;

    boolean zzc() throws RemoteException;
}
