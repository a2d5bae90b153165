// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public static final Locale cul = Locale.US;
    public static float density;
    public static Exception lastException;
    /** Calls waiting for a module (by class) to be created or resumed. */
    public static final HashMap<Class<?>, ArrayList<Runnable>> pending = new HashMap<Class<?>, ArrayList<Runnable>>();
    static final ArrayList<Object[]> waiters = new ArrayList<Object[]>();
    static final HashMap<Integer, anywheresoftware.b4a.IOnActivityResult> results = new HashMap<Integer, anywheresoftware.b4a.IOnActivityResult>();
    static int requestCode;

    public Context context;
    public Activity activity;
    public BALayout vg;
    public Object target;
    public Class<?> targetClass;
    public String className;
    public HashMap<String, Method> htSubs;
    public BA processBA;
    public Service service;
    public SharedProcessBA sharedProcessBA;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public boolean isActivityPaused;
    }

    public interface IOnActivityResult extends anywheresoftware.b4a.IOnActivityResult {
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        if (context instanceof Activity)
            activity = (Activity) context;
        if (processBA == null)
            applicationContext = context.getApplicationContext();
        if (density == 0)
            BALayout.setDeviceScale(context.getResources().getDisplayMetrics().density);
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (targetClass.isInstance(context))
            target = context;
        sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA != null)
            htSubs = processBA.htSubs;
    }

    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        context = parent.context;
        activity = parent.activity;
        vg = parent.vg;
        processBA = parent.processBA != null ? parent.processBA : parent;
        sharedProcessBA = parent.sharedProcessBA;
        this.target = target;
        targetClass = target.getClass();
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<String, Method>();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    private Object module() {
        return target instanceof B4AClass ? target : targetClass;
    }

    /** The activity shown for this module: its own, or the one its process BA last created. */
    public Activity getActivity() {
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return activity != null ? activity : a == null ? null : a.activity;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        event = event.toLowerCase(cul);
        for (Object[] w : waiters) {
            if (w[0].equals(event) && (w[1] == null || w[1] == sender) && w[4] == module()) {
                waiters.remove(w);
                try {
                    ((ResumableSub) w[2]).resume((BA) w[3], params);
                } catch (Exception e) {
                    throw unchecked(e);
                }
                return null;
            }
        }
        if (sharedProcessBA.isActivityPaused && !allowDuringPause)
            return null;
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, params);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static RuntimeException unchecked(Throwable t) {
        if (t instanceof Error)
            throw (Error) t;
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!sharedProcessBA.isActivityPaused)
                    raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
                else
                    later((processBA != null ? processBA : BA.this).targetClass, this);
            }
        });
    }

    /** Queues r until a module of class c is created or resumed. */
    public static void later(Class<?> c, Runnable r) {
        if (!pending.containsKey(c))
            pending.put(c, new ArrayList<Runnable>());
        pending.get(c).add(r);
    }

    /** Makes the next raise of event (from sender, or any sender when null) to this module resume rs. */
    public void waitFor(String event, ResumableSub rs, Object sender) {
        waiters.add(new Object[] {event.toLowerCase(cul), sender, rs, this, module()});
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        ArrayList<Runnable> l = paused ? null : pending.remove(targetClass);
        if (l != null)
            for (Runnable r : l)
                handler.post(r);
    }

    public void startActivityForResult(anywheresoftware.b4a.IOnActivityResult listener, Intent i) {
        Activity a = getActivity();
        if (a == null)
            return;
        results.put(++requestCode, listener);
        a.startActivityForResult(i, requestCode);
    }

    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        final anywheresoftware.b4a.IOnActivityResult l = results.remove(requestCode);
        if (l != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.ResultArrived(resultCode, data);
                }
            });
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /**
     * Always false in this stub, so callers never take the shell-mode path that B4A's runtime
     * takes when the app runs under its rapid debugger.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String s) {
        return Enum.valueOf(c, s);
    }

    public static void Log(String s) {
        android.util.Log.i("B4A", s);
    }

    public static void LogInfo(String s) {
        android.util.Log.i("B4A", s);
    }

    public static void LogError(String s) {
        android.util.Log.e("B4A", s);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return o instanceof Character ? (Character) o : Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    public static String NumberToString(int i) {
        return String.valueOf(i);
    }

    public static String NumberToString(long l) {
        return String.valueOf(l);
    }

    public static String NumberToString(float f) {
        return f == Math.rint(f) && Math.abs(f) < 1e15 ? String.valueOf((long) f) : String.valueOf(f);
    }

    public static String NumberToString(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) values[i]).doubleValue()
                    : String.valueOf(test).equals(String.valueOf(values[i])))
                return i;
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        try {
            for (Field f : o.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append("=").append(f.get(o));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return sb.append("]").toString();
    }
}
