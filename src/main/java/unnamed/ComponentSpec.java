/*
 * Holds the InstanceFactory for a component, fixed at construction.
 */
package unnamed;

public final class ComponentSpec {
    public final InstanceFactory factory;

    public ComponentSpec(InstanceFactory factory) {
        this.factory = factory;
    }
}
