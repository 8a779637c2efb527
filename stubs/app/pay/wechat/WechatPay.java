/*
 * Billing stand-in for WeChat Pay (the pay_type 2 path, with the request fields the server
 * returns). No WeChat Pay service exists in this build, so every payment ends unpaid: the listener
 * hears onFailed on the main thread. Only a test's own call to setPaidForTest(true) makes it answer
 * onSuccess.
 */
package app.pay.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WechatPay {
    public static final int CODE_NO_SERVICE = -1;
    private static boolean paidForTest = false;

    public interface OnPayListener {
        void onSuccess();

        void onCancel();

        void onFailed(int code, String message);
    }

    public static WechatPay getInstance(Context context) {
        return new WechatPay();
    }

    /**
     * For tests only: makes the next payments answer paid (true) or unpaid (false, the default).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                    String packageValue, String sign, final OnPayListener listener) {
        final boolean paid = paidForTest && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(prepayId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(CODE_NO_SERVICE, "no WeChat Pay service");
                }
            }
        });
    }
}
