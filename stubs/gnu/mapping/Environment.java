// Stand-in for Kawa's gnu.mapping.Environment: a named table of bindings.
package gnu.mapping;

import java.util.HashMap;
import java.util.Map;

public class Environment {
    private final String name;
    private final Map<Object, Object> bindings = new HashMap<>();

    private Environment(final String name) {
        this.name = name;
    }

    public static Environment make(final String name) {
        return new Environment(name);
    }

    public void put(final Object key, final Object value) {
        this.bindings.put(key, value);
    }

    public Object get(final Object key) {
        // An unbound key gives null here, where Kawa's Environment.get throws
        // UnboundLocationException.
        return this.bindings.get(key);
    }

    public boolean isBound(final Object key) {
        return this.bindings.containsKey(key);
    }

    @Override
    public String toString() {
        return "#<environment " + this.name + ">";
    }
}
