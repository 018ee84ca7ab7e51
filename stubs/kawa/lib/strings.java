// Stand-in for Kawa's kawa.lib.strings: string-append.
package kawa.lib;

import gnu.lists.FString;
import gnu.mapping.Procedure;

public class strings {
    public static final Procedure string$Mnappend = new Procedure() {
        @Override
        public Object applyN(final Object[] args) {
            return stringAppend(args);
        }
    };

    public static FString stringAppend(final Object... parts) {
        final StringBuilder text = new StringBuilder();
        // Appends any object's string form, where Kawa's string-append accepts only strings.
        for (final Object part : parts) {
            text.append(part);
        }
        return new FString(text.toString());
    }
}
