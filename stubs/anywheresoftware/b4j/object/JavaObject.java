// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4j.object;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Reflects on the wrapped object; a wrapped Class stands for that class's static members. */
public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    /** Wraps the current activity, or else the context of the BA (e.g. the service). */
    public void InitializeContext(BA ba) {
        setObject(ba.getActivity() != null ? ba.getActivity() : ba.context);
    }

    private Class<?> type() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    private Object receiver() {
        return getObject() instanceof Class ? null : getObject();
    }

    public Object GetField(String field) throws Exception {
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(receiver());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }

    public JavaObject GetFieldJO(String field) throws Exception {
        return wrap(GetField(field));
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        ArrayList<Method> ms = new ArrayList<Method>(Arrays.asList(type().getMethods()));
        for (Class<?> c = type(); c != null; c = c.getSuperclass())
            ms.addAll(Arrays.asList(c.getDeclaredMethods()));
        for (Method m : ms) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().equals(method) || p.length != a.length)
                continue;
            Object[] v = new Object[a.length];
            boolean fits = true;
            for (int i = 0; i < a.length && fits; i++) {
                v[i] = convert(p[i], a[i]);
                fits = v[i] == null ? !p[i].isPrimitive() : MethodType.methodType(p[i]).wrap().returnType().isInstance(v[i]);
            }
            if (!fits)
                continue;
            if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isPublic(m.getDeclaringClass().getModifiers()))
                m.setAccessible(true);
            try {
                return m.invoke(receiver(), v);
            } catch (InvocationTargetException e) {
                throw BA.unchecked(e.getCause());
            }
        }
        throw new NoSuchMethodException(type().getName() + "." + method);
    }

    /** Numbers are converted to the parameter's numeric type, strings to its enum constant. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> p, Object a) {
        Class<?> w = MethodType.methodType(p).wrap().returnType();
        if (a instanceof Number && Number.class.isAssignableFrom(w) && !w.isInstance(a)) {
            Number n = (Number) a;
            return w == Integer.class ? (Object) n.intValue() : w == Long.class ? n.longValue() : w == Float.class ? n.floatValue()
                    : w == Double.class ? n.doubleValue() : w == Short.class ? n.shortValue() : w == Byte.class ? n.byteValue() : a;
        }
        return a instanceof String && p.isEnum() ? Enum.valueOf((Class) p, (String) a) : a;
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        return wrap(RunMethod(method, args));
    }

    private static JavaObject wrap(Object o) {
        JavaObject jo = new JavaObject();
        jo.setObject(o);
        return jo;
    }

    /** A proxy of the interface whose calls raise eventName_Event(methodName, args) through the BA. */
    public Object CreateEvent(final BA ba, String interfaceName, final String eventName, final Object defaultReturnValue) throws ClassNotFoundException {
        Class<?> i = Class.forName(interfaceName);
        return Proxy.newProxyInstance(i.getClassLoader(), new Class<?>[] {i}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getDeclaringClass() == Object.class)
                    return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : (Object) eventName;
                Object r = ba.raiseEvent(proxy, eventName + "_event", m.getName(), args == null ? new Object[0] : args);
                return r != null ? r : defaultReturnValue;
            }
        });
    }

    /** Equal to another wrapper of an equal object, or to an object equal to the wrapped one. */
    @Override
    public boolean equals(Object o) {
        return Objects.equals(getObject(), o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getObject());
    }
}
