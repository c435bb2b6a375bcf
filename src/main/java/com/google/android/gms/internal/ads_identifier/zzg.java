package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Uses transaction codes 1, 2 and 6. Each method recycles the reply after reading it.
 */
public final class zzg extends zza implements zze {
    zzg(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transact = a(1, tD());
        String readString = transact.readString();
        transact.recycle();
        return readString;
    }

    @Override
    public final boolean zzb(boolean z) throws RemoteException {
        Parcel newRequest = tD();
        zzc.zza(newRequest, true);
        Parcel transact = a(2, newRequest);
        boolean zza = zzc.zza(transact);
        transact.recycle();
        return zza;
    }

    @Override
    public final boolean zzc() throws RemoteException {
        // Code 6 sends only the interface token, with no arguments.
        Parcel transact = a(6, tD());
        boolean zza = zzc.zza(transact);
        transact.recycle();
        return zza;
    }
}
