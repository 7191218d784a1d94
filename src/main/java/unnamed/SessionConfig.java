/*
 * An immutable record that groups a module header, a list of items, module options and a text
 * label, stored exactly as passed to the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionConfig {
    public static final int NO_FLAGS = 0;

    public final List items;
    public final String label;
    public final ModuleHeader header;
    public final ModuleOptions options;

    public SessionConfig(ModuleHeader header, List items, ModuleOptions options, String label) {
        this.header = header;
        this.items = items;
        this.options = options;
        this.label = label;
    }

    static {
        Collections.unmodifiableList(new ArrayList());
    }
}
