/*
 * Searches Throwable's public methods once, when the class loads, for addSuppressed taking exactly
 * one Throwable. The field is left null when no such method exists.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Looks up {@link Throwable#addSuppressed(Throwable)} reflectively.
 */
public abstract class SuppressedExceptionMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        Method result = null;
        for (Method method : throwableMethods) {
            if (ColorMath.safeEquals(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                // Methods with zero or several parameters map to null, which never equals
                // Throwable.class, so only the one-argument form matches.
                Object singleType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (ColorMath.safeEquals(singleType, Throwable.class)) {
                    result = method;
                    // The search stops at the first match, so the first matching method found is
                    // the one kept.
                    break;
                }
            }
        }
        addSuppressedMethod = result;

        // getSuppressed is searched for as well, but the result is not kept.
        for (int i = 0; i < throwableMethods.length && !ColorMath.safeEquals(throwableMethods[i].getName(), "getSuppressed"); i++) {
        }
    }
}
