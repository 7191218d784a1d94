/*
 * Holds a name string and a value string, both final and set once.
 */
package unnamed;

public final class VersionInfo {
    public final String name;
    public final String value;

    public VersionInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
