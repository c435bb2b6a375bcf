/*
 * Wraps an IBinder as a client proxy that builds request parcels stamped with a fixed interface
 * descriptor and sends them as synchronous transactions. Subclasses call
 * obtainAndWriteInterfaceToken first, append any arguments, then hand the parcel to
 * transactAndReadException, which recycles the request and returns the reply for the caller to
 * read and recycle.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {

    private final IBinder binder;
    /**
     * Written as the interface token at the head of every request, so the receiving side can match
     * the call.
     */
    private final String descriptor;

    protected zza(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    // Sends the request and returns the reply; the request parcel is always recycled.
    protected final Parcel transactAndReadException(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call block until the reply parcel is filled.
            this.binder.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // results.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }
}
