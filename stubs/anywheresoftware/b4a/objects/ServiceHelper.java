// Stand-in for the B4A runtime: written from this app's callers, not from B4A's sources.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** The starter service's helper; made in the starter's onCreate. */
public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
        StarterHelper.started = true;
    }

    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        static boolean started;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /** Starts the starter service (<package>.starter) unless it runs or was started; the activity then waits for its layout. */
        public static boolean startFromActivity(Context activity, BA processBA, Runnable waitForLayout, boolean b) {
            if (!started) {
                started = true;
                try {
                    activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            return true;
        }

        /** The starter handles each start at once. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
            if (!waiting.isEmpty())
                waiting.remove(0);
        }

        public static void runWaitForLayouts() {
            for (Runnable r : new ArrayList<Runnable>(waiting))
                r.run();
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
            return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent);
        }
    }
}
