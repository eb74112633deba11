/*
 * Final ConfigBase subclass whose constructor passes the byte 0 to its parent.
 */
package unnamed;

public final class ConfigDefaults extends ConfigBase {
    public ConfigDefaults() {
        super((byte) 0);
    }
}
