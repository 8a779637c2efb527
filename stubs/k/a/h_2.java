package k.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import k.a.i.d;
import k.a.k.p_2;

/**
 * Stand-in for the install-attribution SDK's client (obfuscated as k.a.h_2), not served by Maven
 * Central. Its handler answers message 3, a request for install data, by calling the request's
 * callback on the main thread; there is no install data, so both arguments are null.
 */
public class h_2 {

    public final Handler a = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3 && msg.obj instanceof p_2) {
                ((p_2) msg.obj).callback.a(null, null);
                return true;
            }
            return false;
        }
    });

    /**
     * Where reported events go.
     */
    public final d b = new d();
}
