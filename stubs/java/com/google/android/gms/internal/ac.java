// Stand-in for Play services' obfuscated binder proxy base (BaseProxy), for com.google.android.gms.dynamic.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public class ac implements IInterface {
    private final IBinder remote;

    protected ac(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }
}
