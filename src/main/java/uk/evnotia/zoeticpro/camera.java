/*
 * Runs the app's camera screen. It is a full-screen activity with a live preview, an overlay that
 * shows the project's target image with adjustable opacity, a shutter button, an opacity seek bar
 * and a thumbnail that opens a swipeable, zoomable viewer of the shots taken so far. The Android
 * lifecycle callbacks at the top forward into the BA runtime, which raises named events such as
 * activity_create, activity_resume and activity_pause. Those events are handled by the
 * underscore-prefixed static methods further down. The handlers reach the live instance through
 * the static mostCurrent and keep the picture list, current index and overlay opacity in static
 * fields shared by every instance in the process. Shots are saved as JPEG files in the project's
 * tempimages folder, and leaving with Back hands the whole list to starter's PicsLoaded_Event
 * before finishing.
 */
package uk.evnotia.zoeticpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.example.getpathfromcontentresultasync;
import b4a.example.tempcode;

import com.salvadorjhai.widgets.JSTouchImageView;

import flm.b4a.gesturedetector.GestureDetectorForB4A;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the BA runtime can add menu items and dispatch events to the instance;
 * fullScreen and includeTitle are constants read in onCreate.
 */
public class camera extends Activity implements B4AActivity {
    /**
     * The instance currently in the foreground, or null between onPause and the next onResume;
     * every static handler below dereferences it, so they depend on an instance having been set.
     */
    public static camera mostCurrent;
    /**
     * Set once WaitForLayout has seen a non-zero layout width, so the pending poll stops and
     * afterFirstLayout runs only once per onCreate, which resets it.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; passed to
     * activity_create so one-time setup such as the seek-bar sizing runs only then.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide BA created by the first onCreate and reused by later instances; event raising,
     * hooks and the paused flag all go through it.
     */
    public static BA processBA;
    /**
     * Per-instance BA tied to the layout; it stays null until afterFirstLayout, which is how
     * onResume tells a fresh create from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds processBA and sets the device scale; later
        // creates go to the previous-instance check instead.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.camera");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (camera).");
                p.finish();
            }
        }
        // Keeps the activity marked paused until afterFirstLayout clears the flag after
        // activity_create has been raised.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Window features must be requested before setContentView; with the two constants as they
        // are, both branches always run.
        if (!includeTitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Drops the link to any earlier activity BA until afterFirstLayout stores a weak reference
        // to the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so the WaitForLayout posted below polls again for this new instance.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout has no size yet, so WaitForLayout polls every 5 ms until it does; the first
        // post happens here only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Builds the per-instance BA and raises globals, activity_create and activity_resume once the
     * layout has a size. Returns early when a newer instance has replaced this one, because the
     * handlers all work on mostCurrent.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.camera");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime first gets SHELL (first create only) and CREATE with the
        // objects it needs, then the activity wrapper is re-bound to the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "uk.evnotia.zoeticpro.camera", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then the globals event fills the wrapper fields (for example
        // _touchimage) that _activity_create then initializes.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (camera) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so later instances pass false to activity_create.
        isFirst = false;
        // If activity_create led to a newer instance becoming mostCurrent, the resume steps are
        // skipped for this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (camera) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11; calling it makes onCreateOptionsMenu run again
        // with the items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items added by the app code; they only become real menu entries in
     * onCreateOptionsMenu.
     */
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
            // Enables the action-bar home button only when an activity_actionbarhomeclick handler
            // exists; the calls go through reflection and any failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has built the menu itself, so the stored items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;

        // Returning false means no menu is shown when nothing was added.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar appear in
                    // the action bar when there is space.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the runtime's locale, so the click raises
            // <eventname>_click matching the lower-case handler names.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon raises activity_actionbarhomeclick; every other item falls through to the
        // platform, since stored items have their own click listeners.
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
        // Always returns true so the menu stays available whatever the hook does.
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
        // Raised only when a handler exists, passing the new focus state.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * One listener per stored menu item; raises <event>_click with the item's title as sender and
     * reports the click as handled.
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
     * Passed as the event target to the seek bar and the camera wrapper below, so their events
     * come back to this activity's handlers.
     */
    public static Class<?> getObject() {
        return camera.class;
    }

    /**
     * Cached lookups: null until the first key event, then whether activity_keypress or
     * activity_keyup handlers exist, so each subExists check runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any handler sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later Back is always consumed here and handled on a later message-loop
            // pass by HandleKeyDelayed, so its outcome, including finish, comes after this method
            // returns.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                hkd.kc = keyCode;
                BA.handler.post(hkd);
                return true;
            }
            else {
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                // Other keys are handled at once and fall back to the platform when the handler
                // returns false.
                if (hkd.runDirectly(keyCode))
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress either posted (Back) or directly (other keys); kc holds the key code
     * for the posted case.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as consumed; a false result for Back finishes the activity, and
            // other keys are reported unhandled. _activity_keypress returns true for Back and
            // finishes the activity itself.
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
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        // Same caching scheme as onKeyDown, for activity_keyup; a null or true result consumes the
        // key.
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
        // Stores the new intent so later getIntent calls return it instead of the one the activity
        // started with.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to pause when the first layout never completed (_activity null) or a newer
        // instance is current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Closes any open dialog before raising activity_pause; UserClosed is isFinishing, true
        // when the activity is finishing rather than going to the background.
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (camera) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // From here until the next onResume, every static handler sees a null mostCurrent.
        mostCurrent = null;
        // Only an instance that may come back is remembered; a finishing one is not, so the next
        // onCreate has nothing to close.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the saved previous instance whenever any instance is destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the hook and the posted ResumeMessage so both see this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Posted from onResume; it raises activity_resume on a later loop pass only if the instance it
     * was made for is still current, so a resume quickly followed by a pause or a replacement
     * raises nothing.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            camera mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (camera) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Polls every 5 ms until the layout has a non-zero width, then pins the layout's size and
     * calls afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            // Width 0 means the first layout pass has not happened yet; the same runnable is
            // reposted rather than a new one created.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Fixes the layout params to the measured size, so later size queries keep returning
            // this first measured size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The runtime handles the result first, then the hook receives the request and result
        // codes but not the data.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, handled by _globals, which creates the view and helper wrappers
     * for the current instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, each with its name and whether its
        // grant value is 0 (PackageManager.PERMISSION_GRANTED); ResumableSub_InitializeCamera
        // waits for this event.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Finds the main module by reflection on the package name and runs its
            // initializeProcessGlobals; any failure is rethrown unchecked and so aborts
            // afterFirstLayout.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Common __c = null;
    public PanelWrapper _pnlcamerapreview = null;
    public PanelWrapper _pnloverlay = null;
    /**
     * Which camera to open next; after each open, _initializecamera copies back the choice the
     * camera wrapper actually made.
     */
    public static boolean _usefrontcamera = false;
    public BitmapDrawable _overlaydrawable = null;
    /**
     * Overlay opacity in percent (0 to 100), 50 by default; it is converted to a 0..255 alpha
     * wherever it is applied.
     */
    public static int _overlayopacity = 0;
    public cameraexclass _cameraex = null;
    /**
     * Seek bar geometry in pixels, computed once on the first activity_create from the activity's
     * shorter side and reused by every _activity_resume.
     */
    public static int _seekbarinset = 0;
    public static int _seekbarlength = 0;
    public static int _seekbarmargin = 0;
    public hvseekbar _seekbar = null;
    public JSTouchImageView _touchimage = null;
    public GestureDetectorForB4A _thegesture = null;
    /**
     * The last shot taken; its Dir and Filename feed the thumbnail in _activity_resume and
     * _camera1_picturetaken.
     */
    public static getpathfromcontentresultasync._dirandfilename _picturefile = null;
    public static getpathfromcontentresultasync._dirandfilename _savedfile = null;
    public LabelWrapper _lblpreview = null;
    public PanelWrapper _backpanel = null;
    /**
     * Index into _picturelist of the photo shown in the viewer; -1 after _closepreview marks the
     * viewer as closed for _thegesture_onfling.
     */
    public static int _currentindex = 0;
    /**
     * File names (not full paths) of the project's temp JPEGs, reloaded at create, on a thumbnail
     * tap and on Back.
     */
    public static List _picturelist = null;
    /**
     * Set once the viewer has attached a gesture listener, so _activity_pause knows whether to
     * remove it.
     */
    public static boolean _gestureenabled = false;
    /**
     * The DCIM/zoetic backup folder, or empty when backups are off or no DCIM path was found; an
     * empty value turns off the copy on Back.
     */
    public static String _dcimpath = "";
    /**
     * Busy flag for _circlebtnshutter_click, separate from starter._capturebusy used by
     * _btnshutter_click; _camera1_picturetaken clears both.
     */
    public static boolean _camera1busy = false;
    public ButtonWrapper _btnshutter = null;
    public tempcode _tempcode = null;
    public dateutils _dateutils = null;
    public uk.evnotia.zoeticpro.main _main = null;
    public uk.evnotia.zoeticpro.starter _starter = null;
    public uk.evnotia.zoeticpro.commoncode _commoncode = null;
    public uk.evnotia.zoeticpro.ccz _ccz = null;
    public uk.evnotia.zoeticpro.getproject _getproject = null;
    public uk.evnotia.zoeticpro.settings _settings = null;
    public uk.evnotia.zoeticpro.imagesorter _imagesorter = null;
    public uk.evnotia.zoeticpro.mediamanager _mediamanager = null;
    public uk.evnotia.zoeticpro.setmask _setmask = null;
    public uk.evnotia.zoeticpro.animatesettings _animatesettings = null;
    public uk.evnotia.zoeticpro.postersettings _postersettings = null;
    public uk.evnotia.zoeticpro.help _help = null;
    public uk.evnotia.zoeticpro.markeractivity _markeractivity = null;
    public uk.evnotia.zoeticpro.welcome _welcome = null;
    public uk.evnotia.zoeticpro.messagesandlog _messagesandlog = null;
    public uk.evnotia.zoeticpro.cameranorotate _cameranorotate = null;

    /**
     * Loads the camera layout, then adds the viewer and its backing panel over the whole activity,
     * both hidden until a photo is opened. It also sets up the overlay from the project's target
     * image when starter confirms one, and lists the temp shots to decide whether the thumbnail
     * shows.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("camera", mostCurrent.activityBA);
        // With backups on, _dcimpath becomes DCIM/zoetic, created if needed; when no DCIM path is
        // found it stays empty and backups are skipped later.
        if (starter._backupphotos) {
            _dcimpath = commoncode._getdirectorypath(mostCurrent.activityBA, "DCIM");
            if (!_dcimpath.equals("")) {
                if (!File.Exists(File.Combine(_dcimpath, "zoetic"), "")) {
                    File.MakeDir(_dcimpath, "zoetic");
                }
                _dcimpath = File.Combine(_dcimpath, "zoetic");
            }
        }
        // Both views cover the whole activity; the touch image is added first, so the panel sits
        // above it until _showphoto brings the image to the front.
        mostCurrent._touchimage.Initialize(mostCurrent.activityBA, "atouchImageView");
        mostCurrent._activity.AddView((android.view.View) (mostCurrent._touchimage.getObject()), 0, 0, mostCurrent._activity.getWidth(), mostCurrent._activity.getHeight());
        mostCurrent._backpanel.Initialize(mostCurrent.activityBA, "backPanel");
        mostCurrent._activity.AddView((android.view.View) (mostCurrent._backpanel.getObject()), 0, 0, mostCurrent._activity.getWidth(), mostCurrent._activity.getHeight());
        mostCurrent._backpanel.setVisible(false);
        mostCurrent._touchimage.setVisible(false);
        // First create only: makes sure the project's tempimages folder exists and sizes the seek
        // bar.
        if (_firsttime) {
            if (!File.Exists(starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages", "")) {
                File.MakeDir(starter._basedir + "/" + starter._projectstatus.nameL, "tempimages");
            }
            // Seek bar placement depends on the orientation
            if (mostCurrent._activity.getWidth() > mostCurrent._activity.getHeight()) {
                // Uses the shorter side: on a 1920x1080 landscape screen, length = 540, inset =
                // 540 plus 20 dip, and margin = 108 pixels.
                _seekbarlength = (int) (mostCurrent._activity.getHeight() * 0.5);
                _seekbarinset = _seekbarlength + Common.DipToCurrent(20);
                _seekbarmargin = (int) (mostCurrent._activity.getHeight() * 0.1);
            } else {
                _seekbarlength = (int) (mostCurrent._activity.getWidth() * 0.5);
                _seekbarinset = _seekbarlength + Common.DipToCurrent(20);
                _seekbarmargin = (int) (mostCurrent._activity.getWidth() * 0.1);
            }
        }
        // starter's checkForValidTargetImage decides whether the overlay panel shows the target
        // image or is hidden.
        if (BA.ObjectToBoolean(Common.CallSubNew2(processBA, starter.getObject(), "checkForValidTargetImage", false))) {
            mostCurrent._pnloverlay.setVisible(true);
            // The target image is letterboxed to the panel by _fittopanel before becoming the
            // panel background.
            mostCurrent._overlaydrawable.Initialize((Bitmap) (_fittopanel(mostCurrent._pnloverlay, starter._projectstatus.targetImage.Dir, starter._projectstatus.targetImage.Filename).getObject()));
            Reflection reflection = new Reflection();
            reflection.Target = mostCurrent._overlaydrawable.getObject();
            // Applies the saved opacity as alpha through reflection: 50 percent gives 50 * 255 /
            // 100.0 = 127.5, cast to 127.
            reflection.RunMethod2("setAlpha", BA.NumberToString((int) (_overlayopacity * 255 / 100.0)), "java.lang.int");
            mostCurrent._pnloverlay.setBackground((android.graphics.drawable.Drawable) (mostCurrent._overlaydrawable.getObject()));
        } else {
            mostCurrent._pnloverlay.setVisible(false);
        }
        // Matches names made of the project name, anything, then .jpg, which is the pattern
        // _camera1_picturetaken writes.
        _picturelist = commoncode._getfilelist(mostCurrent.activityBA, File.Combine(starter._basedir, File.Combine(starter._projectstatus.nameL, "tempimages")), starter._projectstatus.nameL + "*.jpg", false, false);
        // The thumbnail shows only when at least one shot exists.
        mostCurrent._lblpreview.setVisible(_picturelist.getSize() > 0);
        return "";
    }

    /**
     * Back either closes the open photo viewer or leaves the screen after handing the shots to
     * starter; returning true tells HandleKeyDelayed the key is consumed, and other keys return
     * false.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._touchimage.getVisible()) {
                _closepreview();
            } else {
                // Reads the folder again so shots taken or deleted since create are included.
                String _thetempimagesdir = File.Combine(starter._basedir, File.Combine(starter._projectstatus.nameL, "tempimages"));
                _picturelist = commoncode._getfilelist(mostCurrent.activityBA, _thetempimagesdir, starter._projectstatus.nameL + "*.jpg", false, false);
                List _mypicturelist = new List();
                String _destdir = File.Combine(File.getDirRootExternal(), "Pictures");
                _mypicturelist.Initialize();
                // Creates Pictures/zoetic when backups are on; the per-file copies below go to
                // _dcimpath instead.
                if (starter._backupphotos) {
                    if (!File.Exists(File.Combine(_destdir, "zoetic"), "")) {
                        File.MakeDir(_destdir, "zoetic");
                    }
                }
                // Each entry becomes a dir-and-filename record pointing into tempimages, in list
                // order.
                int size = _picturelist.getSize();
                for (int _i = 0; _i < size; _i++) {
                    Object item = _picturelist.Get(_i);
                    getpathfromcontentresultasync._dirandfilename _apicture = new getpathfromcontentresultasync._dirandfilename();
                    _apicture.Dir = _thetempimagesdir;
                    _apicture.Filename = BA.ObjectToString(item);
                    _mypicturelist.Add(_apicture);
                    // Back up the picture when a DCIM folder is in use
                    if (!_dcimpath.equals("")) {
                        File.Copy(_apicture.Dir, _apicture.Filename, _dcimpath, _apicture.Filename);
                    }
                }
                // Records the picture source code for starter before raising PicsLoaded_Event with
                // the list and 0.
                starter._picsource = 12;
                Common.CallSubNew3(processBA, starter.getObject(), "PicsLoaded_Event", _mypicturelist, 0);
                // Finishes after the hand-off; because the result is true, HandleKeyDelayed does
                // not call finish again.
                mostCurrent._activity.Finish();
            }
            return true;
        }
        return false;
    }

    /**
     * On every pause, whether or not the user closed the screen, releases the camera wrapper if it
     * was created and initialized, and detaches the viewer's gesture listener if one was set.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        if (mostCurrent._cameraex != null && mostCurrent._cameraex.IsInitialized()) {
            mostCurrent._cameraex._release();
        }
        if (_gestureenabled) {
            mostCurrent._thegesture.RemoveGestureListener();
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Camera setup starts first and may suspend while waiting for the permission answer; the
        // layout work below goes on right away.
        _initializecamera();
        // Landscape puts the shutter at the right edge, centred vertically, with a horizontal seek
        // bar at the bottom right; portrait puts the shutter at the bottom centre with a vertical
        // bar on the left.
        if (mostCurrent._activity.getWidth() > mostCurrent._activity.getHeight()) {
            mostCurrent._btnshutter.setLeft(mostCurrent._activity.getWidth() - Common.DipToCurrent(20) - mostCurrent._btnshutter.getWidth());
            mostCurrent._btnshutter.setTop((int) ((mostCurrent._activity.getHeight() - mostCurrent._btnshutter.getHeight()) / 2.0));
            // The seek bar is built again on every resume, on the overlay panel, and raises
            // seekBar events back to this activity.
            mostCurrent._seekbar._initialize(mostCurrent.activityBA, getObject(), mostCurrent._pnloverlay.getObject(), "seekBar");
            mostCurrent._seekbar._setcolors(Colors.White, Colors.Cyan, Colors.Cyan, Colors.Cyan, Colors.ARGB(0, 0, 0, 0));
            mostCurrent._seekbar._setlayout(mostCurrent._activity.getWidth() - _seekbarinset, mostCurrent._activity.getHeight() - _seekbarmargin - Common.DipToCurrent(30), _seekbarlength, Common.DipToCurrent(30), mostCurrent._seekbar._orientation_horizontal());
            // The horizontal bar shows the opacity directly.
            mostCurrent._seekbar._setrange(0, 100, _overlayopacity);
            mostCurrent._seekbar._value = _overlayopacity;
            mostCurrent._lblpreview.setLeft(mostCurrent._activity.getWidth() - mostCurrent._lblpreview.getWidth() - Common.DipToCurrent(20));
            mostCurrent._lblpreview.setTop(Common.DipToCurrent(20));
        } else {
            mostCurrent._btnshutter.setLeft((int) ((mostCurrent._activity.getWidth() - mostCurrent._btnshutter.getWidth()) / 2.0));
            mostCurrent._btnshutter.setTop(mostCurrent._activity.getHeight() - Common.DipToCurrent(20) - mostCurrent._btnshutter.getHeight());
            mostCurrent._seekbar._initialize(mostCurrent.activityBA, getObject(), mostCurrent._pnloverlay.getObject(), "seekBar");
            mostCurrent._seekbar._setcolors(Colors.Cyan, Colors.White, Colors.Cyan, Colors.Cyan, Colors.ARGB(0, 0, 0, 0));
            mostCurrent._seekbar._setlayout(_seekbarmargin, mostCurrent._activity.getHeight() - _seekbarinset, Common.DipToCurrent(30), _seekbarlength, mostCurrent._seekbar._orientation_vertical());
            // The vertical bar runs the other way round
            mostCurrent._seekbar._setrange(0, 100, 100 - _overlayopacity);
            mostCurrent._seekbar._value = _overlayopacity;
            mostCurrent._lblpreview.setLeft(mostCurrent._activity.getWidth() - mostCurrent._lblpreview.getWidth() - Common.DipToCurrent(20));
            mostCurrent._lblpreview.setTop(mostCurrent._activity.getHeight() - mostCurrent._lblpreview.getHeight() - Common.DipToCurrent(20));
        }
        // The thumbnail shows the last shot only if its file still exists, for example after that
        // shot was deleted in the viewer it is hidden instead.
        if (_picturefile.IsInitialized) {
            if (File.Exists(_picturefile.Dir, _picturefile.Filename)) {
                mostCurrent._lblpreview.SetBackgroundImageNew((Bitmap) (Common.LoadBitmapResize(_picturefile.Dir, _picturefile.Filename, mostCurrent._lblpreview.getWidth(), mostCurrent._lblpreview.getHeight(), true).getObject())).setGravity(Gravity.CENTER);
            } else {
                mostCurrent._lblpreview.setVisible(false);
            }
        }
        return "";
    }

    /**
     * Runs on a tap in the photo viewer: asks for confirmation, deletes the shown shot, then shows
     * another shot or closes the viewer when none are left.
     */
    public static void _atouchimageview_onitemclick() throws Exception {
        ResumableSub_aTouchImageView_OnItemClick rsub = new ResumableSub_aTouchImageView_OnItemClick(null);
        rsub.resume(processBA, null);
    }

    /**
     * State 0 shows the dialog and suspends; the sub is resumed at state 17 with the dialog
     * result, which then leads on to state 1.
     */
    public static class ResumableSub_aTouchImageView_OnItemClick extends BA.ResumableSub {
        public ResumableSub_aTouchImageView_OnItemClick(camera parent) {
            this.parent = parent;
        }

        camera parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each resume runs the state machine until a case breaks; a break either waits for an
            // event, with the sub resumed later at the state set just before, or, with no wait
            // pending, ends the sub.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence(starter._translations._getresourcestring("sure_del_image")),
                                BA.ObjectToCharSequence(starter._translations._getresourcestring("attention")),
                                starter._translations._getresourcestring("yes"), "", starter._translations._getresourcestring("no"),
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 17;
                        break;
                    case 1:
                        this.state = 6;
                        if (_result != DialogResponse.POSITIVE) {
                            // Unless Yes (No, Back or a tap outside), state 3 breaks without any
                            // WaitFor pending, so the sub ends and the delete in state 6 never runs.
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        break;
                    case 6:
                        this.state = 7;
                        // Deletes the file for _currentindex, then removes the same entry from the
                        // list so indices stay in step with the folder.
                        File.Delete(File.Combine(starter._basedir, File.Combine(starter._projectstatus.nameL, "tempimages")), BA.ObjectToString(_picturelist.Get(_currentindex)));
                        _picturelist.RemoveAt(_currentindex);
                        continue;
                    case 7:
                        this.state = 16;
                        if (_picturelist.getSize() > 0) {
                            this.state = 9;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    case 9:
                        this.state = 10;
                        continue;
                    case 10:
                        this.state = 13;
                        // After removal, an index at or past the new last slot goes to 0: deleting
                        // index 2 of 3 leaves 2 items and 2 >= 1, so 0; deleting index 0 of 3
                        // keeps 0, which now holds the following shot.
                        if (_currentindex >= _picturelist.getSize() - 1) {
                            this.state = 12;
                        }
                        continue;
                    case 12:
                        this.state = 13;
                        _currentindex = 0;
                        continue;
                    case 13:
                        this.state = 16;
                        _showphoto();
                        continue;
                    // Last shot deleted: hides the thumbnail and returns to the camera.
                    case 15:
                        this.state = 16;
                        mostCurrent._lblpreview.setVisible(false);
                        _closepreview();
                        continue;
                    case 16:
                        this.state = -1;
                        continue;
                    case 17:
                        this.state = 1;
                        // result[0] is the dialog response that came with the msgbox_result event.
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Empty handler for msgbox_result; the waiting subs get the response through their result
     * array instead.
     */
    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Shutter tap: ignored while starter._capturebusy is set, otherwise focuses, takes a picture
     * and animates the button.
     */
    public static void _btnshutter_click() throws Exception {
        ResumableSub_btnShutter_Click rsub = new ResumableSub_btnShutter_Click(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_btnShutter_Click extends BA.ResumableSub {
        public ResumableSub_btnShutter_Click(camera parent) {
            this.parent = parent;
        }

        camera parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 4;
                        // A capture in progress sends the sub to state 3, which breaks with
                        // nothing pending, so the tap is dropped.
                        if (starter._capturebusy) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        break;
                    case 4:
                        this.state = -1;
                        // Set before taking the picture; _camera1_picturetaken clears it once the
                        // photo is saved.
                        starter._capturebusy = true;
                        mostCurrent._cameraex._setcontinuousautofocus();
                        mostCurrent._cameraex._setfocusmode("auto");
                        mostCurrent._cameraex._commitparameters();
                        mostCurrent._cameraex._takepicture();
                        // Shrink the button briefly as click feedback
                        mostCurrent._btnshutter.SetLayoutAnimated(100, mostCurrent._btnshutter.getLeft() + Common.DipToCurrent(5), mostCurrent._btnshutter.getTop() + Common.DipToCurrent(5), mostCurrent._btnshutter.getWidth() - Common.DipToCurrent(10), mostCurrent._btnshutter.getHeight() - Common.DipToCurrent(10));
                        // Waits 300 ms; state 5 then grows the button back by the same 5 dip per
                        // side over 300 ms.
                        Common.Sleep(mostCurrent.activityBA, this, 300);
                        this.state = 5;
                        break;
                    case 5:
                        this.state = -1;
                        mostCurrent._btnshutter.SetLayoutAnimated(300, mostCurrent._btnshutter.getLeft() - Common.DipToCurrent(5), mostCurrent._btnshutter.getTop() - Common.DipToCurrent(5), mostCurrent._btnshutter.getWidth() + Common.DipToCurrent(10), mostCurrent._btnshutter.getHeight() + Common.DipToCurrent(10));
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Handler for cameex_focusdone; the focus result is not used.
     */
    public static String _cameex_focusdone(boolean _success) throws Exception {
        return "";
    }

    /**
     * Receives the JPEG bytes of a shot: saves them to tempimages under a timestamped name,
     * restarts the preview and shows the shot as the thumbnail.
     */
    public static String _camera1_picturetaken(byte[] _data) throws Exception {
        _picturefile.Initialize();
        _picturefile.Dir = starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages";
        // Sets the shared DateTime date format, so later DateTime.Date calls in the process also
        // use yyMMddHHmmss until it is changed again.
        DateTime.setDateFormat("yyMMddHHmmss");
        // Name is the project name, a twelve-digit timestamp and .jpg; two shots within the same
        // second get the same name.
        _picturefile.Filename = starter._projectstatus.nameL + DateTime.Date(DateTime.getNow()) + ".jpg";
        mostCurrent._cameraex._savepicturetofile(_data, _picturefile.Dir, _picturefile.Filename);
        // Restarts the preview for the next shot before the thumbnail is updated.
        mostCurrent._cameraex._startpreview();
        mostCurrent._lblpreview.setVisible(true);
        mostCurrent._lblpreview.SetBackgroundImageNew((Bitmap) (Common.LoadBitmapResize(_picturefile.Dir, _picturefile.Filename, mostCurrent._lblpreview.getWidth(), mostCurrent._lblpreview.getHeight(), true).getObject())).setGravity(Gravity.CENTER);
        // Clears the flags set when the shot started, which allows the next
        // _circlebtnshutter_click or _btnshutter_click.
        _camera1busy = false;
        starter._capturebusy = false;
        return "";
    }

    public static String _camera1_ready(boolean _success) throws Exception {
        // On success the camera gets JPEG quality 100 and continuous autofocus, committed before
        // the preview starts; on failure only a notification is shown.
        if (_success) {
            mostCurrent._cameraex._setjpegquality(100);
            mostCurrent._cameraex._setcontinuousautofocus();
            mostCurrent._cameraex._commitparameters();
            mostCurrent._cameraex._startpreview();
        } else {
            ccz._shownotification(mostCurrent.activityBA, "Cannot open camera.", true);
        }
        return "";
    }

    /**
     * Second shutter handler, guarded by _camera1busy instead of starter._capturebusy; a tap while
     * busy is only logged.
     */
    public static String _circlebtnshutter_click() throws Exception {
        if (_camera1busy) {
            commoncode._logmessage(mostCurrent.activityBA, "cemera camera busy");
        } else {
            mostCurrent._cameraex._takepicture();
            _camera1busy = true;
        }
        return "";
    }

    /**
     * Releases the camera wrapper, then calls its releaseCameras method with true through
     * reflection.
     */
    public static String _releasecamera() throws Exception {
        mostCurrent._cameraex._release();
        Reflection reflection = new Reflection();
        reflection.Target = mostCurrent._cameraex;
        reflection.RunMethod2("releaseCameras", BA.ObjectToString(true), "java.lang.boolean");
        return "";
    }

    /**
     * Undoes what the thumbnail tap set up; the camera is opened again because the tap released
     * it.
     */
    public static String _closepreview() throws Exception {
        mostCurrent._touchimage.SetImageBitmap((Bitmap) (Common.Null));
        mostCurrent._touchimage.setVisible(false);
        _savedfile.Filename = "";
        // -1 tells _thegesture_onfling that the viewer is closed.
        _currentindex = -1;
        mostCurrent._backpanel.setVisible(false);
        mostCurrent._thegesture.RemoveGestureListener();
        mostCurrent._pnlcamerapreview.setVisible(true);
        mostCurrent._pnloverlay.setVisible(true);
        _initializecamera();
        return "";
    }

    /**
     * Loads the shot at _currentindex from tempimages, sampled against starter._maxresolution for
     * width and height, into the viewer and brings it above the back panel; _currentindex must be
     * a valid index into _picturelist.
     */
    public static String _showphoto() throws Exception {
        mostCurrent._touchimage.SetImageBitmap((Bitmap) (Common.LoadBitmapSample(File.Combine(starter._basedir, File.Combine(starter._projectstatus.nameL, "tempimages")), BA.ObjectToString(_picturelist.Get(_currentindex)), starter._maxresolution, starter._maxresolution).getObject()));
        mostCurrent._touchimage.setVisible(true);
        mostCurrent._touchimage.BringToFront();
        return "";
    }

    /**
     * Draws the bitmap into a canvas on the panel, scaled to fill one side and centred on the
     * other, and returns the canvas bitmap.
     */
    public static CanvasWrapper.BitmapWrapper _fittopanel(PanelWrapper _outerpanel, String _maindir, String _filename) throws Exception {
        CanvasWrapper.BitmapWrapper _bw = new CanvasWrapper.BitmapWrapper();
        _bw = Common.LoadBitmap(_maindir, _filename);
        CanvasWrapper _c = new CanvasWrapper();
        _c.Initialize((android.view.View) (_outerpanel.getObject()));
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        // Center the bitmap in the panel, keeping its aspect ratio
        if ((double) _bw.getWidth() / _bw.getHeight() > (double) _outerpanel.getWidth() / _outerpanel.getHeight()) {
            // Wider than the panel: full width, bars top and bottom. A 400x200 bitmap in a 300x300
            // panel gives offset (300 - 0.5 * 300) / 2 = 75, so the target is (0, 75, 300, 225).
            int _offset = (int) ((_outerpanel.getHeight() - (double) _bw.getHeight() / _bw.getWidth() * _outerpanel.getWidth()) / 2.0);
            _r.Initialize(0, _offset, _outerpanel.getWidth(), _outerpanel.getHeight() - _offset);
        } else {
            // Taller than the panel: full height, bars left and right; a 200x400 bitmap in 300x300
            // gives offset 75 and target (75, 0, 225, 300).
            int _offset = (int) ((_outerpanel.getWidth() - (double) _bw.getWidth() / _bw.getHeight() * _outerpanel.getHeight()) / 2.0);
            _r.Initialize(_offset, 0, _outerpanel.getWidth() - _offset, _outerpanel.getHeight());
        }
        // A null source rect draws the whole bitmap into the target rect.
        _c.DrawBitmap((Bitmap) (_bw.getObject()), (Rect) (Common.Null), _r.getObject());
        return _c.getBitmap();
    }

    /**
     * Raised through initializeGlobals for each new instance; creates fresh wrappers that the
     * LoadLayout and Initialize calls in _activity_create then fill.
     */
    public static String _globals() throws Exception {
        mostCurrent._pnlcamerapreview = new PanelWrapper();
        mostCurrent._pnloverlay = new PanelWrapper();
        mostCurrent._overlaydrawable = new BitmapDrawable();
        mostCurrent._cameraex = new cameraexclass();
        mostCurrent._seekbar = new hvseekbar();
        mostCurrent._touchimage = new JSTouchImageView();
        mostCurrent._thegesture = new GestureDetectorForB4A();
        mostCurrent._lblpreview = new LabelWrapper();
        mostCurrent._backpanel = new PanelWrapper();
        _camera1busy = false;
        mostCurrent._btnshutter = new ButtonWrapper();
        return "";
    }

    /**
     * Requests the camera permission, waits for the answer, then opens the camera on the preview
     * panel or shows a notification.
     */
    public static void _initializecamera() throws Exception {
        ResumableSub_InitializeCamera rsub = new ResumableSub_InitializeCamera(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_InitializeCamera extends BA.ResumableSub {
        public ResumableSub_InitializeCamera(camera parent) {
            this.parent = parent;
        }

        camera parent;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        // The sub suspends until activity_permissionresult is raised; state 7
                        // unpacks the permission name and the granted flag.
                        starter._runtimepermissions.CheckAndRequest(processBA, "android.permission.CAMERA");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        this.state = 7;
                        break;
                    case 1:
                        this.state = 6;
                        if (_result) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 5;
                        continue;
                    case 3:
                        this.state = 6;
                        // Opens the camera on the preview panel with events prefixed Camera1 sent
                        // to this activity, which _camera1_ready and _camera1_picturetaken handle.
                        mostCurrent._cameraex._initialize(mostCurrent.activityBA, mostCurrent._pnlcamerapreview, _usefrontcamera, getObject(), "Camera1");
                        // Keeps whichever camera the wrapper ended up using, so the next open
                        // picks the same one.
                        _usefrontcamera = mostCurrent._cameraex._front;
                        // A freshly opened camera starts out not busy.
                        _camera1busy = false;
                        continue;
                    case 5:
                        this.state = 6;
                        ccz._shownotification(mostCurrent.activityBA, "No permission!!!", true);
                        continue;
                    case 6:
                        this.state = -1;
                        continue;
                    case 7:
                        this.state = 1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Empty handler for activity_permissionresult; ResumableSub_InitializeCamera receives the
     * values through its wait.
     */
    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    /**
     * Thumbnail tap: shows a guidance dialog if it is still enabled, releases the camera, reloads
     * the shot list and opens the viewer on the first shot.
     */
    public static void _lblpreview_click() throws Exception {
        ResumableSub_lblPreview_Click rsub = new ResumableSub_lblPreview_Click(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_lblPreview_Click extends BA.ResumableSub {
        public ResumableSub_lblPreview_Click(camera parent) {
            this.parent = parent;
        }

        camera parent;
        int _res = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 8;
                        // The guidance dialog is skipped entirely when
                        // starter._camerapreviewguidance is false.
                        if (starter._camerapreviewguidance) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        Common.Msgbox2Async(BA.ObjectToCharSequence(starter._translations._getresourcestring("camera_preview_guidance").replace("%3", "\n")),
                                BA.ObjectToCharSequence(starter._translations._getresourcestring("attention")),
                                starter._translations._getresourcestring("ok"), "", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, true);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 16;
                        break;
                    case 4:
                        this.state = 7;
                        // Any response but CANCEL goes on to state 7; CANCEL leads to state 6,
                        // which breaks with no wait pending and ends the sub, so guidance stays on
                        // and the viewer does not open.
                        if (_res == DialogResponse.CANCEL) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        this.state = 8;
                        // Once acknowledged, the guidance is not shown again until the flag is set
                        // elsewhere.
                        starter._camerapreviewguidance = false;
                        continue;
                    case 8:
                        this.state = 11;
                        // The camera is released before the viewer opens; _closepreview opens it
                        // again.
                        if (mostCurrent._cameraex != null && mostCurrent._cameraex.IsInitialized()) {
                            this.state = 10;
                        }
                        continue;
                    case 10:
                        this.state = 11;
                        mostCurrent._cameraex._release();
                        continue;
                    case 11:
                        this.state = 12;
                        // Reloads the list so the viewer sees every shot taken so far.
                        _picturelist = commoncode._getfilelist(mostCurrent.activityBA, File.Combine(starter._basedir, File.Combine(starter._projectstatus.nameL, "tempimages")), starter._projectstatus.nameL + "*.jpg", true, false);
                        continue;
                    case 12:
                        this.state = 15;
                        // With no shots, state 14 hides the thumbnail and breaks without a wait,
                        // ending the sub before the viewer opens.
                        if (_picturelist.getSize() == 0) {
                            this.state = 14;
                        }
                        continue;
                    case 14:
                        this.state = 15;
                        mostCurrent._lblpreview.setVisible(false);
                        break;
                    case 15:
                        this.state = -1;
                        // Opens at the first shot; the gesture listener on the image drives paging
                        // through _thegesture_onfling.
                        _currentindex = 0;
                        _gestureenabled = true;
                        mostCurrent._thegesture.SetOnGestureListener(processBA, (android.view.View) (mostCurrent._touchimage.getObject()), "theGesture");
                        mostCurrent._pnlcamerapreview.setVisible(false);
                        mostCurrent._pnloverlay.setVisible(false);
                        // Shows a translucent grey panel (alpha 200) over the hidden camera
                        // panels, behind the image that _showphoto brings forward.
                        mostCurrent._backpanel.setColor(Colors.ARGB(200, 200, 200, 200));
                        mostCurrent._backpanel.setVisible(true);
                        mostCurrent._backpanel.BringToFront();
                        _showphoto();
                        continue;
                    case 16:
                        this.state = 4;
                        // The dialog response arrives as result[0].
                        _res = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Resets the static state to defaults: back camera, 50 percent opacity, empty file records and
     * picture list, index 0, no gestures, no backup folder.
     */
    public static String _process_globals() throws Exception {
        _usefrontcamera = false;
        _overlayopacity = 50;
        _seekbarlength = 0;
        _seekbarinset = 0;
        _seekbarmargin = 0;
        _picturefile = new getpathfromcontentresultasync._dirandfilename();
        _savedfile = new getpathfromcontentresultasync._dirandfilename();
        _currentindex = 0;
        _picturelist = new List();
        _gestureenabled = false;
        _dcimpath = "";
        return "";
    }

    /**
     * Seek bar callback: applies the new value as overlay alpha and stores it as _overlayopacity.
     */
    public static String _seekbar_valuechanged(int _perc) throws Exception {
        // In portrait the bar is vertical and reversed, so a value of 30 means 70 percent opacity.
        if (mostCurrent._activity.getWidth() < mostCurrent._activity.getHeight()) {
            _perc = 100 - _perc;
        }
        Reflection reflection = new Reflection();
        reflection.Target = mostCurrent._overlaydrawable.getObject();
        // Alpha is the percent scaled to 0..255: 70 gives 178.5, cast to 178.
        reflection.RunMethod2("setAlpha", BA.NumberToString((int) (_perc * 255 / 100.0)), "java.lang.int");
        _overlayopacity = _perc;
        return "";
    }

    public static String _thegesture_onfling(float _velocityx, float _velocityy, Object _e1, Object _e2) throws Exception {
        // Ignored while the viewer is closed.
        if (_currentindex == -1) {
            return "";
        }
        // Flings slower than starter._toastdurationms on both axes are ignored; that value serves
        // as the speed threshold here.
        if (Common.Abs(_velocityx) < starter._toastdurationms && Common.Abs(_velocityy) < starter._toastdurationms) {
            return "";
        }
        // No paging while zoomed in
        if (mostCurrent._touchimage.getCurrentZoom() > 1.3) {
            return "";
        }
        // A mostly horizontal fling pages; a mostly vertical one closes the viewer.
        if (Common.Abs(_velocityx) > Common.Abs(_velocityy)) {
            if (_velocityx < 0) {
                // A left fling (negative x velocity) moves forward and wraps from the last shot to
                // 0; a right fling moves back and wraps from 0 to the last.
                if (_currentindex == _picturelist.getSize() - 1) {
                    _currentindex = 0;
                } else {
                    _currentindex = _currentindex + 1;
                }
            } else {
                if (_currentindex == 0) {
                    _currentindex = _picturelist.getSize() - 1;
                } else {
                    _currentindex = _currentindex - 1;
                }
            }
            _showphoto();
        } else {
            _closepreview();
        }
        return "";
    }
}
