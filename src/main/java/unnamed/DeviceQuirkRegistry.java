package unnamed;

import java.util.HashMap;

/**
 * The quirks that apply to this device, by quirk class.
 */
public final class DeviceQuirkRegistry {
    public static final HashMap QUIRKS = new HashMap();
}
