// Stand-in for Kawa's gnu.mapping.ThreadLocation: the one dynamic location of each symbol.
package gnu.mapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadLocation extends Location {
    private static final Map<Symbol, ThreadLocation> locations = new ConcurrentHashMap<>();

    public static ThreadLocation getInstance(final Symbol name, final Object property) {
        // Every thread reads and writes the same single value here, and the property argument is
        // ignored; Kawa's ThreadLocation can give each thread its own binding.
        return locations.computeIfAbsent(name, symbol -> new ThreadLocation());
    }
}
