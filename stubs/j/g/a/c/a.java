package j.g.a.c;

/**
 * Stand-in for the install-attribution SDK's listener adapter (obfuscated as j.g.a.c.a), not
 * served by Maven Central. Subclasses answer the install result.
 */
public abstract class a implements b {
}
