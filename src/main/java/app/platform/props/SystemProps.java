/*
 * Resolves the class into a static field once at load time, then looks up and invokes its static
 * get(String) method on each getProperty call, returning null when any step fails.
 */
package app.platform.props;

import app.telephony.ServiceLocator;

import java.lang.reflect.Method;

// Reads system properties through the hidden SystemProperties class, only up to API level 26.
public class SystemProps {
    public static final Class<?> systemPropertiesClass = ServiceLocator.getSdkInt() <= 26 ? findClassByName("android.os.SystemProperties") : null;

    /**
     * Returns null rather than throwing, which leaves systemPropertiesClass null so that
     * getProperty always returns null.
     */
    private static Class<?> findClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

    public static String getProperty(String propName) {
        if (systemPropertiesClass != null && ServiceLocator.getSdkInt() <= 26) {
            try {
                Method m = systemPropertiesClass.getMethod("get", String.class);
                return (String) m.invoke(null, propName);
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }
}
