// Stand-in for Kawa's kawa.lib.misc: symbol conversions and force.
package kawa.lib;

import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import kawa.lang.Promise;

public class misc {
    public static String symbol$To$String(final Symbol symbol) {
        return symbol.toString();
    }

    public static SimpleSymbol string$To$Symbol(final CharSequence name) {
        return SimpleSymbol.valueOf(name.toString());
    }

    /** The value of a promise; any other value stands for itself. */
    public static Object force(final Object value) throws Throwable {
        return value instanceof Promise ? ((Promise)value).force() : value;
    }
}
