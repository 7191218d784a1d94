/*
 * Two pool instances, each built with 3, created once when the class loads and shared by every
 * caller.
 */
package unnamed;

public abstract class SharedPools {
    public static final PrimaryPool primaryPool = new PrimaryPool(3);
    public static final SecondaryPool secondaryPool = new SecondaryPool(3);
}
