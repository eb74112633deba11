package unnamed;

/**
 * A saved form login: the page (host + form id), the form path, and its field names and values.
 */
public final class HostRecord {
    public String host;
    public String path;
    public String[] names;
    public String[] values;

    public final void setAccess(String[] names, String[] values) {
        this.names = names;
        this.values = values;
    }

    /**
     * a record needs a host and at least one named field with a value.
     */
    public final boolean isValid() {
        if (StringUtil.isEmpty(host) || names == null || values == null) {
            return false;
        }
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (!StringUtil.isEmpty(names[i]) && !StringUtil.isEmpty(values[i])) {
                return true;
            }
        }
        return false;
    }
}
