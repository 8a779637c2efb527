package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA device-identifier SDK, a vendor AAR not served by Maven Central. No device
 * identifier service is reached here: the listener is told at once that identifiers are not
 * supported, with a supplier that has no OAID, so the caller goes on without one.
 */
public class MdidSdkHelper {

    /**
     * Returned when the device offers no identifier service.
     */
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) {
            Log.d("MdidSdkHelper", "device identifiers not supported");
        }
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return null;
            }
        });
        return NOT_SUPPORTED;
    }
}
