package uk.evnotia.zoeticpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start: Android's part in running the app under Robolectric. It launches main, creates each
 * service and activity whose start the app requests, answers the system's picker with the files
 * in {@link #picks}, keeps the share and view intents it is handed in {@link #sent}, and runs the
 * main looper. `mvn -q test -Dtest=AppHost` starts the app, writes target/screens/main.png and
 * prints main's view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public final Map<Class<?>, Object> running = new HashMap<>();
    public final List<Uri> picks = new ArrayList<>();
    public final List<Intent> sent = new ArrayList<>();
    public Activity top;

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        host.screenshot();
        System.out.println(host.tree(host.top));
    }

    /** Launches main (with an intent, such as a share, or none) and runs until the app is idle. */
    public Activity launch(Intent intent) {
        forget();
        running.clear();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 240000000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        Intent i = intent == null ? new Intent(Intent.ACTION_MAIN) : intent;
        i.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), main.class));
        start(main.class, i);
        pump(500);
        return top;
    }

    /**
     * A new test is a new process: the modules' process state left by an earlier test in this JVM
     * (its BA, the current instance, the first-run flags) is dropped, as Android does on a restart.
     */
    static void forget() {
        for (Class<?> c : new Class<?>[] {main.class, starter.class, camera.class, markeractivity.class, mediamanager.class, animatesettings.class})
            for (String f : new String[] {"processBA", "mostCurrent", "isFirst", "afterFirstLayout", "processGlobalsRun"})
                try {
                    java.lang.reflect.Field fd = c.getDeclaredField(f);
                    fd.setAccessible(true);
                    fd.set(null, f.equals("isFirst") ? (Object) true : fd.getType() == boolean.class ? (Object) false : null);
                } catch (ReflectiveOperationException e) {
                    // not every module has every field
                }
        anywheresoftware.b4a.BA.pending.clear();
        try {
            java.lang.reflect.Field started = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("started");
            started.setAccessible(true);
            started.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper for about ms milliseconds of app time, handling each start the app asks for. */
    public void pump(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean more = true;
            while (more) {
                more = false;
                ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
                Intent s = app.getNextStartedService();
                if (s != null) {
                    more = true;
                    startService(s);
                }
                Intent a = app.getNextStartedActivity();
                if (a == null && top != null)
                    a = shadowOf(top).getNextStartedActivity();
                if (a != null) {
                    more = true;
                    startActivity(a);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the looper until the condition holds or the app time runs out. */
    public boolean until(java.util.function.BooleanSupplier done, long ms) {
        for (long t = 0; t < ms; t += 100) {
            if (done.getAsBoolean())
                return true;
            pump(100);
        }
        return done.getAsBoolean();
    }

    private void startService(Intent s) {
        try {
            Class<?> c = Class.forName(s.getComponent().getClassName());
            Object svc = running.get(c);
            if (svc == null) {
                svc = Robolectric.buildService(c.asSubclass(Service.class), s).create().get();
                running.put(c, svc);
            }
            ((Service) svc).onStartCommand(s, 0, 1);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void startActivity(Intent a) {
        ComponentName cn = a.getComponent();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (cn != null && cn.getPackageName().equals(pkg)) {
            try {
                start(Class.forName(cn.getClassName()), a);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        Intent inner = Intent.ACTION_CHOOSER.equals(a.getAction()) ? a.getParcelableExtra(Intent.EXTRA_INTENT) : a;
        String act = inner == null ? null : inner.getAction();
        if (Intent.ACTION_GET_CONTENT.equals(act) || Intent.ACTION_OPEN_DOCUMENT.equals(act)) {
            Intent data = new Intent();
            if (picks.size() == 1)
                data.setData(picks.get(0));
            else if (picks.size() > 1) {
                android.content.ClipData clip = android.content.ClipData.newRawUri("", picks.get(0));
                for (int k = 1; k < picks.size(); k++)
                    clip.addItem(new android.content.ClipData.Item(picks.get(k)));
                data.setClipData(clip);
            }
            shadowOf(top).receiveResult(a, picks.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            return;
        }
        sent.add(a);
    }

    private void start(Class<?> c, Intent i) {
        ActivityController<? extends Activity> ac = Robolectric.buildActivity(c.asSubclass(Activity.class), i);
        ac.setup();
        top = ac.get();
        running.put(c, top);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the top activity's screen to target/screens/<activity>.png. */
    public File screenshot() throws Exception {
        View root = top.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, top.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The view tree of an activity, one view a line: class, id name, bounds and text. */
    public String tree(Activity a) {
        StringBuilder sb = new StringBuilder();
        tree(a.getWindow().getDecorView(), 0, sb);
        return sb.toString();
    }

    private void tree(View v, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" #").append(v.getId());
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE)
            sb.append(" hidden");
        if (v instanceof TextView)
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
                tree(((ViewGroup) v).getChildAt(k), depth + 1, sb);
    }

    /** Presses main's round button whose tag names the job's sub, and runs the app for a while. */
    public void job(String tag) {
        for (circlebutton cb : main._jobbuttons)
            if (cb._tag.equals(tag))
                tap(cb._button.getObject());
        pump(1000);
    }

    /** A finger's tap on the view: down and up at its middle; its click waits on the looper (a disabled view has none). */
    public static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The first view of the top activity that shows this text. */
    public View text(String t) {
        return find(top.getWindow().getDecorView(), t);
    }

    /** The first view of this class under v. */
    public <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v))
            return c.cast(v);
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                T f = find(((ViewGroup) v).getChildAt(k), c);
                if (f != null)
                    return f;
            }
        return null;
    }

    private View find(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(t))
            return v;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), t);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Answers the open message box with its button (DialogInterface.BUTTON_POSITIVE, ...). */
    public void answer(int which) {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        pump(500);
    }

    /** Finds a view of the top activity by its id name. */
    public View view(String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        return top.findViewById(id);
    }
}
