package j.g.a;

import android.content.Context;

import k.a.h_2;

/**
 * Stand-in for the install-attribution SDK's entry point (obfuscated as j.g.a.b), not served by
 * Maven Central. No attribution service is reached: install requests are answered on the main
 * thread with no data, and reported events are kept in memory.
 */
public class b {

    /**
     * The client made by init; null until then.
     */
    public static h_2 a;

    /**
     * Initialises the SDK once.
     */
    public static void a(Context context) {
        if (a == null) {
            a = new h_2();
        }
    }

    /**
     * Whether init has run.
     */
    public static boolean a() {
        return a != null;
    }
}
