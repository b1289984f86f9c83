// Stand-in for the host platform's API: creates an object of a class named by a string.
package kd.bos.dataentity;

import kd.bos.exception.KDException;

public class TypesContainer {

    public static Object createInstance(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new KDException("cannot create " + className + ": " + e);
        }
    }
}
