package k.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the install-attribution SDK's event queue, not served by Maven Central. Events are
 * kept in memory and not sent anywhere.
 */
public class c {
    public final List<a> events = new ArrayList<>();

    public synchronized void a(a event) {
        events.add(event);
    }
}
