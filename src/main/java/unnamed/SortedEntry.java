/*
 * Map entry with a Comparable key that sorts by key and belongs to an owning map. equals and
 * hashCode follow the Map.Entry rules, so this entry equals any entry with the same key and value.
 * setValue asks the owner to confirm the map can be changed before it writes.
 */
package unnamed;

import java.util.Map;

public final class SortedEntry implements Map.Entry, Comparable {
    public Object value;
    public final Comparable key;
    public final SortedEntryMap owner;

    /**
     * Ordering uses keys only; a null key here throws NullPointerException, and an argument that
     * is not a SortedEntry throws ClassCastException.
     */
    public final int compareTo(Object that) {
        SortedEntry other = (SortedEntry) that;
        return this.key.compareTo(other.key);
    }

    public final int hashCode() {
        Comparable currentKey = this.key;
        int keyHash = currentKey != null ? currentKey.hashCode() : 0;
        Object currentValue = this.value;
        // Key hash XOR value hash: key "a" (hash 97) with a null value gives 97.
        return keyHash ^ (currentValue != null ? currentValue.hashCode() : 0);
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry otherEntry = (Map.Entry) other;
            Object otherKey = otherEntry.getKey();
            if (this.key == null ? otherKey != null : !this.key.equals(otherKey)) {
                return false;
            }
            Object otherValue = otherEntry.getValue();
            return this.value == null ? otherValue == null : this.value.equals(otherValue);
        }
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.key).append('=').append(this.value);
        return builder.toString();
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    public SortedEntry(SortedEntryMap owner, Comparable key, Object value) {
        super();
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    public final Object setValue(Object newValue) {
        // Checked before the write, so if the owner's check throws, the old value is left in
        // place.
        this.owner.ensureMutable();
        Object oldValue = this.value;
        this.value = newValue;
        return oldValue;
    }
}
