package com.google.android.gms.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.ac;

/**
 * Binder proxy for a remote {@link IObjectWrapper}.
 */
public final class ObjectWrapperProxy extends ac implements IObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        // Same descriptor string as Stub, so both ends of the binder agree.
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
