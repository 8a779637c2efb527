package k.a.i;

/**
 * Stand-in for the install-attribution SDK's event tracker (obfuscated as k.a.i.d), not served by
 * Maven Central. Events go into the queue f.
 */
public class d {
    public final c f = new c();
}
