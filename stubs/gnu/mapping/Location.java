// Stand-in for Kawa's gnu.mapping.Location: a cell that holds one value.
package gnu.mapping;

public class Location {
    private Object value;

    public static Location make(final Symbol name) {
        // The name is dropped here, so the location carries none, unlike Kawa's Location.make,
        // which makes a location named by the symbol.
        return new Location();
    }

    public Object get() {
        return this.value;
    }

    public void set(final Object value) {
        this.value = value;
    }
}
