/*
 * Binder-based stub whose only two overrides, asBinder and onTransact, throw NoSuchMethodError, so
 * any call to either fails at run time.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zzb extends Binder implements IInterface {

    private static zzd cen;

    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Handles no transaction codes; every incoming call ends in this error.
        throw new NoSuchMethodError();
    }
}
