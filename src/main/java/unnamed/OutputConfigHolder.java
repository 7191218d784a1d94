/*
 * Wraps a camera2 OutputConfiguration together with a camera id, an enabled flag and a profile
 * value that starts at 1. It gives value equality over all four fields. hashCode mixes the same
 * four fields, so equal holders hash equally.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.Objects;

public final class OutputConfigHolder {
    public final OutputConfiguration outputConfiguration;
    public String cameraId;
    public boolean enabled;
    public long profile = 1;

    public OutputConfigHolder(OutputConfiguration canonicalOutputConfig) {
        this.outputConfiguration = canonicalOutputConfig;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof OutputConfigHolder) {
            OutputConfigHolder other = (OutputConfigHolder) object;
            return this.outputConfiguration.equals(other.outputConfiguration)
                    && this.enabled == other.enabled
                    && this.profile == other.profile
                    && Objects.equals(this.cameraId, other.cameraId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step computes (h << 5) - h, which is h * 31, and XORs in the next field, in the
        // order configuration, enabled, camera id, profile.
        int n = this.outputConfiguration.hashCode() ^ 0x1F;
        int n2 = (this.enabled ? 1 : 0) ^ ((n << 5) - n);
        // A null camera id hashes to 0, matching Objects.equals treating two nulls as equal.
        int n3 = (this.cameraId == null ? 0 : this.cameraId.hashCode()) ^ ((n2 << 5) - n2);
        return Long.hashCode(this.profile) ^ ((n3 << 5) - n3);
    }
}
