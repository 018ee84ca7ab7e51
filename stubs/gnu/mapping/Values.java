// Stand-in for Kawa's gnu.mapping.Values, here only the empty one: no values.
package gnu.mapping;

import gnu.lists.Consumer;

public class Values {
    public static final Values empty = new Values();

    private Values() {
    }

    /** Writes a single value to the consumer; the empty Values writes nothing. */
    public static void writeValues(final Object value, final Consumer out) {
        // Any Values, not just the empty one, writes nothing here; Kawa's writeValues writes each
        // item of a Values object to the consumer.
        if (!(value instanceof Values)) {
            out.writeObject(value);
        }
    }
}
