// Stand-in for Kawa's gnu.expr.ModuleBody: a module's procedure bodies, chosen by selector.
// A subclass matches and applies the selectors it has; any other one fails here.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

public abstract class ModuleBody {
    static final int NO_MATCH = -1;

    public Object apply0(final ModuleMethod method) throws Throwable {
        throw noCase(method, 0);
    }

    public Object apply1(final ModuleMethod method, final Object arg1) throws Throwable {
        throw noCase(method, 1);
    }

    public Object apply2(final ModuleMethod method, final Object arg1, final Object arg2) throws Throwable {
        throw noCase(method, 2);
    }

    public Object apply4(final ModuleMethod method, final Object arg1, final Object arg2, final Object arg3, final Object arg4) throws Throwable {
        throw noCase(method, 4);
    }

    public int match0(final ModuleMethod method, final CallContext context) {
        return NO_MATCH;
    }

    public int match1(final ModuleMethod method, final Object arg1, final CallContext context) {
        return NO_MATCH;
    }

    public int match2(final ModuleMethod method, final Object arg1, final Object arg2, final CallContext context) {
        return NO_MATCH;
    }

    public int match4(final ModuleMethod method, final Object arg1, final Object arg2, final Object arg3, final Object arg4, final CallContext context) {
        return NO_MATCH;
    }

    /** Puts the saved consumer back, then rethrows the failure, if any. */
    public static void runCleanup(final CallContext context, final Throwable failure, final Consumer savedConsumer) {
        // Kawa's runCleanup first runs the context until done when there is no failure, and wraps
        // a checked failure in WrappedException; this stub only restores the consumer and
        // rethrows.
        context.consumer = savedConsumer;
        if (failure instanceof RuntimeException) {
            throw (RuntimeException)failure;
        }
        if (failure instanceof Error) {
            throw (Error)failure;
        }
        if (failure != null) {
            throw new RuntimeException(failure);
        }
    }

    static IllegalArgumentException noCase(final ModuleMethod method, final int argCount) {
        return new IllegalArgumentException("no case for " + method + " with " + argCount + " arguments");
    }
}
