/*
 * Client proxy for the service named in the constructor. Each method writes the interface token,
 * sends a fixed transaction code through transactAndReadException, reads one result from the reply
 * and then recycles it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        String id = reply.readString();
        // Recycled only after the string is read, because a recycled parcel goes back to the pool.
        reply.recycle();
        return id;
    }

    @Override
    public final boolean zzb(boolean z) throws RemoteException {
        Parcel request = obtainAndWriteInterfaceToken();
        // The request holds the token followed by whatever zzc.zza writes for true.
        zzc.zza(request, true);
        Parcel reply = transactAndReadException(2, request);
        boolean result = zzc.zza(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean zzc() throws RemoteException {
        // Code 6 sends only the token; the boolean result is read from the reply through zzc.zza.
        Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
        boolean result = zzc.zza(reply);
        reply.recycle();
        return result;
    }
}
