package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ad;

public interface IObjectWrapper extends IInterface {
    public static class Stub extends ad implements IObjectWrapper {
        public Stub() {
            // The descriptor attached here must match the one queried in asInterface and the one
            // the proxy passes, or the local lookup never finds this object.
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * Returns the local implementation when the binder lives in this process,
         * otherwise wraps the binder in a proxy.
         */
        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // A local object that is not an IObjectWrapper is not cast; the binder is wrapped in a
            // proxy instead.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IObjectWrapper)) ? new ObjectWrapperProxy(iBinder) : (IObjectWrapper) queryLocalInterface;
        }
    }
}
