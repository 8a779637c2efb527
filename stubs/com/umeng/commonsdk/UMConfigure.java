/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.umsdk:common). The served AAR does not start
 * under Robolectric (its bytecode fails verification: "Expecting a stackmap frame"), and page statistics are an
 * outside analytics service, so this plain stand-in does nothing and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
