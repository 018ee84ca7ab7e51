// Stand-in for Kawa's kawa.lib.lists: list procedures.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

public class lists {
    /**
     * These are unnamed Procedure objects, where Kawa's compiled lists module exposes named
     * ModuleMethod fields.
     */
    public static final Procedure car = item(0);
    public static final Procedure cadr = item(1);
    public static final Procedure caddr = item(2);
    public static final Procedure cadddr = item(3);
    public static final Procedure cdr = new Procedure() {
        @Override
        public Object applyN(final Object[] args) {
            return ((Pair)args[0]).getCdr();
        }
    };

    public static Pair cons(final Object car, final Object cdr) {
        return Pair.make(car, cdr);
    }

    /** A new list with the items in reverse order. */
    public static LList reverse(final Object list) {
        LList reversed = LList.Empty;
        for (Object rest = list; rest != LList.Empty; rest = ((Pair)rest).getCdr()) {
            reversed = Pair.make(((Pair)rest).getCar(), reversed);
        }
        return reversed;
    }

    /** The procedure that takes the list item at this index. */
    private static Procedure item(final int index) {
        return new Procedure() {
            @Override
            public Object applyN(final Object[] args) {
                Pair pair = (Pair)args[0];
                for (int i = 0; i < index; i++) {
                    pair = (Pair)pair.getCdr();
                }
                return pair.getCar();
            }
        };
    }
}
