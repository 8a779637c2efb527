package j.c.a.a;

import android.util.Log;

/**
 * Stand-in for the logging helper (obfuscated as j.c.a.a.a), not served by Maven Central: writes
 * to android.util.Log at the level asked for.
 */
public class a {

    /**
     * Logs at debug level with an empty tag.
     */
    public static void a(Object msg) {
        a("", String.valueOf(msg), null, 'd');
    }

    /**
     * level is one of 'v', 'd', 'i', 'w', 'e' or 'a' (assert); tr, if given, is logged with msg.
     */
    public static void a(String tag, String msg, Throwable tr, char level) {
        int priority;
        switch (level) {
            case 'v': priority = Log.VERBOSE; break;
            case 'i': priority = Log.INFO; break;
            case 'w': priority = Log.WARN; break;
            case 'e': priority = Log.ERROR; break;
            case 'a': priority = Log.ASSERT; break;
            default: priority = Log.DEBUG;
        }
        Log.println(priority, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }
}
