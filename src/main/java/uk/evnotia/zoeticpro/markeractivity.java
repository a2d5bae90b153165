/*
 * Runs a full-screen Android screen where the user places markers on a project's images, one image
 * at a time, on the B4A runtime. The lifecycle methods wait for the first layout. They then raise
 * activity_create, activity_resume, activity_pause, key, menu and permission events through
 * processBA, which calls the matching static underscore handlers below by name. Those handlers
 * share state with the starter module (image list, imageBeingMarked, marking colour, point count,
 * Play services flags) and hand drawing, hit handling and saving to _markerhelper. Buttons, flings
 * and ccz searches each store the current image's allMarked flag before changing imageBeingMarked
 * and calling _showcurrentimage. Eye detection is a resumable sub that checks Play services, may
 * show a warning, then spins a wheel with controls disabled until _eyedetect_complete.
 */
package uk.evnotia.zoeticpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.bitmapfunctions;
import b4a.example.dateutils;
import b4a.example.tempcode;

import com.salvadorjhai.widgets.JSTouchImageView;

import de.donmanfred.pgWheel;

import flm.b4a.gesturedetector.GestureDetectorForB4A;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class markeractivity extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground. onCreate and onResume set it, and onPause clears it. The
	 * static handlers reach every view through it, and the delayed runnables compare against it so
	 * they can drop work meant for an instance that is no longer current.
	 */
	public static markeractivity mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero layout width. onCreate resets it, so
	 * every new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time argument. afterFirstLayout then clears it, so
	 * only the first create in the process sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds the last instance paused without finishing. A later onCreate finishes that instance,
     * so two copies of this screen are not left alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches whether an activity_keypress handler exists, so subExists is looked up once per
     * instance rather than on every key press. onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public Common __c = null;
public GestureDetectorForB4A _gesturedetector = null;
public marker _markerhelper = null;
public autotextsizelabel _autotextlabel = null;
public PanelWrapper _pnlfixedframe = null;
public JSTouchImageView _touchimage = null;
public LabelWrapper _lbleye = null;
public pgWheel _eyewheel = null;
public LabelWrapper _lblhelp = null;
public ImageViewWrapper _ivpalette = null;
public LabelWrapper _lblprev = null;
public LabelWrapper _lblnext = null;
public LabelWrapper _lblnextunmarked = null;
public LabelWrapper _lblback = null;
public tempcode _tempcode = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public commoncode _commoncode = null;
public ccz _ccz = null;
public getproject _getproject = null;
public settings _settings = null;
public imagesorter _imagesorter = null;
public mediamanager _mediamanager = null;
public setmask _setmask = null;
public camera _camera = null;
public animatesettings _animatesettings = null;
public postersettings _postersettings = null;
public help _help = null;
public welcome _welcome = null;
public messagesandlog _messagesandlog = null;
public cameranorotate _cameranorotate = null;
/**
 * Screen rectangle of the image area, filled once in _activity_create. _showcurrentimage moves and
 * sizes the touch view back to it for every image shown.
 */
public static starter._rectangle _markrect = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first instance builds the process-wide BA and sets the device scale. A later
        // instance reuses that BA and only finishes the instance still held in previousOne.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.markeractivity");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (markeractivity).");
                p.finish();
            }
        }
        // Marks the activity paused until afterFirstLayout has raised create and resume, so events
        // raised before then are handled as for a paused activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        // Clears the activity BA link until a new one exists in afterFirstLayout. Nothing can
        // reach the views of a replaced instance meanwhile.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Starts the layout poll only when the starter helper returns true. Otherwise it is
        // expected to run wl itself after the starter service is ready.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a width. It then pins the layout params to the
     * measured size and runs afterFirstLayout once. It stops quietly if the flag is already set or
     * no instance is current.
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
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // The instance may have been replaced while the layout was pending, so a stale one does
        // nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.markeractivity");
        // Only a weak reference is shared with the process BA, so a finished activity can still be
        // garbage collected.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "uk.evnotia.zoeticpro.markeractivity", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up through main before the per-activity globals. _globals then
        // creates fresh view wrappers, which LoadLayout in activity_create binds to the views.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (markeractivity) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may finish or replace the activity. In that case resume is skipped and
        // the activity stays marked as paused.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (markeractivity) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11. Reflection keeps the call from failing on
        // older platforms, and any exception is just printed.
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
        // Items are only stored here. They become real menu entries when onCreateOptionsMenu runs.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when a handler for its click exists.
            // Reflection is used, and a failure such as a missing action bar is printed and
            // ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that reports it handled menu creation replaces the default item list completely.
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
                    // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar go in the
                    // action bar when it has room.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased and "_click" is appended. For example, "mnuMarkRed"
            // raises mnumarkred_click, which reaches _mnumarkred_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar home button. Its click is consumed here, and every
        // other item goes to the framework.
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
        // The event is raised only when a handler exists, so screens without one pay no dispatch
        // cost.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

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

    public static Class<?> getObject() {
        return markeractivity.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that consumes the key wins before any keypress handler is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // From API 18 the back key is handled in a posted runnable after the current event
            // finishes. True is returned at once, so the framework does not act on back by itself.
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                // back key is handled after the current event completes
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A null or true handler result consumes the key. A false result for the back key (code 4)
         * finishes the activity. Any other false result returns false, so onKeyDown passes the key
         * to the framework.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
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
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // As with key presses, a missing (null) or true result consumes the key-up event.
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is raised when the layout never completed or when this instance is no longer
        // current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        // isFinishing tells activity_pause whether the user is closing the screen (true) or it is
        // only going to the background.
        BA.LogInfo("** Activity (markeractivity) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until the first layout completes. In that case afterFirstLayout
        // raises resume itself, so no resume message is posted.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Posted from onResume to raise activity_resume later. It holds the instance weakly and does
     * nothing if another instance has become current or the current one was cleared.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            markeractivity mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (markeractivity) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        // The request and result codes go to the hook, but the data intent is given only to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per permission. A grant result of 0
        // (PERMISSION_GRANTED) becomes true.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Process globals are set up by reflection on the package's main class. Any failure,
            // such as a missing class or method, is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Builds the marker screen from the "Marker" layout. It adds the status label, the eye wheel, the
 * palette position, the marking colour, the image rectangle and the colour menu, then shows the
 * current image.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _bandheight = 0;
LabelWrapper _statuslabel = null;
mostCurrent._activity.LoadLayout("Marker",mostCurrent.activityBA);
mostCurrent._markerhelper._initialize(mostCurrent.activityBA);
_statuslabel = new LabelWrapper();
_statuslabel.Initialize(mostCurrent.activityBA,"lblStatus");
// status label between the back and help buttons
mostCurrent._markerhelper._addlabeltoparent(mostCurrent._activity,_statuslabel,(int) (mostCurrent._lblback.getWidth()+Common.DipToCurrent((int) (4))),(int) (0),(int) ((mostCurrent._lblhelp.getLeft()-mostCurrent._lblback.getWidth())-Common.DipToCurrent((int) (8))),mostCurrent._lblback.getHeight());
// An alpha of 0 makes the label background fully transparent, so only the black text shows.
mostCurrent._markerhelper._label.setColor(Common.Colors.ARGB((int) (0),(int) (255),(int) (255),(int) (255)));
mostCurrent._markerhelper._label.setTextColor(Common.Colors.Black);
mostCurrent._markerhelper._label.setGravity(Common.Gravity.CENTER_VERTICAL);
mostCurrent._markerhelper._label.BringToFront();
// _bandheight is the height left above the fixed frame. With 200 px, the wheel is a 160 px square 20 px
// from the top with radius 80, and its rim and bar are 20 px wide.
_bandheight = (int) (mostCurrent._activity.getHeight()-mostCurrent._pnlfixedframe.getHeight());
mostCurrent._eyewheel.Initialize(processBA,"");
// The left edge is lbleye's left plus 40% of the band. lblEye_Click later places the wheel at
// lbleye's left plus the circle radius, which is the same offset.
mostCurrent._eyewheel.AddToParent((android.view.ViewGroup)(mostCurrent._activity.getObject()),(int) (mostCurrent._lbleye.getLeft()+(_bandheight*0.8)/(double)2),(int) ((_bandheight*0.1)),(int) ((_bandheight*0.8)),(int) ((_bandheight*0.8)));
mostCurrent._eyewheel.setCircleRadius((int) ((_bandheight*0.8)/(double)2));
// percent
mostCurrent._eyewheel.setBarLength((int) (80));
mostCurrent._eyewheel.setRimWidth((int) ((_bandheight/(double)10)));
mostCurrent._eyewheel.setBarWidth((int) ((_bandheight/(double)10)));
mostCurrent._eyewheel.setBarColor(Common.Colors.Red);
mostCurrent._eyewheel.setCircleColor(Common.Colors.Black);
mostCurrent._eyewheel.setSpinSpeed((int) (5));
// When face detection is hidden, both the eye button and the wheel are hidden. Otherwise the
// button shows and the wheel stays hidden until detection starts.
if (mostCurrent._starter._hidefacedetect==Common.False) { 
mostCurrent._lbleye.setVisible(Common.True);
if (mostCurrent._starter._pointcount!=2) { 
mostCurrent._lbleye.setEnabled(Common.True);
 }else {
mostCurrent._lbleye.setEnabled(Common.False);
 };
mostCurrent._eyewheel.setVisible(Common.False);
 }else {
mostCurrent._lbleye.setVisible(Common.False);
mostCurrent._eyewheel.setVisible(Common.False);
 };
// Centres the palette vertically in the space above the frame. For example, a frame top of 200 and
// a palette 80 high give a top of 60.
mostCurrent._ivpalette.setTop((int) ((mostCurrent._markerhelper._getframetop()-mostCurrent._ivpalette.getHeight())/(double)2));
mostCurrent._pnlfixedframe.setTop(mostCurrent._markerhelper._getframetop());
// _markcolour holds the marking colour. It starts from the project's markerCol, and the palette
// and menu items change it.
mostCurrent._starter._markcolour = mostCurrent._starter._projectstatus.markerCol;
// Example: with the touch view at top 300 on a 1080 by 1920 screen, the rectangle is 1080 wide and
// 1620 high, filling the screen below that top.
_markrect.x = mostCurrent._touchimage.getLeft();
_markrect.y = mostCurrent._touchimage.getTop();
_markrect.width = mostCurrent._activity.getWidth();
_markrect.height = (int) (mostCurrent._activity.getHeight()-mostCurrent._touchimage.getTop());
// Caps zoom at 22 times.
mostCurrent._touchimage.SetMaxZoom((float) (22.0));
mostCurrent._markerhelper._initialize(mostCurrent.activityBA);
mostCurrent._markerhelper._setimageview(mostCurrent._touchimage);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Mark red"),"mnuMarkRed");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Mark green"),"mnuMarkGreen");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Mark blue"),"mnuMarkBlue");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Mark black"),"mnuMarkBlack");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Mark white"),"mnuMarkWhite");
// This runs after the earlier eye block, so its result is the one that holds. The eye button ends
// up enabled and white only when _pointcount is 2, and grey and disabled otherwise.
if (mostCurrent._starter._pointcount!=2) { 
mostCurrent._lbleye.setColor(Common.Colors.Gray);
mostCurrent._lbleye.setEnabled(Common.False);
 }else {
mostCurrent._lbleye.setColor(Common.Colors.White);
mostCurrent._lbleye.setEnabled(Common.True);
 };
_showcurrentimage();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back saves unsaved points and clears the dirty flag before finishing. Returning True tells
// runDirectly the key was consumed, so it does not finish a second time.
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._markerhelper._isdirty) { 
mostCurrent._markerhelper._savepoints();
mostCurrent._markerhelper._isdirty = Common.False;
 };
mostCurrent._activity.Finish();
if (true) return Common.True;
 };
// Other keys return false, so onKeyDown passes them on to the framework.
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Re-evaluates the marked state of the current image. The returned value is not stored.
mostCurrent._markerhelper._ismarked();
// The gesture listener is removed on pause and attached again in _activity_resume, so flings reach
// _thegesture_onfling only while the screen is active.
mostCurrent._gesturedetector.RemoveGestureListener();
if (mostCurrent._markerhelper._isdirty) { 
};
return "";
}
public static String  _activity_resume() throws Exception{
// Fling events from the touch view are raised with the prefix "theGesture", which reaches
// _thegesture_onfling.
mostCurrent._gesturedetector.SetOnGestureListener(processBA,(android.view.View)(mostCurrent._touchimage.getObject()),"theGesture");
return "";
}
/**
 * Toggles help, navigation and palette controls together. lblBack and lblEye are not changed here.
 * A disabled lblNext also blocks flings, because _thegesture_onfling checks it.
 */
public static String  _setcontrolsenabled(boolean _b) throws Exception{
mostCurrent._lblhelp.setEnabled(_b);
mostCurrent._lblnext.setEnabled(_b);
mostCurrent._lblprev.setEnabled(_b);
mostCurrent._ivpalette.setEnabled(_b);
mostCurrent._lblnextunmarked.setEnabled(_b);
return "";
}
/**
 * Restores the screen after eye detection ends. It hides and stops the wheel, shows the eye button
 * enabled only when _pointcount is 2, and re-enables the other controls.
 */
public static String  _eyedetect_complete() throws Exception{
mostCurrent._lbleye.setVisible(Common.True);
if (mostCurrent._starter._pointcount!=2) { 
mostCurrent._lbleye.setEnabled(Common.False);
 }else {
mostCurrent._lbleye.setEnabled(Common.True);
 };
mostCurrent._eyewheel.setVisible(Common.False);
mostCurrent._eyewheel.stopSpinning();
_setcontrolsenabled(Common.True);
return "";
}
public static String  _globals() throws Exception{
// Creates fresh wrapper objects for each new activity instance. They must exist before LoadLayout
// binds the layout's views to them.
mostCurrent._gesturedetector = new GestureDetectorForB4A();
mostCurrent._markerhelper = new marker();
mostCurrent._autotextlabel = new autotextsizelabel();
mostCurrent._pnlfixedframe = new PanelWrapper();
mostCurrent._touchimage = new JSTouchImageView();
mostCurrent._lbleye = new LabelWrapper();
mostCurrent._eyewheel = new pgWheel();
mostCurrent._lblhelp = new LabelWrapper();
mostCurrent._ivpalette = new ImageViewWrapper();
mostCurrent._lblprev = new LabelWrapper();
mostCurrent._lblnext = new LabelWrapper();
mostCurrent._lblnextunmarked = new LabelWrapper();
mostCurrent._lblback = new LabelWrapper();
return "";
}
/**
 * Stores whether the current image is fully marked, then asks ccz for the next or previous image
 * to use from the current index and shows it.
 */
public static String  _moveimage(boolean _forward) throws Exception{
boolean _allmarked = false;
int _newimage = 0;
boolean[] _allmarked2 = null;
// The result is written into the current image's metadata before the index changes, so it is
// recorded against the image being left.
_allmarked = mostCurrent._markerhelper._ismarked();
((starter._imagemeta)(mostCurrent._starter._imagelist.Get(mostCurrent._starter._projectstatus.imageBeingMarked))).allMarked = _allmarked;
_newimage = 0;
// set by ccz when it finds an image to use that is not yet marked
_allmarked2 = new boolean[(int) (1)];
if (_forward) { 
_newimage = mostCurrent._ccz.findNextImage(mostCurrent.activityBA,mostCurrent._starter._projectstatus.imageBeingMarked,_allmarked2,Common.True);
 }else {
_newimage = mostCurrent._ccz.findPreviousImage(mostCurrent.activityBA,mostCurrent._starter._projectstatus.imageBeingMarked,_allmarked2,Common.True);
 };
// When ccz leaves the flag false, a non-persistent notification built from the
// "all_to_use_images_marked" resource is shown, and the move still goes ahead.
if (_allmarked2[(int) (0)]==Common.False) { 
mostCurrent._ccz._shownotification(mostCurrent.activityBA,mostCurrent._starter._translations._getresourcestring("all_to_use_images_marked"),Common.False);
 };
mostCurrent._starter._projectstatus.imageBeingMarked = _newimage;
_showcurrentimage();
return "";
}
/**
 * The first tap, while _paletteindex is below 5, only switches the palette to index 5. Later taps
 * set index 3 and step the colour in _markcolour. A colour outside the five listed matches no case
 * and stays unchanged.
 */
public static String  _ivpalette_click() throws Exception{
if (mostCurrent._markerhelper._paletteindex<5) { 
mostCurrent._markerhelper._paletteindex = (int) (5);
mostCurrent._markerhelper._updatepalette();
 }else {
mostCurrent._markerhelper._paletteindex = (int) (3);
// cycle the marker colour: red, blue, green, black, white
switch (BA.switchObjectToInt(mostCurrent._starter._markcolour,Common.Colors.Red,Common.Colors.Blue,Common.Colors.Green,Common.Colors.Black,Common.Colors.White)) {
case 0:
mostCurrent._starter._markcolour = Common.Colors.Blue;
 break;
case 1:
mostCurrent._starter._markcolour = Common.Colors.Green;
 break;
case 2:
mostCurrent._starter._markcolour = Common.Colors.Black;
 break;
case 3:
mostCurrent._starter._markcolour = Common.Colors.White;
 break;
case 4:
mostCurrent._starter._markcolour = Common.Colors.Red;
 break;
}
;
mostCurrent._markerhelper._updatepalette();
 };
return "";
}
public static String  _lblback_click() throws Exception{
if (mostCurrent._markerhelper._isdirty) { 
// Unsaved points are saved before finishing. The dirty flag is left as it is here.
mostCurrent._markerhelper._savepoints();
 };
mostCurrent._activity.Finish();
return "";
}
/**
 * Starts the eye-detection resumable sub, which runs until its first WaitFor or its end.
 */
public static void  _lbleye_click() throws Exception{
ResumableSub_lblEye_Click rsub = new ResumableSub_lblEye_Click(null);
rsub.resume(processBA, null);
}
/**
 * Runs lblEye_Click as a state machine. state selects the next block, each break loops to the
 * switch, and a return after WaitFor suspends until the message box result comes back through
 * resume. State -1 ends the sub.
 */
public static class ResumableSub_lblEye_Click extends BA.ResumableSub {
public ResumableSub_lblEye_Click(markeractivity parent) {
this.parent = parent;
}
markeractivity parent;
int _playservicesstatus = 0;
int _result = 0;
long _ver = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// The Play services check runs only when _cancelled is False. It is set True before the check, so
// later clicks skip to state 10 and use the stored _playservicesok while the flag stays True.
if (markeractivity.mostCurrent._starter._cancelled == Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
markeractivity.mostCurrent._starter._cancelled = Common.True;
_playservicesstatus = (int)(BA.ObjectToNumber(Common.CallSubNew(processBA,(Object)(starter.getObject()),"CheckForGooglePlayServices")));
if (true) break;

case 4:
this.state = 9;
// A result of 1 or 3 logs a warning, clears _playservicesok and stops. Any other result continues
// to the face-tracking test.
if (_playservicesstatus==1 || _playservicesstatus==3) { 
this.state = 6;
}
else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
markeractivity.mostCurrent._commoncode._logmessage(markeractivity.mostCurrent.activityBA,"Warning: CheckForGooglePlayServices failed");
markeractivity.mostCurrent._ccz._shownotification(markeractivity.mostCurrent.activityBA,markeractivity.mostCurrent._starter._translations._getresourcestring("function_wont_work"),Common.True);
markeractivity.mostCurrent._starter._playservicesok = Common.False;
return;

case 8:
this.state = 9;
markeractivity.mostCurrent._starter._playservicesok = Common.True;
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 13;
// Also covers the skipped check: a stored _playservicesok of False stops here with the same
// notification.
if (markeractivity.mostCurrent._starter._playservicesok==Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
markeractivity.mostCurrent._ccz._shownotification(markeractivity.mostCurrent.activityBA,markeractivity.mostCurrent._starter._translations._getresourcestring("function_wont_work"),Common.True);
return;

case 13:
this.state = 14;
_ver = BA.ObjectToLongNumber(Common.CallSubNew(processBA,(Object)(starter.getObject()),"GooglePlayServicesVersion"));
 if (true) break;

case 14:
this.state = 17;
// The action stops when the installed services version is below starter._minplayservicesversion. The
// version is logged for diagnosis.
if (_ver<markeractivity.mostCurrent._starter._minplayservicesversion) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
markeractivity.mostCurrent._ccz._shownotification(markeractivity.mostCurrent.activityBA,markeractivity.mostCurrent._starter._translations._getresourcestring("function_wont_work"),Common.True);
markeractivity.mostCurrent._commoncode._logmessage(markeractivity.mostCurrent.activityBA,"Google Services Version="+BA.NumberToString(_ver));
return;

case 17:
this.state = 20;
// The warning appears only while _autoeyeswarning is True. It is cleared after the dialog closes,
// so later clicks skip the dialog.
if (markeractivity.mostCurrent._starter._autoeyeswarning) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// The last argument, false, makes the dialog not cancelable, so the sub resumes only with a button
// result.
Common.Msgbox2Async(BA.ObjectToCharSequence(markeractivity.mostCurrent._starter._translations._getresourcestring("auto_face_warning")),BA.ObjectToCharSequence(markeractivity.mostCurrent._starter._translations._getresourcestring("attention")),markeractivity.mostCurrent._starter._translations._getresourcestring("ok"),"","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),markeractivity.processBA,false);
Common.WaitFor("msgbox_result", markeractivity.processBA, this, null);
this.state = 25;
return;
case 25:
this.state = 20;
// The button result is read but does not change the flow. Any answer continues to detection.
_result = (Integer) result[0];
markeractivity.mostCurrent._starter._autoeyeswarning = Common.False;
 if (true) break;

case 20:
this.state = 21;
// The flag is cleared before detection starts. The wheel's click handler,
// _pgwheeleyedetect_onclick, sets it to True.
markeractivity.mostCurrent._starter._facedetected = Common.False;
// Puts the wheel one radius to the right of lbleye's left, where the hidden eye button was.
markeractivity.mostCurrent._eyewheel.setLeft((int) (markeractivity.mostCurrent._lbleye.getLeft()+markeractivity.mostCurrent._eyewheel.getCircleRadius()));
markeractivity.mostCurrent._lbleye.setVisible(Common.False);
markeractivity.mostCurrent._lbleye.setEnabled(Common.False);
markeractivity.mostCurrent._eyewheel.setVisible(Common.True);
markeractivity.mostCurrent._eyewheel.spin();
_setcontrolsenabled(Common.False);
 if (true) break;

case 21:
this.state = 24;
// _detecteyes gets the name of the completion handler, which matches _eyedetect_complete here.
// When it returns False, the notification is shown and _eyedetect_complete is called directly so
// the controls are restored.
if (markeractivity.mostCurrent._markerhelper._detecteyes(markeractivity.getObject(),"eyeDetect_Complete")==Common.False) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
markeractivity.mostCurrent._ccz._shownotification(markeractivity.mostCurrent.activityBA,markeractivity.mostCurrent._starter._translations._getresourcestring("function_not_available"),Common.True);
_eyedetect_complete();
 if (true) break;

case 24:
this.state = -1;
 if (true) break;

default:
 if (true) break;
}
}

}
}
/**
 * Empty target for the msgbox_result event, the event name both resumable subs wait for with
 * WaitFor.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _lblhelp_click() throws Exception{
ResumableSub_lblHelp_Click rsub = new ResumableSub_lblHelp_Click(null);
rsub.resume(processBA, null);
}
/**
 * Shows a help dialog built from three translated texts and one palette text. It waits for it to
 * close and then ends.
 */
public static class ResumableSub_lblHelp_Click extends BA.ResumableSub {
public ResumableSub_lblHelp_Click(markeractivity parent) {
this.parent = parent;
}
markeractivity parent;
CSBuilder _cs = null;
String _txt1 = "";
String _txt2 = "";
String _txt3 = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_cs = new CSBuilder();
// "%3" in each resource text becomes a line break.
_txt1 = markeractivity.mostCurrent._starter._translations._getresourcestring("marker_help1").replace("%3","\n");
_txt2 = markeractivity.mostCurrent._starter._translations._getresourcestring("marker_help2").replace("%3","\n");
_txt3 = markeractivity.mostCurrent._starter._translations._getresourcestring("marker_help3").replace("%3","\n");
// FontAwesome glyphs
_txt2 = _txt2.replace("%1",BA.ObjectToString(Character.valueOf(Common.Chr((int)(0xf060)))));
_txt2 = _txt2.replace("%2",BA.ObjectToString(Character.valueOf(Common.Chr((int)(0xf061)))));
// Typeface, Bold and Append push spans, and each Pop closes the most recent one. PopAll closes any
// left open at the end.
_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(_txt1)).Bold().Append(BA.ObjectToCharSequence(Common.Chr((int)(0xf101)))).Pop().Append(BA.ObjectToCharSequence(" "+_txt2)).Append(BA.ObjectToCharSequence(Common.Chr((int)(0xf06e)))).Pop().Append(BA.ObjectToCharSequence(" "+_txt3)).Append(BA.ObjectToCharSequence(markeractivity.mostCurrent._starter._translations._getresourcestring("marker_help_palette"))).PopAll();
// The final true makes this dialog cancelable, unlike the warning in lblEye_Click.
Common.Msgbox2Async(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence(markeractivity.mostCurrent._starter._translations._getresourcestring("help")),markeractivity.mostCurrent._starter._translations._getresourcestring("ok"),"","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),markeractivity.processBA,true);
Common.WaitFor("msgbox_result", markeractivity.processBA, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
 if (true) break;

default:
 if (true) break;
}
}

}
}
/**
 * Steps to the next image in list order, wrapping to the start. For example, with 5 images, index
 * 4 becomes 5, which is reset to 0.
 */
public static String  _lblnext_click() throws Exception{
boolean _allmarked = false;
_allmarked = mostCurrent._markerhelper._ismarked();
((starter._imagemeta)(mostCurrent._starter._imagelist.Get(mostCurrent._starter._projectstatus.imageBeingMarked))).allMarked = _allmarked;
mostCurrent._starter._projectstatus.imageBeingMarked = (int) (mostCurrent._starter._projectstatus.imageBeingMarked+1);
if (mostCurrent._starter._projectstatus.imageBeingMarked>=mostCurrent._starter._imagelist.getSize()) { 
mostCurrent._starter._projectstatus.imageBeingMarked = (int) (0);
 };
_showcurrentimage();
return "";
}
/**
 * Passes false, so _moveimage uses ccz.findPreviousImage.
 */
public static String  _lblnextunmarked_click() throws Exception{
_moveimage(Common.False);
return "";
}
/**
 * Steps to the previous image, wrapping to the end. For example, with 5 images, index 0 becomes
 * -1, which is reset to 4.
 */
public static String  _lblprev_click() throws Exception{
boolean _allmarked = false;
_allmarked = mostCurrent._markerhelper._ismarked();
((starter._imagemeta)(mostCurrent._starter._imagelist.Get(mostCurrent._starter._projectstatus.imageBeingMarked))).allMarked = _allmarked;
mostCurrent._starter._projectstatus.imageBeingMarked = (int) (mostCurrent._starter._projectstatus.imageBeingMarked-1);
if (mostCurrent._starter._projectstatus.imageBeingMarked<0) { 
mostCurrent._starter._projectstatus.imageBeingMarked = (int) (mostCurrent._starter._imagelist.getSize()-1);
 };
_showcurrentimage();
return "";
}
public static String  _lblstatus_click() throws Exception{
mostCurrent._markerhelper._showstatus();
return "";
}
/**
 * Each menu handler sets _markcolour directly. Unlike a palette tap, it does not call
 * _updatepalette.
 */
public static String  _mnumarkblack_click() throws Exception{
mostCurrent._starter._markcolour = Common.Colors.Black;
return "";
}
public static String  _mnumarkblue_click() throws Exception{
mostCurrent._starter._markcolour = Common.Colors.Blue;
return "";
}
public static String  _mnumarkgreen_click() throws Exception{
mostCurrent._starter._markcolour = Common.Colors.Green;
return "";
}
public static String  _mnumarkred_click() throws Exception{
mostCurrent._starter._markcolour = Common.Colors.Red;
return "";
}
public static String  _mnumarkwhite_click() throws Exception{
mostCurrent._starter._markcolour = Common.Colors.White;
return "";
}
public static String  _pgwheeleyedetect_onclick(Object _Sender) throws Exception{
// Sets _facedetected to True when the spinning eye wheel is tapped.
mostCurrent._starter._facedetected = Common.True;
return "";
}
public static String  _process_globals() throws Exception{
// Creates the shared rectangle that _activity_create fills and _showcurrentimage reads.
_markrect = new starter._rectangle();
return "";
}
/**
 * Shows the image at imageBeingMarked. It resets an out-of-range index to 0, finishes the screen
 * when the list is empty, and restores the touch view to _markrect. It resets zoom unless
 * MaintainView is set, and then lets _markerhelper load the image with its markers.
 */
public static String  _showcurrentimage() throws Exception{
starter._imagemeta _m = null;
_m = new starter._imagemeta();
// Guards against a stale index. For example, -1, or 7 in a 5-image list, becomes 0 before the
// lookup.
if (mostCurrent._starter._projectstatus.imageBeingMarked>=0 && mostCurrent._starter._projectstatus.imageBeingMarked<mostCurrent._starter._imagelist.getSize()) { 
 }else {
mostCurrent._starter._projectstatus.imageBeingMarked = (int) (0);
 };
if (mostCurrent._starter._imagelist.getSize()==0) { 
mostCurrent._activity.Finish();
 }else {
_m = (starter._imagemeta)(mostCurrent._starter._imagelist.Get(mostCurrent._starter._projectstatus.imageBeingMarked));
mostCurrent._touchimage.setLeft(_markrect.x);
mostCurrent._touchimage.setTop(_markrect.y);
mostCurrent._touchimage.setWidth(_markrect.width);
mostCurrent._touchimage.setHeight(_markrect.height);
if (mostCurrent._starter._projectstatus.MaintainView==Common.False) { 
mostCurrent._markerhelper._resetzoom();
 };
// The markers are set up only when the image file exists. A missing file logs an error and leaves
// the previous image on screen.
if (Common.File.Exists(_m.DirAndFilename.Dir,_m.DirAndFilename.Filename)) { 
// The project folder is _basedir and the project's nameL joined with "/".
mostCurrent._markerhelper._setupmarkers(_m.DirAndFilename.Dir,_m.DirAndFilename.Filename,mostCurrent._starter._basedir+"/"+mostCurrent._starter._projectstatus.nameL,mostCurrent._starter._pointcount,mostCurrent._touchimage,mostCurrent._pnlfixedframe,mostCurrent._autotextlabel);
 }else {
mostCurrent._commoncode._logmessage(mostCurrent.activityBA,"ERROR:2926");
 };
 };
return "";
}
/**
 * Horizontal flings page through the list: a leftward fling (negative x) goes to the next image
 * and a rightward one to the previous. Vertical flings use ccz: downward (positive y) searches
 * forward and upward searches backward. Example: x = -2000 and y = 500 is horizontal and leftward,
 * so _lblnext_click runs.
 */
public static String  _thegesture_onfling(float _xvelocity,float _yvelocity,Object _view,Object _e2) throws Exception{
// A disabled lblNext means eye detection is running, so flings are ignored until
// _setcontrolsenabled(True).
if (mostCurrent._lblnext.getEnabled()==Common.False) { 
if (true) return "";};
// ignore slow flings
if (Common.Abs(_xvelocity)<1500 && Common.Abs(_yvelocity)<1500) { 
if (true) return "";};
// do not change image while zoomed in
if (mostCurrent._touchimage.getCurrentZoom()>1.2) { 
if (true) return "";};
if (Common.Abs(_xvelocity)>Common.Abs(_yvelocity)) { 
if (_xvelocity<0) { 
_lblnext_click();
 }else {
_lblprev_click();
 };
 }else {
if (_yvelocity>0) { 
_moveimage(Common.True);
 }else {
_lblnextunmarked_click();
 };
 };
return "";
}
public static String  _touchimage_onitemclick() throws Exception{
Reflection _reflector = null;
Object _eventx = null;
Object _eventy = null;
JavaObject _pt = null;
bitmapfunctions._pointf _p = null;
_reflector = new Reflection();
_reflector.Target = mostCurrent._touchimage.getObject();
// The last touch position is read by reflection from the view's mEventX and mEventY fields and
// passed back to its transformCoordTouchToBitmap method.
_eventx = _reflector.GetField("mEventX");
_eventy = _reflector.GetField("mEventY");
_pt = new JavaObject();
// touch position in bitmap coordinates
_pt.setObject(_reflector.RunMethod4("transformCoordTouchToBitmap",new Object[]{_eventx,_eventy,false},new String[]{"java.lang.float","java.lang.float","java.lang.boolean"}));
_p = new bitmapfunctions._pointf();
// Divides by the bitmap size to get a fraction of the image. For example, x 1000 on a 4000-px-wide
// bitmap becomes 0.25, so _ontouch gets coordinates that do not depend on zoom or pan.
_p.x = (float) (BA.ObjectToNumber(_pt.GetField("x"))/mostCurrent._markerhelper._imagebitmap.getWidth());
_p.y = (float) (BA.ObjectToNumber(_pt.GetField("y"))/mostCurrent._markerhelper._imagebitmap.getHeight());
mostCurrent._markerhelper._ontouch(_p);
return "";
}
}
