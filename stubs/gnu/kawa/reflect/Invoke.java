// Stand-in for Kawa's gnu.kawa.reflect.Invoke: makes objects and calls methods by reflection.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Invoke {
    /** Makes the class, given or named by the first argument, with the other arguments. */
    public static final Procedure make = new Procedure() {
        @Override
        public Object applyN(final Object[] args) throws Throwable {
            final Object[] constructorArgs = Arrays.copyOfRange(args, 1, args.length);
            for (final Constructor<?> constructor : toClass(args[0]).getConstructors()) {
                final Object[] converted = convert(constructor.getParameterTypes(), constructorArgs);
                if (converted != null) {
                    try {
                        return constructor.newInstance(converted);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                }
            }
            throw new NoSuchMethodException(args[0] + " has no constructor for " + Arrays.toString(constructorArgs));
        }
    };

    /** Calls the public static method of a class, named by the second argument, with the others. */
    public static final Procedure invokeStatic = new Procedure() {
        @Override
        public Object applyN(final Object[] args) throws Throwable {
            return invokeMethod(toClass(args[0]), null, args[1].toString(), Arrays.copyOfRange(args, 2, args.length));
        }
    };

    /** Calls the public method of the type with that name that takes the arguments, on target. */
    public static Object invokeMethod(final Class<?> type, final Object target, final String name, final Object[] args) throws Throwable {
        // The first fitting method in getMethods order is called, and Java leaves that order
        // unspecified; Kawa instead picks the most specific applicable method.
        for (final Method method : type.getMethods()) {
            final Object[] converted = method.getName().equals(name) ? convert(method.getParameterTypes(), args) : null;
            if (converted != null) {
                try {
                    return method.invoke(target, converted);
                }
                catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " for " + Arrays.toString(args));
    }

    private static Class<?> toClass(final Object type) throws ClassNotFoundException {
        return type instanceof Class ? (Class<?>)type : Class.forName(type.toString());
    }

    /** The arguments as the parameter types take them (a number where an int is taken), or null if they don't fit. */
    private static Object[] convert(final Class<?>[] types, final Object[] args) {
        if (types.length != args.length) {
            return null;
        }
        final Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Of the primitive types only int is taken here, from any Number; Kawa also converts
            // to the other primitive types.
            if (types[i] == int.class && args[i] instanceof Number) {
                converted[i] = ((Number)args[i]).intValue();
            }
            else if (types[i] == String.class && args[i] instanceof CharSequence) {
                converted[i] = args[i].toString();
            }
            else if (!types[i].isPrimitive() && (args[i] == null || types[i].isInstance(args[i]))) {
                converted[i] = args[i];
            }
            else {
                return null;
            }
        }
        return converted;
    }
}
