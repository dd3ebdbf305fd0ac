/*
 * A Binder proxy for the named interface. y puts its string into the parcel from a() and passes it
 * to G0 with code 1.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

public final class o00 extends nk implements q00 {
    o00(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.h5.client.IH5AdsEventListener");
    }

    @Override
    public final void y(String str) {
        Parcel parcel = a();
        parcel.writeString(str);
        G0(1, parcel);
    }
}
