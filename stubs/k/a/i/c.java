package k.a.i;

/**
 * Stand-in for the install-attribution SDK's event queue, not served by Maven Central. Events are
 * neither kept nor sent.
 */
public class c {

    public void a(a event) {
    }
}
