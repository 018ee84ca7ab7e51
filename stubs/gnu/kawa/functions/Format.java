// Stand-in for Kawa's gnu.kawa.functions.Format: format with ~A directives.
package gnu.kawa.functions;

import gnu.lists.FString;

public class Format {
    /** The format text with each ~A replaced by the next argument; Screen1 passes FALSE as destination. */
    public static FString format(final Object destination, final String format, final Object... args) {
        // Only ~A is handled here; Kawa's format handles every directive.
        final StringBuilder text = new StringBuilder();
        int from = 0;
        for (final Object arg : args) {
            final int at = format.indexOf("~A", from);
            if (at < 0) {
                break;
            }
            text.append(format, from, at).append(arg);
            from = at + 2;
        }
        return new FString(text.append(format.substring(from)).toString());
    }
}
