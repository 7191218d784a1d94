package unnamed;

/** Creates a component instance from the components in the container. */
public interface InstanceFactory {
    Object create(PropertyContainer container);
}
