package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends binder transactions for one interface descriptor. Each request starts with that descriptor
 * as its interface token.
 */
public class zza implements IInterface {

    private final IBinder aQE;
    private final String cem;

    protected zza(IBinder binder, String descriptor) {
        this.aQE = binder;
        this.cem = descriptor;
    }

    // Sends the request and returns the reply; the request parcel is always recycled.
    protected final Parcel a(int code, Parcel request) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.aQE.transact(code, request, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.aQE;
    }

    protected final Parcel tD() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.cem);
        return obtain;
    }
}
