package k.a.k;

import j.g.a.c.b;

/**
 * Stand-in for the install-attribution SDK's install-data request (obfuscated as k.a.k.p_2), not
 * served by Maven Central: sent as the object of message 3; callback is called with the answer.
 */
public class p_2 {
    public final b callback;

    public p_2(Object request, long timeout, b callback) {
        this.callback = callback;
    }
}
