// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.agraham.reflection;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

/** Reflects on Target; type names are Java class names, with "java.lang.int" etc. for primitives. */
public class Reflection {
    public Object Target;

    public Object GetField(String field) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }

    public Object RunMethod(String method) throws Exception {
        return run(Target.getClass(), Target, method, null, new Class<?>[0]);
    }

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> t = type(type);
        Object a = t == int.class ? Integer.valueOf(arg) : t == float.class ? Float.valueOf(arg) : t == boolean.class ? Boolean.valueOf(arg) : arg;
        return run(Target.getClass(), Target, method, new Object[] {a}, t);
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return run(Target.getClass(), Target, method, args, types(types));
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return run(Class.forName(className), null, method, args, types(types));
    }

    /** Clicks on the Target view call the sub with the view's tag. */
    public void SetOnClickListener(final BA ba, final String sub) {
        ((View) Target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ba.raiseEvent(v, sub, v.getTag());
            }
        });
    }

    /**
     * Only the names "java.lang.int", "java.lang.float" and "java.lang.boolean" map to primitive
     * classes here, and RunMethod2 converts its string argument only for those three. Other
     * primitive names such as "java.lang.long" or "java.lang.double" go to Class.forName and throw
     * ClassNotFoundException, whereas the Reflection library accepts every primitive type under
     * these names.
     */
    private static Class<?> type(String t) throws ClassNotFoundException {
        return t.equals("java.lang.int") ? int.class : t.equals("java.lang.float") ? float.class
                : t.equals("java.lang.boolean") ? boolean.class : Class.forName(t);
    }

    private static Class<?>[] types(String[] names) throws ClassNotFoundException {
        Class<?>[] t = new Class<?>[names == null ? 0 : names.length];
        for (int i = 0; i < t.length; i++)
            t[i] = type(names[i]);
        return t;
    }

    private static Object run(Class<?> c, Object target, String method, Object[] args, Class<?>... types) throws Exception {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            Method m;
            try {
                m = k.getDeclaredMethod(method, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            m.setAccessible(true);
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw BA.unchecked(e.getCause());
            }
        }
        throw new NoSuchMethodException(method);
    }
}
