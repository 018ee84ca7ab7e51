// Stand-in for Kawa's gnu.mapping.SimpleSymbol: symbols interned by name.
package gnu.mapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleSymbol extends Symbol {
    private static final Map<String, SimpleSymbol> interned = new ConcurrentHashMap<>();

    private SimpleSymbol(final String name) {
        super(name);
    }

    /** The one symbol with this name. */
    public static SimpleSymbol valueOf(final String name) {
        return interned.computeIfAbsent(name, SimpleSymbol::new);
    }
}
