// Stand-in for Kawa's kawa.lang.Promise: a thunk run once, when first forced.
package kawa.lang;

import gnu.mapping.Procedure;

public class Promise {
    private Object thunk;
    private Object value;

    public Promise(final Object thunk) {
        this.thunk = thunk;
    }

    /** Runs the thunk the first time and keeps its value. */
    public Object force() throws Throwable {
        if (this.thunk != null) {
            this.value = ((Procedure)this.thunk).apply0();
            this.thunk = null;
        }
        return this.value;
    }
}
