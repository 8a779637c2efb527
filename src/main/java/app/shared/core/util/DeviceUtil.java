/*
 * Collects device identifiers from the telephony service and the network interfaces. The two
 * network lookups declare Exception, so callers must handle a failed lookup.
 */
package app.shared.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zhaisoft.lib.wechat.Base.MultiApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers for the device report. Each may throw where the system withholds it.
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        TelephonyManager manager = (TelephonyManager) MultiApplication.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Reads MultiApplication.context, which must already be set. A missing TelephonyManager or
        // a refused permission ends in an exception rather than a default value.
        return manager.getDeviceId();
    }

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or "" if there is none.
     */
    public static String getMacAddress() throws Exception {
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        byte[] address = wlan == null ? null : wlan.getHardwareAddress();
        if (address == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : address) {
            // %02x keeps two digits and prints a negative byte as its unsigned value, so bytes
            // 0x0A and -1 give "0a:ff". The colon goes before every byte but the first.
            builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * The first IPv4 address that is not a loopback address, or "".
     */
    public static String getIpAddress() throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                // The system's listing order decides the result: the first non-loopback IPv4
                // address wins, and IPv6 addresses are skipped.
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }
}
