/*
 * Billing stand-in for the payment client of the pay_type 1 path, which takes the order string the
 * server returns for an order. No payment service exists in this build, so every payment ends
 * unpaid: the listener hears onFailed on the main thread.
 */
package app.pay.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    public static final int CODE_NO_SERVICE = -1;

    public PayClientListener listener;

    public static PayClient getInstance(Activity activity) {
        return new PayClient();
    }

    /**
     * Called off the main thread by PayClientTask; the answer goes to the listener on the main thread.
     */
    public void pay(String orderString) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(CODE_NO_SERVICE, "no payment service");
                }
            }
        });
    }
}
