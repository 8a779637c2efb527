/*
 * Billing stand-in: runs one payment of the payment client (see PayClient) for the order string
 * the server returned. It always ends unpaid.
 */
package app.pay.client;

public class PayClientTask implements Runnable {
    public final PayClient client;
    public final String orderString;

    public PayClientTask(PayClient client, String orderString) {
        this.client = client;
        this.orderString = orderString;
    }

    @Override
    public void run() {
        client.pay(orderString);
    }
}
