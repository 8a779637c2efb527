/*
 * Stores the server's user record in DataUtil keys and answers feature checks from those same
 * keys: saveUser writes them, isUnlocked reads them, and showUnlockDialog sends a user without
 * access to ActivityPrePay. The alias methods only forward, so a change to the primary methods
 * reaches every caller.
 */
package app.shared.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.ActivityPrePay;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import java.util.Arrays;

/**
 * The paid-feature check. A feature id ("1".."10", the screen or media type) is unlocked only by
 * the user record the server last sent: it must say is_vip 1 and list the id in its feature list
 * (the ids the goods bought unlock). isGranted/hasPermission, request/requestPermission and check
 * are the names some callers use for isUnlocked, showUnlockDialog and saveUser.
 */
public class UserUtil {

    /**
     * Both tests must pass: is_vip must be stored as exactly "1", and the id must be a whole
     * comma-separated entry. With the feature key "1,3,10", ids "1" and "10" pass, while "0" and
     * "3," do not.
     */
    public static boolean isUnlocked(String id) {
        return "1".equals(DataUtil.getKey("user.is_vip"))
                && Arrays.asList(DataUtil.getKey("user.feature").split(",")).contains(id);
    }

    public static boolean isGranted(String id) {
        return isUnlocked(id);
    }

    public static boolean hasPermission(String id) {
        return isUnlocked(id);
    }

    /**
     * Asks the user to unlock, and opens the payment screen if they agree.
     */
    public static void showUnlockDialog(final Activity activity, int id) {
        // id does not affect the dialog, so every locked feature shows the same message, and
        // cancelling only closes it.
        new AlertDialog.Builder(activity)
                .setMessage("该功能需要开通会员后使用")
                .setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, ActivityPrePay.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void request(Activity activity, int id) {
        showUnlockDialog(activity, id);
    }

    public static void requestPermission(Activity activity, int id) {
        showUnlockDialog(activity, id);
    }

    /**
     * Stores the record under the user.* keys that the screens and isUnlocked read. A reply
     * without a record changes nothing.
     */
    public static void saveUser(VOUserResponse response) {
        VOUserResponse.VOUser user = response.data;
        if (user == null) {
            return;
        }
        // A uid of 0 is stored as an empty value instead of "0".
        DataUtil.saveKey("user.uid", user.uid == 0 ? "" : String.valueOf(user.uid));
        DataUtil.saveKey("user.is_vip", String.valueOf(user.is_vip));
        // The list is joined with commas, the same separator isUnlocked splits on. A missing list
        // is stored empty, which unlocks no id.
        DataUtil.saveKey("user.feature", user.feature == null ? "" : TextUtils.join(",", user.feature));
        DataUtil.saveKey("user.qq", user.qq);
        DataUtil.saveKey("user.phone", user.phone);
        DataUtil.saveKey("user.mobile", user.mobile);
        // Without a wechat object, the earlier wechat_num and wechat_qrcode values stay as they
        // were.
        if (user.wechat != null) {
            DataUtil.saveKey("user.wechat_num", user.wechat.wechat_num);
            DataUtil.saveKey("user.wechat_qrcode", user.wechat.wechat_qrcode);
        }
    }

    public static void check(VOUserResponse response) {
        saveUser(response);
    }
}
