// Stand-in for the runtime's reflection wrapper: creates objects, calls methods and reads fields by name.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeStatic(String className) {
        setObject(cls(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : cls(className).getConstructors())
            if (fits(c.getParameterTypes(), a)) {
                setObject(call(() -> c.newInstance(a)));
                return this;
            }
        throw new RuntimeException("No matching constructor: " + className);
    }

    public JavaObject InitializeContext(BA ba) {
        // This stub always gives the application context, whereas B4A's InitializeContext gives
        // the context of the calling module, which is the activity in an activity module.
        setObject(BA.applicationContext);
        return this;
    }

    /** Static method when initialised with InitializeStatic (the object is the Class), else instance method. */
    public Object RunMethod(String name, Object[] args) {
        Object o = getObject(), a[] = args == null ? new Object[0] : args;
        for (Method m : type(o).getMethods())
            if (m.getName().equals(name) && fits(m.getParameterTypes(), a)) return call(() -> m.invoke(o, a));
        throw new RuntimeException("No matching method: " + name);
    }

    public Object GetField(String name) {
        Object o = getObject();
        return call(() -> type(o).getField(name).get(o));
    }

    private static Class<?> type(Object o) {
        return o instanceof Class<?> c ? c : o.getClass();
    }

    /** "a.b.Outer.Inner" is tried as written, then with the last remaining '.' turned into '$', and so on. */
    private static Class<?> cls(String n) {
        for (;;)
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int i = n.lastIndexOf('.');
                if (i < 0) throw new RuntimeException(e);
                n = n.substring(0, i) + '$' + n.substring(i + 1);
            }
    }

    private static boolean fits(Class<?>[] p, Object[] a) {
        if (p.length != a.length) return false;
        for (int i = 0; i < p.length; i++)
            if (a[i] == null ? p[i].isPrimitive() : !MethodType.methodType(p[i]).wrap().returnType().isInstance(a[i])) return false;
        return true;
    }

    private static Object call(Callable<Object> c) {
        try {
            return c.call();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
