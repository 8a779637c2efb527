package j.g.a.c;

/**
 * Stand-in for the install-attribution SDK's install listener (obfuscated as j.g.a.c.b), not
 * served by Maven Central. Called with the install data and the error, either may be null.
 */
public interface b {
    void a(Object appData, Object error);
}
