/*
 * Wraps the ResourceKey taken from a SourceHolder, so holders compare and hash by that key alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ResourceKeyHolder {

    public final ResourceKey key;

    public ResourceKeyHolder(SourceHolder sourceHolder) {
        // A source that isn't a ResourceKey fails this cast with ClassCastException.
        this.key = (ResourceKey) sourceHolder.source;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResourceKeyHolder)) {
            return false;
        }
        return Intrinsics.areEqual(this.key, ((ResourceKeyHolder) obj).key);
    }

    @Override
    public int hashCode() {
        // Hashing a one-element array keeps a null key safe, hashing to 31, which matches equals
        // treating two null keys as equal.
        return Arrays.hashCode(new Object[]{this.key});
    }
}
