/*
 * Builder steps that set an output's resolution and rotation, each returning an Object.
 */
package unnamed;

import android.util.Size;

public interface OutputConfigBuilder {
    Object setResolution(Size size);

    Object configureRotation(int rotation);
}
