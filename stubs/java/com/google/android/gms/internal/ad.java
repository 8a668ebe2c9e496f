// Stand-in for Play services' obfuscated binder stub base (BaseStub), for com.google.android.gms.dynamic.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ad extends Binder implements IInterface {
    public IBinder asBinder() {
        return this;
    }
}
