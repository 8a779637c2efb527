package k.a.i;

/**
 * Stand-in for the install-attribution SDK's event record (obfuscated as k.a.i.a), not served by
 * Maven Central: an event name and its value. a is true for the registration event.
 */
public class a {
    public final String name;
    public final long value;
    public boolean a;

    public a(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
