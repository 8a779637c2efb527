package k.a.i;

/**
 * Stand-in for the install-attribution SDK's event record (obfuscated as k.a.i.a), not served by
 * Maven Central: made from an event name and its value, neither of which is sent. a is true for the
 * registration event.
 */
public class a {
    public boolean a;

    public a(String name, long value) {
    }
}
