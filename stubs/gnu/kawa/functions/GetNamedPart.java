// Stand-in for Kawa's gnu.kawa.functions.GetNamedPart: an object's named method, as a procedure.
package gnu.kawa.functions;

import gnu.kawa.reflect.Invoke;
import gnu.mapping.Procedure;

public class GetNamedPart {
    /** Applied to an object and a method name, gives a procedure that calls that method on the object. */
    public static final Procedure getNamedPart = new Procedure() {
        @Override
        public Object applyN(final Object[] args) {
            final Object target = args[0];
            final String name = args[1].toString();
            return new Procedure() {
                @Override
                public Object applyN(final Object[] methodArgs) throws Throwable {
                    // Only methods are found here; Kawa's GetNamedPart also resolves fields.
                    return Invoke.invokeMethod(target.getClass(), target, name, methodArgs);
                }
            };
        }
    };
}
