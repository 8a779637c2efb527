/*
 * Reads one meta-data value from the app's own manifest entry. It gives an empty string when the
 * entry, the meta-data bundle or the key is missing.
 */
package app.wechat.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zhaisoft.lib.wechat.Base.MultiApplication;

/**
 * The channel the build was made for: the manifest's UMENG_CHANNEL meta-data, the value Umeng
 * reads too.
 */
public class ChannelUtils {

    public static String getChannel() {
        Context context = MultiApplication.context;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is fetched as an Object and then turned into text, so a channel that the
            // manifest stores as a number still comes back as its digits.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
