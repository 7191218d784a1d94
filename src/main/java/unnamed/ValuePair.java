package unnamed;

import java.util.Objects;

/** A name and value; equal pairs count once in a set. */
public final class ValuePair {
    public final String name;
    public final String value;

    public ValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValuePair && Objects.equals(name, ((ValuePair) o).name)
                && Objects.equals(value, ((ValuePair) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
