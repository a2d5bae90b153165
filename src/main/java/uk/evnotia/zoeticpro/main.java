/*
 * Runs an Android activity on the B4A runtime and acts as the screen from which the user starts
 * the starter module's project jobs. onCreate builds the process-wide BA once and then polls with
 * WaitForLayout until the layout has a width. Only then does afterFirstLayout run the process
 * globals, the activity globals, activity_create and activity_resume, in that order. The static
 * subs below reach the views through mostCurrent and read the shared state kept in the starter
 * module's static fields. The nested ResumableSub classes are state machines that pause at
 * Common.WaitFor, so that a dialog or a long job does not block the UI thread.
 */
package uk.evnotia.zoeticpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The launcher. It shows the open project, the progress of the starter's jobs and a preview of the
 * frames they make, and has a round button for each job; the button's tag names the sub here that
 * starts it. Images shared to the app are handed to the starter.
 */
public class main extends Activity implements B4AActivity {
    /**
     * The instance now in front. onCreate and onResume set it and onPause clears it. Every static
     * sub reaches the views through it, and the layout poll and resume message compare against it
     * to drop work meant for an instance that has been replaced.
     */
    public static main mostCurrent;
    /**
     * Becomes true once WaitForLayout has seen a non-zero width. onCreate resets it, so each new
     * instance waits for its own layout before afterFirstLayout runs.
     */
    static boolean afterFirstLayout;
    /**
     * Passed to activity_create as its first-time flag. It is cleared after the first create in
     * the process, and it also decides whether the SHELL event is raised.
     */
    static boolean isFirst = true;
    /**
     * Set before the module initializers run, so initializeProcessGlobals runs them at most once
     * per process, even after an exception.
     */
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Shared by every instance in the process. Only the first onCreate creates it and loads the
     * subs into it, so later instances keep its state.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes that
     * instance if it is still alive, so two copies of this screen never stay open together.
     */
    public static WeakReference<Activity> previousOne;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first creation in a process builds the runtime and records the screen density,
        // which BALayout uses to scale dip sizes.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // The runtime is marked paused until afterFirstLayout un-pauses it, so resume work does
        // not start before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Window features must be requested before setContentView, so these two steps stay above
        // it.
        if (!includeTitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Drops the activity BA of an earlier instance. afterFirstLayout puts the new one in place
        // once the layout has a size.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The starter service is started first. Only when this call returns true is the layout
        // poll posted from here, 5 ms later.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    private void afterFirstLayout() {
        // A newer instance may have taken over while the layout was being measured. In that case
        // this one stops here.
        if (this != mostCurrent)
            return;
        // Built only now, because the BA needs the layout's real width and height.
        activityBA = new BA(this, layout, processBA, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, the runtime is told about the new activity before any event is raised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "uk.evnotia.zoeticpro.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The process globals must run before the activity globals and the create event, because
        // _activity_create reads _jobs and _jobbuttons.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Raising the create event can move the app to another activity. The resume steps are
        // skipped when this instance is no longer current.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is called by reflection. This
        // rebuilds the menu with items added during create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is turned on only when a handler sub for it exists.
            // Reflection keeps this working on API levels without an ActionBar.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu itself replaces the default menu building.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;

        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. It is set by reflection
                        // because the method only exists from API 11.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lowercased with the runtime's locale, so the click raises, for
            // example, mnusave_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button raises its own event and is always consumed. Other items fall
        // back to the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when its sub exists, so the check avoids a useless dispatch on
        // every focus change.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises the item's click event, with the item's title as the sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Gives other modules the class they need to start this activity or call its subs.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * The sub lookups are cached: null until the first key event, then the looked-up answer for
     * the rest of the instance's life.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true takes the key from the activity_keypress handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later, the back key is always consumed at once and handed to the
            // handler. The handler's later run may then call finish().
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                hkd.kc = keyCode;
                BA.handler.post(hkd);
                return true;
            }
            else {
                // Other keys, and back before API 18, run the sub at once. A false answer falls
                // through to the platform's default.
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                if (hkd.runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Carries a key code so the key press sub can run later from the handler, or run now through
     * runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Returns whether the key was consumed. A null answer or True consumes it. For example,
         * back with a False answer calls finish() and is still consumed, while any other key with
         * False returns false.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key up path mirrors onKeyDown, but without the back key deferral. A null or True
        // answer consumes the key.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so _activity_resume reads the images that were just
        // shared rather than the launch intent.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null until afterFirstLayout has run. A pause before then, or a pause of a
        // replaced instance, raises no event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        // UserClosed is isFinishing(). It is true when the activity is closing for good rather
        // than just going into the background.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is staying alive is remembered, so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance must not be finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On first creation, afterFirstLayout raises activity_resume itself. Posting here only
        // when activityBA exists keeps the event from being raised twice.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume from the handler. The instance it was made for is held weakly, so a
     * stale message cannot keep that instance alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            main mc = mostCurrent;
            // The app may have paused, or another instance may have taken over, between posting
            // and running. In that case nothing is raised.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Re-posts itself every 5 ms until the layout width is non-zero. It then fixes the layout's
     * size to the measured one and runs afterFirstLayout exactly once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Setting explicit sizes keeps the layout at the measured size from now on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The runtime gets the full result. The hook gets only the request and result codes, not
        // the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // The globals event lands on _globals, which builds fresh view wrappers for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission. A grant code of 0 is
        // PackageManager.PERMISSION_GRANTED, so the second value is True when granted.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }


    public static void initializeProcessGlobals() {
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        // The modules are initialized in a fixed order, starting with this one. Any checked
        // exception is rethrown unchecked, so the activity fails to start.
        try {
            main._process_globals();
            starter._process_globals();
            commoncode._process_globals();
            ccz._process_globals();
            camera._process_globals();
            markeractivity._process_globals();
            mediamanager._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Common __c = null;
    public LabelWrapper _lblproject = null;
    public LabelWrapper _lblprogress = null;
    public ImageViewWrapper _ivpreview = null;
    public PanelWrapper _pnljobs = null;
    /**
     * Static, so the list outlives an instance. _activity_create clears it and fills it again each
     * time.
     */
    public static ArrayList<circlebutton> _jobbuttons = null;
    /** Each job: the sub its button calls (the button's tag) and the word on the button. */
    public static String[][] _jobs = null;

    public static String _process_globals() throws Exception {
        _jobbuttons = new ArrayList<circlebutton>();
        // Sixteen jobs at five per row give four rows, with "Delete" alone on the last row.
        _jobs = new String[][] {{"chooseProject", "Project"}, {"addImages", "Add"}, {"openCamera", "Camera"},
                {"markEyes", "Mark"}, {"detectAllEyes", "Eyes"}, {"makeVideo", "Video"}, {"makeExtraVideo", "Extra"},
                {"makePoster", "Poster"}, {"openMediaManager", "Media"}, {"exportProject", "Export"},
                {"exportAlignedImages", "Aligned"}, {"importProject", "Import"}, {"shareLogs", "Logs"},
                {"tidyProject", "Tidy"}, {"archiveProject", "Archive"}, {"deleteProject", "Delete"}};
        return "";
    }

    public static String _globals() throws Exception {
        // Replaced each time an instance is created, so no wrapper is shared between instances.
        mostCurrent._lblproject = new LabelWrapper();
        mostCurrent._lblprogress = new LabelWrapper();
        mostCurrent._ivpreview = new ImageViewWrapper();
        mostCurrent._pnljobs = new PanelWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("Main", mostCurrent.activityBA);
        // Clearing the list before the loop stops a re-created activity from adding a second set
        // of buttons.
        _jobbuttons.clear();
        // Five round buttons a row; the shadow panel of each is added first so it stays behind.
        int size = Common.DipToCurrent(56);
        // For example, a 1080 px wide screen at density 3 gives size 168 and gap (1080 - 840) / 6
        // = 40.
        int gap = (mostCurrent._activity.getWidth() - 5 * size) / 6;
        for (int i = 0; i < _jobs.length; i++) {
            ButtonWrapper b = new ButtonWrapper();
            PanelWrapper p = new PanelWrapper();
            b.Initialize(mostCurrent.activityBA, "");
            p.Initialize(mostCurrent.activityBA, "");
            // For i = 7 on that screen: column 2 and row 1, so left = 40 + 2 × 208 = 456 and top =
            // 40 + 208 = 248.
            int left = gap + (i % 5) * (size + gap), top = gap + (i / 5) * (size + gap);
            mostCurrent._pnljobs.AddView((android.view.View) p.getObject(), left, top, size, size);
            mostCurrent._pnljobs.AddView((android.view.View) b.getObject(), left, top, size, size);
            b.setText(BA.ObjectToCharSequence(_jobs[i][1]));
            b.setTextColor(Colors.White);
            circlebutton cb = new circlebutton();
            cb._initialize(mostCurrent.activityBA, b, p, left, top, size, size);
            // The tag is the sub name that _projectloadedcontrols also tests to decide which
            // buttons stay enabled.
            cb._settag(null, _jobs[i][0]);
            cb._setbuttoncolors(Colors.ARGB(255, 90, 140, 220), Colors.ARGB(255, 30, 60, 130));
            cb._setpanelcolor(Colors.ARGB(255, 200, 200, 210));
            cb._setclickanimation(cb._grow_to_shadow_and_shrink());
            cb._setduration(100);
            cb._settext(_jobs[i][1]);
            cb._applygradient();
            _jobbuttons.add(cb);
        }
        // With no project open, the name is empty and the label shows the app name alone.
        _setlblproject(starter._appname + (starter._projectstatus.name.equals("") ? "" : " - " + starter._projectstatus.name));
        // The job buttons are enabled only when a project is open.
        _projectloadedcontrols(!starter._projectstatus.name.equals(""));
        return "";
    }

    public static String _activity_resume() throws Exception {
        IntentWrapper in = new IntentWrapper();
        in.setObject(mostCurrent.getIntent());
        // Images shared to the app go to the starter once; the intent is then cleared.
        if ((in.getAction() != null) && (in.getAction().equals(Intent.ACTION_SEND) || in.getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {
            // Replacing the intent with an empty one means the next resume sees no action, so the
            // same images are not processed twice.
            mostCurrent.setIntent(new Intent());
            Common.CallSubDelayed2(processBA, starter.getObject(), "processIntent", in);
        }
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _setlblproject(String _s) throws Exception {
        mostCurrent._lblproject.setText(BA.ObjectToCharSequence(_s));
        return "";
    }

    public static String _updatestatus() throws Exception {
        // With a project named p that holds 12 images, the label reads the app name, then " - p
        // (12)".
        if (starter._projectstatus.name.equals("")) {
            _setlblproject(starter._appname);
        } else {
            _setlblproject(starter._appname + " - " + starter._projectstatus.name + " (" + BA.NumberToString(starter._imagelist.getSize()) + ")");
        }
        return "";
    }

    /** The job's progress: its text, with the percentage when it is known (perc >= 0). */
    public static String _updateprogress(String _text, int _perc) throws Exception {
        // For example, "Aligning" with 40 shows "Aligning 40%", and with -1 shows just "Aligning".
        mostCurrent._lblprogress.setText(BA.ObjectToCharSequence(_text + (_perc >= 0 ? " " + BA.NumberToString(_perc) + "%" : "")));
        mostCurrent._lblprogress.setVisible(true);
        return "";
    }

    public static String _finishprogress() throws Exception {
        // Refreshing the title afterwards brings the image count up to date after a job that
        // changed it.
        mostCurrent._lblprogress.setVisible(false);
        _updatestatus();
        return "";
    }

    public static String _reallyfinishprogress() throws Exception {
        // Also hides the preview frame that the job may have shown.
        _finishprogress();
        _hidepreviewframe();
        return "";
    }

    /** Shows the progress while a job that can be stopped runs; a tap on it stops the job. */
    public static String _setspinstartstopmode() throws Exception {
        // Clearing the flag first means a tap during an earlier job cannot stop the new one.
        starter._cancelled = false;
        mostCurrent._lblprogress.setVisible(true);
        return "";
    }

    public static String _lblprogress_click() throws Exception {
        // Sets the shared flag that _setspinstartstopmode clears when the next job begins.
        starter._cancelled = true;
        return "";
    }

    public static String _previewframe(CanvasWrapper.BitmapWrapper _bmp) throws Exception {
        // Each new frame replaces the one before it. _hidepreviewframe takes the view down.
        mostCurrent._ivpreview.setBitmap((Bitmap) _bmp.getObject());
        mostCurrent._ivpreview.setVisible(true);
        return "";
    }

    public static String _hidepreviewframe() throws Exception {
        mostCurrent._ivpreview.setVisible(false);
        return "";
    }

    /** The media are listed by the media manager, so an open one reloads its list. */
    public static String _populatemediadrawer() throws Exception {
        // The list is reloaded only when the media manager activity is not paused, and it is
        // called directly rather than queued.
        if (!Common.IsPaused(processBA, mediamanager.getObject()))
            Common.CallSubNew(processBA, mediamanager.getObject(), "loadVideoList");
        return "";
    }

    public static String _extravideocreated(Object _fn) throws Exception {
        _populatemediadrawer();
        return "";
    }

    public static String _postercreated(Object _fn) throws Exception {
        // The poster is loaded from the Poster folder under the base directory, using the file
        // name the job passes back.
        mostCurrent._ivpreview.setBitmap((Bitmap) Common.LoadBitmap(File.Combine(starter._basedir, "Poster"), (String) _fn).getObject());
        mostCurrent._ivpreview.setVisible(true);
        _populatemediadrawer();
        return "";
    }

    public static String _eyes_processed() throws Exception {
        // Eye detection ends like any other job: the progress and preview come down and the title
        // is refreshed.
        _reallyfinishprogress();
        return "";
    }

    /** 0: the import failed; 1: installed under its own name; 2: installed under a new name. */
    public static String _importcompleted(int _result, String _name) throws Exception {
        // Results 1 and 2 both show "Imported" followed by the name. Only 0 shows the failure.
        Common.ToastMessageShow(BA.ObjectToCharSequence(_result == 0 ? "Import failed" : "Imported " + _name), false);
        return "";
    }

    /** Tells what came of the images shared to the app, then offers to add those still waiting (a loading project takes them) to the project. */
    public static String _intentprocessed(Object _o) throws Exception {
        starter._processintentreturn pir = (starter._processintentreturn) _o;
        // The progress shown while the shared files were handled comes down first.
        _reallyfinishprogress();
        if (pir.ignored > 0)
            Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(pir.ignored) + " ignored " + pir.unknownExt), false);
        // The images are offered only when some files came in, a project is open, and the starter
        // reports it holds received images.
        if (pir.theFiles.getSize() > 0 && !starter._projectstatus.name.equals("") && starter._hasreceivedimages())
            starter._getsomeimages(true);
        return "";
    }

    public static String _projectloadedcontrols(boolean _loaded) throws Exception {
        // The project button and the import are always usable; the other jobs need a project.
        for (circlebutton cb : _jobbuttons)
            if (!cb._tag.equals("chooseProject") && !cb._tag.equals("importProject") && !cb._tag.equals("shareLogs")) {
                cb._button.setEnabled(_loaded);
                // a job that waits for a project shows faded
                ((android.view.View) cb._button.getObject()).setAlpha(_loaded ? 1f : 0.45f);
            }
        return "";
    }

    public static String _setactivitybackground() throws Exception {
        // The activity's view is wrapped so that ccz can set its background.
        ccz._setactivitybackground(mostCurrent.activityBA, (anywheresoftware.b4a.objects.ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), mostCurrent._activity.getObject()));
        return "";
    }

    public static String _fixscreenorientation(boolean _fix) throws Exception {
        // LOCKED keeps the orientation the screen has now. UNSPECIFIED lets the system rotate
        // again.
        mostCurrent.setRequestedOrientation(_fix ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        return "";
    }

    public static String _requestwriteexternalpermission() throws Exception {
        // The starter's runtime permissions object asks for storage write access only when it is
        // not already granted.
        starter._runtimepermissions.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
        return "";
    }

    public static String _addimages() throws Exception {
        // Passing false asks the starter for images with no received images waiting, unlike the
        // call in _intentprocessed.
        starter._getsomeimages(false);
        return "";
    }

    public static String _opencamera() throws Exception {
        Common.StartActivity(processBA, camera.getObject());
        return "";
    }

    public static String _markeyes() throws Exception {
        Common.StartActivity(processBA, markeractivity.getObject());
        return "";
    }

    public static String _detectalleyes() throws Exception {
        // Like the other long jobs below, progress is shown and the cancel flag is reset before
        // the starter begins.
        _setspinstartstopmode();
        starter._detecteyes(true, 0);
        return "";
    }

    public static String _makevideo() throws Exception {
        _setspinstartstopmode();
        starter._doallsteps(0, false);
        return "";
    }

    public static String _makeposter() throws Exception {
        _setspinstartstopmode();
        starter._runmakeposter();
        return "";
    }

    public static String _openmediamanager() throws Exception {
        Common.StartActivity(processBA, mediamanager.getObject());
        return "";
    }

    public static String _exportproject() throws Exception {
        starter._exportproject();
        return "";
    }

    public static void _exportalignedimages() throws Exception {
        // Progress is shown before the wait, because aligning the images first can take a while.
        _setspinstartstopmode();
        new ResumableSub_exportAlignedImages(null).resume(processBA, null);
    }

    /** The images are aligned first when they are not, then zipped and shared. */
    public static class ResumableSub_exportAlignedImages extends BA.ResumableSub {
        public ResumableSub_exportAlignedImages(main parent) {
            this.parent = parent;
        }

        main parent;

        /**
         * Each resumable sub follows this pattern. A break leaves the switch and returns, pausing
         * until Common.WaitFor resumes it with result. A continue loops to the new state, and
         * state -1 ends the sub.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        // Waits for the "complete" event of _checkifimagesareready. result[0] then
                        // says whether the images are aligned.
                        Common.WaitFor("complete", processBA, this, _checkifimagesareready());
                        break;
                    case 1:
                        this.state = -1;
                        // Nothing is exported when the images could not be made ready.
                        // _checkifimagesareready has already reported why.
                        if ((Boolean) result[0])
                            starter._exportalignedimages();
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static String _importproject() throws Exception {
        // Import stays available with no project open, because _projectloadedcontrols never
        // disables it.
        starter._importproject();
        return "";
    }

    public static String _sharelogs() throws Exception {
        starter._sharelogs();
        return "";
    }

    public static String _tidyproject() throws Exception {
        // Uses the lowercase project name, the same one used for folder and backup names.
        starter._tidytempfiles(starter._projectstatus.nameL, false);
        return "";
    }

    public static String _archiveproject() throws Exception {
        // After archiving, the project is no longer open, so the title drops its name and the jobs
        // that need a project are disabled.
        ccz.archiveProjectDefault(mostCurrent.activityBA, starter._projectstatus.name);
        _setlblproject(starter._appname);
        _projectloadedcontrols(false);
        return "";
    }

    public static void _chooseproject() throws Exception {
        // The caller does not wait: the first resume shows the dialog and returns at once.
        ResumableSub_chooseProject rsub = new ResumableSub_chooseProject(null);
        rsub.resume(processBA, null);
    }

    /** Asks for the project's name: the project of that name opens, or a new one is made. */
    public static class ResumableSub_chooseProject extends BA.ResumableSub {
        public ResumableSub_chooseProject(main parent) {
            this.parent = parent;
        }

        main parent;
        b4xdialog _dialog = null;
        b4xinputtemplateextnolabel _input = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        _dialog = new b4xdialog();
                        _dialog._initialize(mostCurrent.activityBA, mostCurrent._activity);
                        _input = new b4xinputtemplateextnolabel();
                        _input._initialize(mostCurrent.activityBA);
                        // Names longer than 30 characters cannot be typed.
                        _input._limitlength(30);
                        // An empty middle label shows no second button, so the answer is either OK
                        // or Cancel.
                        Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_input, starter._translations._getresourcestring("ok"), "", "Cancel"));
                        break;
                    case 1:
                        this.state = -1;
                        if ((Integer) result[0] == DialogResponse.POSITIVE) {
                            // The typed text is the project name. ccz opens it, and the starter is
                            // then told that a project was chosen.
                            ccz._openproject(processBA, _input._resulttext);
                            starter._projectchosen();
                        }
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static void _makeextravideo() throws Exception {
        // The caller does not wait: the first resume shows the question and returns at once.
        ResumableSub_makeExtraVideo rsub = new ResumableSub_makeExtraVideo(null);
        rsub.resume(processBA, null);
    }

    /**
     * Offers the three extra videos: photos animating into place, a thrown pile, and the composite
     * fade, which is the animation with the aligned placement.
     */
    public static class ResumableSub_makeExtraVideo extends BA.ResumableSub {
        public ResumableSub_makeExtraVideo(main parent) {
            this.parent = parent;
        }

        main parent;
        int _res = 0;
        String _typ = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        // The buttons map to the answers in order: Animate is POSITIVE, Composite
                        // is CANCEL and Throw is NEGATIVE.
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Which extra video?"), BA.ObjectToCharSequence(starter._projectstatus.name),
                                "Animate", "Composite", "Throw", null, processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        break;
                    case 1:
                        this.state = -1;
                        _res = (Integer) result[0];
                        // Only Throw makes the thrower video. Animate and Composite both make the
                        // animate video.
                        _typ = _res == DialogResponse.NEGATIVE ? "thrower" : "animate";
                        // Composite forces the aligned placement. Animate leaves any placement
                        // that is not aligned alone, and otherwise switches it to left.
                        if (_res == DialogResponse.CANCEL) {
                            starter._projectstatus.theExtraVideoSettings.placementType = "aligned";
                        } else if (starter._projectstatus.theExtraVideoSettings.placementType.equals("aligned")) {
                            starter._projectstatus.theExtraVideoSettings.placementType = "left";
                        }
                        _setspinstartstopmode();
                        // For a project whose lowercase name is garden, Composite makes
                        // "garden_comp" and Throw makes "garden_thrower".
                        starter._makeextravideo(_typ, starter._projectstatus.nameL + "_" + (_res == DialogResponse.CANCEL ? "comp" : _typ));
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static void _deleteproject() throws Exception {
        // The caller does not wait: the first resume shows the question and returns at once.
        ResumableSub_deleteProject rsub = new ResumableSub_deleteProject(null);
        rsub.resume(processBA, null);
    }

    /** After the question, the project is archived (its folders marked "delme") and then deleted with its backups. */
    public static class ResumableSub_deleteProject extends BA.ResumableSub {
        public ResumableSub_deleteProject(main parent) {
            this.parent = parent;
        }

        main parent;
        String _dir = "";
        String _name = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        // An empty middle label leaves only the yes and no buttons.
                        Common.Msgbox2Async(BA.ObjectToCharSequence(starter._translations._getresourcestring("delete_project") + " " + starter._projectstatus.name),
                                BA.ObjectToCharSequence(starter._translations._getresourcestring("attention")),
                                starter._translations._getresourcestring("yes"), "", starter._translations._getresourcestring("no"), null, processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        break;
                    case 1:
                        this.state = -1;
                        if ((Integer) result[0] == DialogResponse.POSITIVE) {
                            // The name and folder are taken before _archiveproject runs. That call
                            // is what clears the title and disables the jobs.
                            _name = starter._projectstatus.nameL;
                            _dir = File.Combine(starter._basedir, _name);
                            _archiveproject();
                            // all of the project goes, its backups too, so its name is free again
                            commoncode._deletefolder(processBA, _dir, true);
                            // For a project named garden, this removes garden.prj.bak and
                            // garden.prj.bak.bak from the base directory.
                            for (String bak : new String[] {".prj.bak", ".prj.bak.bak"})
                                commoncode._deletefile(processBA, starter._basedir, _name + bak);
                        }
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static Common.ResumableSubWrapper _checkifimagesareready() throws Exception {
        ResumableSub_checkIfImagesAreReady rsub = new ResumableSub_checkIfImagesAreReady(null);
        // The first resume runs now and may complete at once. Callers wait on the returned
        // wrapper's "complete" event either way.
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /** The images are ready once they are aligned; when they are not, they are aligned first. */
    public static class ResumableSub_checkIfImagesAreReady extends BA.ResumableSub {
        public ResumableSub_checkIfImagesAreReady(main parent) {
            this.parent = parent;
        }

        main parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        // Three or more completed stages, with at least one image metadata entry,
                        // count as ready, and True is returned without any work.
                        if (starter._projectstatus.stagesCompleted >= 3 && starter._imagemetas.getSize() > 0) {
                            this.state = -1;
                            Common.ReturnFromResumableSub(this, true);
                            continue;
                        }
                        this.state = 1;
                        // Otherwise the starter processes the images, and this sub waits for its
                        // "complete" event and result.
                        Common.WaitFor("complete", processBA, this, starter._doprocess(false, false));
                        break;
                    case 1:
                        this.state = -1;
                        // a job that stops here tells the user why and takes its progress down
                        if (!(Boolean) result[0]) {
                            // The notification about images that are not set is shown only when no
                            // image is marked.
                            if (ccz.findMarkedImageIndex(processBA, false) == -1)
                                ccz._shownotification(processBA, starter._translations._getresourcestring("no_images_set"), true);
                            // Setting the job state to -1 and calling notifyFinished ends the job
                            // that was waiting on this check.
                            starter._jobstate = -1;
                            ccz.notifyFinished(processBA);
                        }
                        Common.ReturnFromResumableSub(this, result[0]);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static Common.ResumableSubWrapper _queryandactonwhattodowithimages(boolean _ask) throws Exception {
        // Callers wait on the wrapper's "complete" event for a Boolean.
        ResumableSub_queryAndActOnWhatToDoWithImages rsub = new ResumableSub_queryAndActOnWhatToDoWithImages(null, _ask);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /** Completes True when the received images are to be added to the open project (asked first when _ask). */
    public static class ResumableSub_queryAndActOnWhatToDoWithImages extends BA.ResumableSub {
        public ResumableSub_queryAndActOnWhatToDoWithImages(main parent, boolean _ask) {
            this.parent = parent;
            this._ask = _ask;
        }

        main parent;
        boolean _ask;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        // Without asking, the answer is True at once.
                        if (!_ask) {
                            this.state = -1;
                            Common.ReturnFromResumableSub(this, true);
                            continue;
                        }
                        this.state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Add the received images to " + starter._projectstatus.name + "?"),
                                BA.ObjectToCharSequence(starter._projectstatus.name), starter._translations._getresourcestring("yes"), "",
                                starter._translations._getresourcestring("no"), null, processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        break;
                    case 1:
                        this.state = -1;
                        // Only the yes button gives True. No, or any other answer, gives False.
                        Common.ReturnFromResumableSub(this, (Integer) result[0] == DialogResponse.POSITIVE);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Callers wait on the wrapper's "complete" event to know when the message has been closed.
     */
    public static Common.ResumableSubWrapper _displayasyncmsg(String _msg, String _title) throws Exception {
        ResumableSub_displayAsyncMsg rsub = new ResumableSub_displayAsyncMsg(null, _msg, _title);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /** Shows the message and completes with the answer once it is closed. */
    public static class ResumableSub_displayAsyncMsg extends BA.ResumableSub {
        public ResumableSub_displayAsyncMsg(main parent, String _msg, String _title) {
            this.parent = parent;
            this._msg = _msg;
            this._title = _title;
        }

        main parent;
        String _msg;
        String _title;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        // The message box has a single button. The answer passed on is whatever
                        // the runtime reports when it is closed.
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_msg), BA.ObjectToCharSequence(_title), processBA);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        break;
                    case 1:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, result[0]);
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }
}
