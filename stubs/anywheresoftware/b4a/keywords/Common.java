// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.WeakHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density;
    public static final File File = null;
    public static final DateTime DateTime = null;
    public static final Colors Colors = null;
    public static final Regex Regex = null;
    public static final Bit Bit = null;
    public static final Gravity Gravity = null;
    public static final DialogResponse DialogResponse = null;
    public static final KeyCodes KeyCodes = null;
    public static final TypefaceWrapper Typeface = null;
    private static final Random random = new Random();
    /** Per resumable sub: {its result as Object[1] once returned, the sub waiting for it, that sub's BA}. */
    private static final WeakHashMap<BA.ResumableSub, Object[]> subs = new WeakHashMap<BA.ResumableSub, Object[]>();

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static class Application {
        public static String getVersionName() throws PackageManager.NameNotFoundException {
            return BA.applicationContext.getPackageManager().getPackageInfo(BA.applicationContext.getPackageName(), 0).versionName;
        }
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Cos(double d) {
        return Math.cos(d);
    }

    public static double Sin(double d) {
        return Math.sin(d);
    }

    public static double Sqrt(double d) {
        return Math.sqrt(d);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static long Round(double d) {
        return Math.round(d);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        return f.format(number);
    }

    public static String GetType(Object o) {
        return o.getClass().getName();
    }

    public static int DipToCurrent(int length) {
        return (int) (BA.density * length);
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (size(ba, true) * percentage / 100);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (size(ba, false) * percentage / 100);
    }

    private static int size(BA ba, boolean width) {
        Activity a = ba.getActivity();
        View v = a == null ? null : a.findViewById(android.R.id.content);
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        if (v == null || v.getWidth() == 0)
            return width ? dm.widthPixels : dm.heightPixels;
        return width ? v.getWidth() : v.getHeight();
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static Exception LastException(BA ba) {
        return BA.lastException;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        for (Object o : array)
            l.Add(o);
        return l;
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeResize(dir, fileName, width, height, keepAspectRatio);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws Exception {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeSample(dir, fileName, maxWidth, maxHeight);
        return b;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, false);
    }

    /** Shows a dialog on the BA's activity; a button raises msgbox_result (DialogResponse value) from the returned sender. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        final Object sender = new Object();
        Activity a = ba.getActivity();
        if (a == null)
            return sender;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                ba.raiseEvent(sender, "msgbox_result", which);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        if (icon != null && icon.IsInitialized())
            b.setIcon(new BitmapDrawable(a.getResources(), icon.getObject()));
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                ba.raiseEvent(sender, "msgbox_result", DialogResponse.CANCEL);
            }
        });
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                Msgbox.dialogs.remove(d);
            }
        });
        Msgbox.dialogs.add(b.show());
        return sender;
    }

    private static Object[] state(BA.ResumableSub rs) {
        Object[] s = subs.get(rs);
        if (s == null)
            subs.put(rs, s = new Object[3]);
        return s;
    }

    /** Resumes rs on the main looper; while its module is paused, once it is resumed. */
    private static void resumeLater(final BA.ResumableSub rs, final BA ba, final Object[] result, int delay) {
        BA.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ba.sharedProcessBA.isActivityPaused) {
                    BA.later((ba.processBA != null ? ba.processBA : ba).targetClass, this);
                    return;
                }
                try {
                    rs.resume(ba, result);
                } catch (Exception e) {
                    throw BA.unchecked(e);
                }
            }
        }, delay);
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
        resumeLater(rs, ba, null, milliseconds);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        if (sender instanceof ResumableSubWrapper && event.equalsIgnoreCase("complete")) {
            Object[] s = state(((ResumableSubWrapper) sender).getObject());
            s[1] = rs;
            s[2] = ba;
            if (s[0] != null)
                resumeLater(rs, ba, (Object[]) s[0], 0);
        }
        else
            ba.waitFor(event, rs, sender);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object returnValue) {
        Object[] s = state(rs);
        s[0] = new Object[] {returnValue};
        if (s[1] != null)
            resumeLater((BA.ResumableSub) s[1], (BA) s[2], (Object[]) s[0], 0);
    }

    private static Class<?> moduleClass(Object module) {
        if (module instanceof Class)
            return (Class<?>) module;
        if (!(module instanceof String))
            return module.getClass();
        try {
            return Class.forName(BA.applicationContext.getPackageName() + "." + ((String) module).toLowerCase(BA.cul));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A class instance's BA, or the static processBA of an activity or service module (null before its first start). */
    private static BA moduleBA(Object module) {
        if (module instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) module).ba;
        try {
            Field f = moduleClass(module).getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean running(Object module, BA ba) {
        return ba != null && (module instanceof B4AClass || !ba.sharedProcessBA.isActivityPaused);
    }

    public static boolean IsPaused(BA ba, Object module) {
        return !running(module, moduleBA(module));
    }

    /**
     * This stub only checks whether the module class declares a method named "_" plus the sub,
     * ignoring case, and gives true even for a paused activity. B4A's SubExists gives false when
     * the target is a paused activity or an object that is not initialized.
     */
    public static boolean SubExists(BA ba, Object module, String sub) {
        for (Method m : moduleClass(module).getDeclaredMethods())
            if (m.getName().equalsIgnoreCase("_" + sub))
                return true;
        return false;
    }

    private static Object callSub(Object module, String sub, Object... args) {
        BA t = moduleBA(module);
        return running(module, t) ? t.raiseEvent2(null, true, sub, false, args) : null;
    }

    public static Object CallSubNew(BA ba, Object module, String sub) {
        return callSub(module, sub);
    }

    public static Object CallSubNew2(BA ba, Object module, String sub, Object arg) {
        return callSub(module, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object module, String sub, Object arg1, Object arg2) {
        return callSub(module, sub, arg1, arg2);
    }

    /** Calls the sub on a later message; an activity or service that is not running is started first. */
    private static void callSubDelayed(final Object module, final String sub, final Object... args) {
        BA.handler.post(new Runnable() {
            @Override
            public void run() {
                BA t = moduleBA(module);
                if (running(module, t)) {
                    t.raiseEvent2(null, true, sub, false, args);
                    return;
                }
                if (module instanceof B4AClass)
                    return;
                Class<?> c = moduleClass(module);
                boolean start = !BA.pending.containsKey(c);
                BA.later(c, this);
                if (start)
                    start(c);
            }
        });
    }

    private static void start(Class<?> c) {
        Intent i = new Intent(BA.applicationContext, c);
        if (Service.class.isAssignableFrom(c)) {
            BA.applicationContext.startService(i);
        }
        else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BA.applicationContext.startActivity(i);
        }
    }

    public static void CallSubDelayed(BA ba, Object module, String sub) {
        callSubDelayed(module, sub);
    }

    public static void CallSubDelayed2(BA ba, Object module, String sub, Object arg) {
        callSubDelayed(module, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, Object module, String sub, Object arg1, Object arg2) {
        callSubDelayed(module, sub, arg1, arg2);
    }

    /** Starts an activity from an intent (or IntentWrapper), a module class or a module name. */
    public static void StartActivity(BA ba, Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper<?>) o).getObject();
        Intent i = o instanceof Intent ? (Intent) o : new Intent(BA.applicationContext, moduleClass(o));
        Activity a = ba.getActivity();
        if (a != null) {
            a.startActivity(i);
        }
        else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BA.applicationContext.startActivity(i);
        }
    }

    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
