/*
 * Billing stand-in: the result callback of the payment client (see PayClient). No payment service
 * exists in this build.
 */
package app.pay.client;

public interface PayClientListener {
    void onSuccess();

    void onCancel();

    void onFailed(int code, String message);
}
