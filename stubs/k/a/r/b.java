package k.a.r;

import android.util.Log;

/**
 * Stand-in for the install-attribution SDK's debug log (obfuscated as k.a.r.b), not served by
 * Maven Central: logs the name of the API called.
 */
public class b {
    public static void a(String api) {
        Log.d("InstallSdk", api);
    }
}
