/*
 * Billing stand-in for the payment client of the pay_type 1 path, which takes the order string the
 * server returns for an order. No payment service exists in this build, so every payment ends
 * unpaid: the listener hears onFailed on the main thread. Only a test's own call to
 * setPaidForTest(true) makes it answer onSuccess.
 */
package app.pay.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    public static final int CODE_NO_SERVICE = -1;
    private static boolean paidForTest = false;

    public final Activity activity;
    public PayClientListener listener;

    public PayClient(Activity activity) {
        this.activity = activity;
    }

    public static PayClient getInstance(Activity activity) {
        return new PayClient(activity);
    }

    /**
     * For tests only: makes the next payments answer paid (true) or unpaid (false, the default).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Called off the main thread by PayClientTask; the answer goes to the listener on the main thread.
     */
    public void pay(String orderString) {
        final boolean paid = paidForTest && orderString != null && !orderString.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (paid) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(CODE_NO_SERVICE, "no payment service");
                }
            }
        });
    }
}
