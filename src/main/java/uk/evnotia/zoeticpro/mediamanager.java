/*
 * Runs an Android media screen on the BA runtime. The activity lifecycle callbacks forward to BA
 * events, and the static underscore methods handle those events. Creation waits for the first
 * layout, then builds the per-activity BA and runs _globals and _activity_create. That step sizes
 * the header, fills the folder spinner, builds _projectlist from video and poster files, and
 * starts _init to lay out and fill the list. Row clicks, the long-press spotlight menu and swipe
 * actions read the filename from the row's third child label, then show, share, copy or delete
 * that file. State lives in static fields, chiefly mostCurrent, processBA, _vieweditem and
 * starter's fields.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.getpathfromcontentresultasync;
import b4a.example.tempcode;
import b4a.example3.customlistview;

import com.salvadorjhai.widgets.JSTouchImageView;

import flm.b4a.bitmapplus.BitmapPlus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each handler below reaches views through the static mostCurrent, so only the instance currently
 * in the foreground drives events.
 */
public class mediamanager extends Activity implements B4AActivity{
	public static final boolean includeTitle = false;

	/**
	 * Weak link to an instance that was paused without finishing; the next onCreate finishes it so
	 * two copies of this screen do not coexist.
	 */
	public static WeakReference<Activity> previousOne;
	public static final boolean fullScreen = false;
	/**
	 * True until the first activity_create of the process has run; it is passed as the firstTime
	 * argument.
	 */
	static boolean isFirst = true;
	private static boolean processGlobalsRun = false;
	
    /**
     * Set in onCreate and onResume and cleared in onPause; several callbacks return early when
     * this is not the instance they run on.
     */
    public static mediamanager mostCurrent;
	/**
	 * Process-wide BA, created once and reused by every later instance; it outlives the activity
	 * and dispatches the named events.
	 */
	public static BA processBA;
    BALayout layout;
	BA activityBA;
    ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;

	/**
	 * The process BA is built only on the first creation. Later creations instead finish any stale
	 * instance remembered in previousOne. The event code is not run here: it waits until
	 * WaitForLayout sees a measured layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// First creation in the process: load the event subs of this class and record the display
		// density so dip values can be converted to pixels.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.mediamanager");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mediamanager).");
				p.finish();
			}
		}
        // Marks the activity as paused until afterFirstLayout has run the create and resume
        // events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Requesting no title must happen before setContentView, which follows a few lines down;
        // Android rejects window features added after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// Drops the link to the previous activity BA until afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the new WaitForLayout does not think the layout is already done from an earlier
		// instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted with a 5 ms delay only when the starter helper returns
        // true; in the other case the helper is handed wl itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Shared with WaitForLayout; it stops the poll once the layout has been measured and handled.
	 */
	static boolean afterFirstLayout;
	/**
	 * Runs once per instance after WaitForLayout finds a nonzero width. Order: activity BA, shell
	 * events if in shell mode, process globals, _globals, activity_create, then resume. Views
	 * created in _globals must exist before activity_create loads the layout.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending; then nothing
        // is raised.
        if (this != mostCurrent)
			return;
		// The per-activity BA is tied to this layout, so LoadLayout and view sizes resolve against
		// this instance.
		activityBA = new BA(this, layout, processBA, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.mediamanager");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Shell mode raises SHELL only on the first creation, then CREATE with the runtime
        // objects, and rewraps _activity for that mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.evnotia.zoeticpro.mediamanager", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
           
        }
        // Process globals of the main module are run before this activity's own _globals, which
        // they may be needed by.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mediamanager) Create, isFirst = " + isFirst + " **");
        // isFirst is cleared right after, so only the first creation in the process sees firstTime
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity that became mostCurrent; in that case
		// resume is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mediamanager) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached by reflection, so it is only tried on API 11 and later
        // and a failure is only logged.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Menu items collected before the options menu is built; onCreateOptionsMenu turns each into a
	 * platform MenuItem.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * If the activity_actionbarhomeclick sub exists, the action bar home button is enabled by
	 * reflection. A hook returning true takes over the whole menu. With no items collected the
	 * method returns false and no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // setShowAsAction is also looked up by reflection and applied only to items marked
            // addToBar.
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
			            e.printStackTrace();
			    }
            }
			// Event names are lowercased with BA.cul because sub lookup uses lowercase names; a
			// click raises "<eventname>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 /**
  * The home button raises activity_actionbarhomeclick and consumes the selection; all other items
  * fall through to the platform.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true, so the menu is shown whatever the hook does.
 */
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
    /**
     * The event is raised only when the sub exists, which avoids the lookup cost on every focus
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item; it keeps the lowercased event name and passes the item title as
	 * the event sender.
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
    public static Class<?> getObject() {
		return mediamanager.class;
	}
	/**
	 * Lazily cached results of subExists; null means not looked up yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * A hook may consume the key first. Without an activity_keypress sub the platform handles the
	 * key. Otherwise the back key on API 18 and later is handled on a later message; other keys
	 * run the event at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				// The back key is consumed now and the event runs from the handler queue, after
				// onKeyDown has returned.
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// runDirectly decides whether the key was consumed; if not, the platform gets it.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code, either inline or as a posted Runnable with kc
	 * set.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result for back finishes the
			// activity here, which the platform would have done had the key not been taken. Other
			// keys return false.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * Same pattern as onKeyDown with activity_keyup, except that nothing is posted and no key
     * finishes the activity.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Replacing the stored intent makes later getIntent calls see the newest one.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Only the current, fully created instance raises activity_pause, with isFinishing as
	 * UserClosed. It then clears mostCurrent and, when not finishing, records itself in
	 * previousOne.
	 */
	@Override 
	public void onPause() {
		super.onPause();
        // _activity is null while creation still waits for layout; such a pause raises no event.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mediamanager) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // mostCurrent was checked above, so this test passes here; it is cleared two lines later.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    /**
     * Clearing previousOne stops the next onCreate from finishing an already destroyed activity.
     */
    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	/**
	 * Makes this the current instance. The resume event goes through the handler queue so it runs
	 * after the current lifecycle step.
	 */
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted by onResume. It raises activity_resume only if the instance it was made for is still
     * mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get()) 
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mediamanager) Resume **");
		    if (mostCurrent != null)
		    	processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Results go to processBA, which routes them to whatever started the request; the hook gets
	 * only the two codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
		}
	/**
	 * Runs the generated _globals body through the event system so the activity's view objects are
	 * recreated.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission; grantResults value 0 is
     * PackageManager.PERMISSION_GRANTED, passed as a boolean. The event is raised once for each
     * entry of permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    /**
     * Finds the main class by package name through reflection and runs its process globals; any
     * failure is rethrown unchecked and stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls every 5 ms until the layout has a width. It then fixes the layout params to the
     * measured size so later changes do not resize the root, and calls afterFirstLayout exactly
     * once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Also stops when the activity was paused (mostCurrent null) before layout finished.
            if (afterFirstLayout || mostCurrent == null)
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

public Common __c = null;
/**
 * Row height of the list in pixels, derived from screen height in _activity_create.
 */
public static float _listheight = 0f;
/**
 * List width as a multiple of the row height; set to 3 in _globals and used in _init.
 */
public static float _widthfactor = 0f;
public customlistview _clv = null;
public LabelWrapper _lblnovideos = null;
public JSTouchImageView _touchimage = null;
public spotlight _spotlightmenu = null;
public PanelWrapper _backpanel = null;
public LabelWrapper _labelfoldercaption = null;
public LabelWrapper _lblback = null;
public LabelWrapper _lblhelp = null;
public PanelWrapper _pnlheader = null;
public SpinnerWrapper _spinnervideofolder = null;
public ImageViewWrapper _imageview = null;
public List _projectlist = null;
/**
 * Static, so the item being viewed survives activity recreation and _activity_resume can show it
 * again.
 */
public static getpathfromcontentresultasync._dirandfilename _vieweditem = null;
public clvswipe _swipehandler = null;
public LabelWrapper _lbltitle = null;
public tempcode _tempcodemodule = null;
public dateutils _dateutilsmodule = null;
public main _mainmodule = null;
public starter _starter = null;
public commoncode _commoncode = null;
public ccz _ccz = null;
public getproject _getproject = null;
public settings _settings = null;
public imagesorter _imagesorter = null;
public setmask _setmask = null;
public camera _camera = null;
public animatesettings _animatesettings = null;
public postersettings _postersettings = null;
public help _help = null;
public markeractivity _markeractivity = null;
public welcome _welcome = null;
public messagesandlog _messagesandlog = null;
public cameranorotate _cameranorotate = null;

/**
 * Sizes the header and the list from the screen, loads the "MediaManager" layout, fills the
 * spinner and the project list, sets up the image viewer and spotlight menu, then starts the async
 * _init.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
// _vieweditem is created in _process_globals but initialized only on the first create, so later
// creations keep what was being viewed.
if (_firsttime) { 
_vieweditem.Initialize();
_vieweditem.Filename = "";
}
// Landscape uses 35% of the height, portrait 25%, minus 10dip. E.g. portrait 1280 px high at
// density 1: 320 - 10 = 310 px per row.
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
_listheight = Common.PerYToCurrent(35.0f,mostCurrent.activityBA)-Common.DipToCurrent(10);
}else {
_listheight = Common.PerYToCurrent(25.0f,mostCurrent.activityBA)-Common.DipToCurrent(10);
}
// The layout must be loaded before any of the label, panel or spinner fields below are positioned.
mostCurrent._activity.LoadLayout("MediaManager",mostCurrent.activityBA);
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(starter._translations._getresourcestring("mnu_mediamanager")));
mostCurrent._lbltitle.setTextColor(Colors.White);
// Title width is its measured text width, then it is centred: left = (activity width - title
// width) / 2.
mostCurrent._lbltitle.setWidth((int) (commoncode._measurelabelwidth(mostCurrent.activityBA,mostCurrent._lbltitle)));
mostCurrent._lbltitle.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._lbltitle.getWidth())/2.0));
mostCurrent._pnlheader.setWidth(mostCurrent._activity.getWidth());
// The header width estimate is the width of the word "Movies" at the spinner text size, plus the
// spinner's own width, plus the caption text width.
int _headerwidth = commoncode._measuretextwidth(mostCurrent.activityBA,"Movies",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._spinnervideofolder.getTextSize()));
_headerwidth = _headerwidth+mostCurrent._spinnervideofolder.getWidth();
_headerwidth = commoncode._measuretextwidth(mostCurrent.activityBA,mostCurrent._labelfoldercaption.getText(),(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._labelfoldercaption.getTextSize()))+_headerwidth;
// shrink the folder caption and spinner text until both fit into the header
while (_headerwidth>mostCurrent._activity.getWidth()/2.5 && mostCurrent._spinnervideofolder.getTextSize()>5) {
mostCurrent._spinnervideofolder.setTextSize(mostCurrent._spinnervideofolder.getTextSize()-1);
mostCurrent._labelfoldercaption.setTextSize(mostCurrent._labelfoldercaption.getTextSize()-1);
_headerwidth = commoncode._measuretextwidth(mostCurrent.activityBA,"Movies",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._spinnervideofolder.getTextSize()));
_headerwidth = commoncode._measuretextwidth(mostCurrent.activityBA,mostCurrent._labelfoldercaption.getText(),(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._labelfoldercaption.getTextSize()))+_headerwidth+mostCurrent._spinnervideofolder.getWidth();
}
// After the shrink loop the spinner is widened by the "Movies" text width plus 5dip on top of its
// current width.
mostCurrent._spinnervideofolder.setWidth(commoncode._measuretextwidth(mostCurrent.activityBA,"Movies",(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._spinnervideofolder.getTextSize()))+mostCurrent._spinnervideofolder.getWidth()+Common.DipToCurrent(5));
mostCurrent._labelfoldercaption.setWidth(commoncode._measuretextwidth(mostCurrent.activityBA,mostCurrent._labelfoldercaption.getText(),(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._labelfoldercaption.getTextSize())));
// The spinner ends 5dip to the right of lblhelp's left edge, and the caption sits directly left of
// the spinner.
mostCurrent._spinnervideofolder.setLeft(mostCurrent._lblhelp.getLeft()-mostCurrent._spinnervideofolder.getWidth()+Common.DipToCurrent(5));
mostCurrent._labelfoldercaption.setLeft(mostCurrent._spinnervideofolder.getLeft()-commoncode._measuretextwidth(mostCurrent.activityBA,mostCurrent._labelfoldercaption.getText(),(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._labelfoldercaption.getTypeface()),(int) (mostCurrent._labelfoldercaption.getTextSize())));
mostCurrent._labelfoldercaption.setTextColor(Colors.White);
// The spinner must be filled before _loadvideolist, which reads its selected index.
_initvideofolderspinner();
mostCurrent._lblnovideos.setText(BA.ObjectToCharSequence(starter._translations._getresourcestring("no_videos")));
mostCurrent._lblnovideos.setPadding(new int[]{Common.DipToCurrent(10),Common.DipToCurrent(0),Common.DipToCurrent(10),Common.DipToCurrent(0)});
_loadvideolist();
// The viewer parts (back panel and touch image) are set up here; _showitemimage later shows
// bitmaps in them.
ccz.setupImageView(mostCurrent.activityBA,mostCurrent._activity,mostCurrent._backpanel,mostCurrent._touchimage);
// The menu diameter is the smaller of one sixth of the space below the header and 45dip. E.g. 1200
// px high with a 100 px header gives 183 px, so 45dip wins at density 1. The single "delete" item
// added here is replaced on each long press.
if (!mostCurrent._spotlightmenu.IsInitialized()) { 
int _menudiameter = (int) (Common.Min((mostCurrent._activity.getHeight()-mostCurrent._pnlheader.getHeight())/6.0,Common.DipToCurrent(45)));
mostCurrent._spotlightmenu._initialize(mostCurrent.activityBA,getObject(),"SpotlightMenu",_menudiameter,true,true,false,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) Common.Null),mostCurrent._activity,true);
mostCurrent._spotlightmenu._isenabled = true;
mostCurrent._spotlightmenu._clearitems();
mostCurrent._spotlightmenu._additem(starter._translations._getresourcestring("delete"),Colors.Black,16,(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null));
}
// A fully transparent pressed colour means a tapped row shows no highlight.
mostCurrent._clv._pressedcolor = Colors.ARGB(0,0,0,0);
// _init returns after starting its sleep, so activity_create ends before the list is positioned
// and filled.
_init();
return "";
}
/**
 * Back closes an open image first; otherwise it sets starter._jobstate to 9 and finishes.
 * Returning true consumes back in both cases. Other keys return false and go to the platform.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._touchimage.getVisible()) { 
_hidemenu();
 }else {
starter._jobstate = 9;
mostCurrent._activity.Finish();
 }
return true;
 }
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._spotlightmenu._hide();
return "";
}
/**
 * Applies the background, then shows at most one item: a pending starter._itemtoshow first, else
 * the item that was on screen before the pause. With neither, it runs the new-features hint.
 */
public static String  _activity_resume() throws Exception{
ccz._setactivitybackground(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) mostCurrent._activity.getObject()));
// A pending starter._itemtoshow takes precedence and is cleared, so it is shown only once.
if (starter._itemtoshow.Filename!=null && !starter._itemtoshow.Filename.equals("")) { 
_showitemimage(starter._itemtoshow);
starter._itemtoshow.Filename = "";
return "";
 }
if (!_vieweditem.Filename.equals("")) { 
_showitemimage(_vieweditem);
 }else {
_newfeatures();
 }
return "";
}
public static String  _atouchimageview_onitemclick() throws Exception{
_hidemenu();
return "";
}
public static String  _backpanel_click() throws Exception{
_hidemenu();
return "";
}
/**
 * Closing the viewer clears _vieweditem.Filename, so a later resume does not reopen the image.
 */
public static String  _hidemenu() throws Exception{
ccz._hideview(mostCurrent.activityBA,mostCurrent._backpanel,mostCurrent._touchimage);
// no longer viewing an item
_vieweditem.Filename = "";
_setmenuvisible(true);
return "";
}
/**
 * Rows carry their filename as the first token of the text of child 2 of the row panel. jpg files
 * are posters in the Poster folder under starter._basedir. Other files are videos in the folder
 * for index 0 when ccz._iszlabel holds for the row text, else index 1.
 */
public static String  _clv_itemclick(int _index,Object _value) throws Exception{
mostCurrent._swipehandler._resetswipes();
PanelWrapper _p = new PanelWrapper();
_p.setObject((ViewGroup) mostCurrent._clv._getpanel(_index).getObject());
LabelWrapper _l = new LabelWrapper();
_l.setObject((TextView) _p.GetView(2).getObject());
String _fil = ccz._firsttoken(mostCurrent.activityBA,_l.getText());
if (commoncode._getfileextension(mostCurrent.activityBA,_fil).equals("jpg")) { 
getpathfromcontentresultasync._dirandfilename _da = new getpathfromcontentresultasync._dirandfilename();
_da.Initialize();
_da.Dir = File.Combine(starter._basedir,"Poster");
_da.Filename = _fil;
// show poster image
_showitemimage(_da);
 }else {
getpathfromcontentresultasync._dirandfilename _da = new getpathfromcontentresultasync._dirandfilename();
_da.Initialize();
_da.Filename = _fil;
if (ccz._iszlabel(mostCurrent.activityBA,_l.getText())) { 
_da.Dir = ccz._getfolderforindex(mostCurrent.activityBA,0);
 }else {
_da.Dir = ccz._getfolderforindex(mostCurrent.activityBA,1);
 }
// show movie
_showitemimage(_da);
 }
return "";
}
/**
 * Sets longpressed on the swipe handler, then rebuilds the spotlight menu for this row: delete,
 * share, and for jpg files a third entry. The item order must match the index switch in
 * ResumableSub_Spotlightmenu_click.
 */
public static String  _clv_itemlongclick(int _index,Object _value) throws Exception{
mostCurrent._swipehandler._longpressed = true;
mostCurrent._swipehandler._resetswipes();
PanelWrapper _p = new PanelWrapper();
_p.setObject((ViewGroup) mostCurrent._clv._getpanel(_index).getObject());
LabelWrapper _l = new LabelWrapper();
_l.setObject((TextView) _p.GetView(2).getObject());
String _fil = ccz._firsttoken(mostCurrent.activityBA,_l.getText());
mostCurrent._spotlightmenu._clearitems();
mostCurrent._spotlightmenu._additem(starter._translations._getresourcestring("delete"),Colors.Black,16,commoncode._makeicondrawable(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(59506)),28.0f,(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),TypefaceWrapper.getMATERIALICONS()),Colors.Black));
mostCurrent._spotlightmenu._additem(starter._translations._getresourcestring("share"),Colors.Black,16,commoncode._makeicondrawable(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(59405)),28.0f,(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),TypefaceWrapper.getMATERIALICONS()),Colors.Black));
if (commoncode._getfileextension(mostCurrent.activityBA,_fil).equals("jpg")) { 
mostCurrent._spotlightmenu._additem(starter._translations._getresourcestring("to_icloud"),Colors.Black,16,commoncode._makeicondrawable(mostCurrent.activityBA,BA.ObjectToString(Common.Chr(61637)),28.0f,(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),TypefaceWrapper.getFONTAWESOME()),Colors.Black));
 }
// the tag carries the list index to the spotlight click handler
_p.setTag(_index);
// Anchoring to the row panel shows the menu at that row; the panel tag holds the list index read
// back on click.
mostCurrent._spotlightmenu._setanchor((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _p.getObject()));
return "";
}
/**
 * Copies the named poster from the Poster folder into Pictures on external storage, then asks for
 * a gallery scan of the copy; the source file is left in place.
 */
public static String  _deleteposterfile(String _fil) throws Exception{
String _source = File.Combine(starter._basedir,"Poster");
File.Copy(_source,_fil,File.Combine(File.getDirRootExternal(),"Pictures"),_fil);
_forcegalleryupdatefile(File.Combine(File.getDirRootExternal(),"Pictures"),_fil);
return "";
}
/**
 * Deletes the named file from the Poster folder under starter._basedir.
 */
public static String  _deleteposterfile2(String _fil) throws Exception{
commoncode._deletefile(mostCurrent.activityBA,File.Combine(starter._basedir,"Poster"),_fil);
return "";
}
/**
 * Takes the filename from the row text and picks the video folder the same way as _clv_itemclick.
 * It deletes the video there and then its matching .srt, if one exists.
 */
public static String  _copyposterwithsubtitles(String _fil) throws Exception{
String _mediafilename = ccz._firsttoken(mostCurrent.activityBA,_fil);
String _videofolder;
if (ccz._iszlabel(mostCurrent.activityBA,_fil)) { 
_videofolder = ccz._getfolderforindex(mostCurrent.activityBA,0);
 }else {
_videofolder = ccz._getfolderforindex(mostCurrent.activityBA,1);
 }
commoncode._deletefile(mostCurrent.activityBA,_videofolder,_mediafilename);
// The subtitle file is deleted only when an .srt with the same base name exists next to the video.
if (File.Exists(_videofolder,commoncode._replaceextension(mostCurrent.activityBA,_mediafilename,"srt"))) { 
commoncode._deletefile(mostCurrent.activityBA,_videofolder,commoncode._replaceextension(mostCurrent.activityBA,_mediafilename,"srt"));
 }
return "";
}
public static String  _setmenuvisible(boolean _vis) throws Exception{
return "";
}
/**
 * Makes a new file visible to the gallery, then shows the "copied" notification whichever path
 * ran.
 */
public static String  _forcegalleryupdatefile(String _foldername,String _filename) throws Exception{
new Phone();
// before KitKat a MEDIA_MOUNTED broadcast triggers the media scan
if (Phone.getSdkVersion()<19) { 
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.MEDIA_MOUNTED","file://"+File.Combine(_foldername,_filename));
Phone.SendBroadcastIntent(_i.getObject());
 }else {
// On API 19 and later, MediaScannerConnection.scanFile is called by reflection with the
// application context, a one-path array, no MIME types and no callback.
JavaObject _application = new JavaObject();
_application.setObject(_application.InitializeStatic("anywheresoftware.b4a.BA").GetField("applicationContext"));
String[] _filter = new String[1];
_filter[0] = File.Combine(_foldername,_filename);
JavaObject _jo2 = new JavaObject();
_jo2.InitializeStatic("android.media.MediaScannerConnection");
_jo2.RunMethod("scanFile",new Object[]{_application.getObject(),_filter,Common.Null,Common.Null});
 }
ccz._shownotification(mostCurrent.activityBA,starter._translations._getresourcestring("copied"),false);
return "";
}
/**
 * Runs before activity_create for each new instance and gives it fresh view and helper objects;
 * any earlier list is dropped.
 */
public static String  _globals() throws Exception{
mostCurrent._clv = new customlistview();
mostCurrent._lblnovideos = new LabelWrapper();
_listheight = 0.0f;
_widthfactor = 3.0f;
mostCurrent._touchimage = new JSTouchImageView();
mostCurrent._spotlightmenu = new spotlight();
mostCurrent._backpanel = new PanelWrapper();
mostCurrent._labelfoldercaption = new LabelWrapper();
mostCurrent._lblback = new LabelWrapper();
mostCurrent._lblhelp = new LabelWrapper();
mostCurrent._pnlheader = new PanelWrapper();
mostCurrent._spinnervideofolder = new SpinnerWrapper();
mostCurrent._imageview = new ImageViewWrapper();
mostCurrent._projectlist = new List();
mostCurrent._swipehandler = new clvswipe();
mostCurrent._lbltitle = new LabelWrapper();
return "";
}
/**
 * Starts the async layout step; it runs until its first Sleep and returns.
 */
public static void  _init() throws Exception{
ResumableSub_init rsub = new ResumableSub_init(null);
rsub.resume(processBA, null);
}
/**
 * The runtime calls resume again after each Sleep, and the switch continues from the saved state.
 * After a 100 ms sleep it adds a hidden 10dip image view, caps the list width, centres the list
 * and fills it.
 */
public static class ResumableSub_init extends BA.ResumableSub {
public ResumableSub_init(mediamanager parent) {
this.parent = parent;
}
mediamanager parent;
/**
 * Target list width in pixels: _listheight * _widthfactor, limited to the activity width minus
 * 20dip.
 */
float _w = 0f;
int _txtwidth = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// give the first layout time to complete
Common.Sleep(mostCurrent.activityBA,this,100);
// Set after Sleep so the next resume enters case 5; the earlier state = 1 is overwritten before
// the return.
this.state = 5;
return;
case 5:
this.state = 1;
mostCurrent._imageview.Initialize(mostCurrent.activityBA,"");
mostCurrent._imageview.setVisible(false);
mostCurrent._activity.AddView(mostCurrent._imageview.getObject(),0,0,Common.DipToCurrent(10),Common.DipToCurrent(10));
// E.g. a 310 px row height gives 930 px; on a 720 px wide screen at density 1 that exceeds 700, so
// case 3 caps it at 700.
_w = _listheight*_widthfactor;
break;

case 1:
this.state = 4;
if (_w>mostCurrent._activity.getWidth()-Common.DipToCurrent(20)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_w = mostCurrent._activity.getWidth()-Common.DipToCurrent(20);
break;

case 4:
this.state = -1;
// The list is centred horizontally: 720/2 - 700/2 = 10 px left. It starts 2dip below the header
// and is activity height minus 20dip tall.
mostCurrent._clv._asview().SetLayoutAnimated(0,(int) (mostCurrent._activity.getWidth()/2.0-_w/2.0),mostCurrent._pnlheader.getHeight()+Common.DipToCurrent(2),(int) (_w),mostCurrent._activity.getHeight()-Common.DipToCurrent(20));
_txtwidth = commoncode._measuretextwidth(mostCurrent.activityBA,mostCurrent._lblnovideos.getText(),(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),mostCurrent._lblnovideos.getTypeface()),(int) (mostCurrent._lblnovideos.getTextSize()));
mostCurrent._lblnovideos.setWidth(_txtwidth+Common.DipToCurrent(20));
mostCurrent._lblnovideos.setLeft((int) (mostCurrent._activity.getWidth()/2.0-mostCurrent._lblnovideos.getWidth()/2.0));
mostCurrent._lblnovideos.setTop((int) (mostCurrent._activity.getHeight()/3.0));
// The "no videos" label is sized and placed first, so populatelist can show it when _projectlist
// is empty.
ccz._populatelist(mostCurrent.activityBA,getObject(),mostCurrent._activity.getObject(),mostCurrent._clv,mostCurrent._projectlist,mostCurrent._lblnovideos,mostCurrent._swipehandler,mostCurrent._imageview,(int) (_listheight),_vieweditem,false,true);
break;

default:
break;
            }
        }
    }
}
/**
 * Resets the spinner style, then fills it. With no files under Movies on external storage it
 * offers only "Zoetic" (index 0); otherwise "Zoetic", "Movies" and "All", with "All" (index 2)
 * selected. Both branches leave the spinner and its caption hidden.
 */
public static String  _initvideofolderspinner() throws Exception{
mostCurrent._spinnervideofolder.setPadding(new int[]{0,0,0,0});
mostCurrent._spinnervideofolder.setDropdownBackgroundColor(Colors.Black);
mostCurrent._spinnervideofolder.setDropdownTextColor(Colors.White);
mostCurrent._spinnervideofolder.setTextColor(Colors.White);
mostCurrent._spinnervideofolder.setVisible(true);
mostCurrent._spinnervideofolder.BringToFront();
mostCurrent._spinnervideofolder.Clear();
if (commoncode._countfiles(mostCurrent.activityBA,File.Combine(File.getDirRootExternal(),"Movies"),true)==0) { 
mostCurrent._spinnervideofolder.AddAll(Common.ArrayToList(new String[]{"Zoetic"}));
mostCurrent._spinnervideofolder.setEnabled(false);
mostCurrent._spinnervideofolder.setVisible(false);
mostCurrent._labelfoldercaption.setVisible(false);
mostCurrent._spinnervideofolder.setSelectedIndex(0);
 }else {
mostCurrent._spinnervideofolder.AddAll(Common.ArrayToList(new String[]{"Zoetic","Movies","All"}));
mostCurrent._spinnervideofolder.setEnabled(true);
mostCurrent._spinnervideofolder.setVisible(false);
mostCurrent._labelfoldercaption.setVisible(false);
mostCurrent._spinnervideofolder.setSelectedIndex(2);
 }
return "";
}
/**
 * Same as the back key, except starter._jobstate is set to -1 before finishing.
 */
public static String  _lblback_click() throws Exception{
if (mostCurrent._touchimage.getVisible()) { 
_hidemenu();
 }else {
starter._jobstate = -1;
mostCurrent._activity.Finish();
 }
return "";
}
/**
 * Shows the help text with each "%3" turned into a line break and waits for the dialog to close.
 */
public static void  _lblhelp_click() throws Exception{
ResumableSub_lblHelp_Click rsub = new ResumableSub_lblHelp_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblHelp_Click extends BA.ResumableSub {
public ResumableSub_lblHelp_Click(mediamanager parent) {
this.parent = parent;
}
mediamanager parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._swipehandler._resetswipes();
Common.Msgbox2Async(BA.ObjectToCharSequence(starter._translations._getresourcestring("videomanager_help").replace("%3","\n")),BA.ObjectToCharSequence(starter._translations._getresourcestring("help")),starter._translations._getresourcestring("ok"),"","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),processBA,true);
// WaitFor hands control back to the runtime; the msgbox_result event later resumes this object in
// state 1 with the button code in result[0].
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
this._result = (Integer) result[0];
break;

default:
break;
            }
        }
    }
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Shows the long-press hint once; starter._newfeatures keeps the flag that says it was shown.
 */
public static void  _newfeatures() throws Exception{
ResumableSub_newFeatures rsub = new ResumableSub_newFeatures(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_newFeatures extends BA.ResumableSub {
public ResumableSub_newFeatures(mediamanager parent) {
this.parent = parent;
}
mediamanager parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// bit 2 marks the long press hint as already shown
if (Bit.And(starter._newfeatures,2)==0) { 
this.state = 3;
}
break;

// The flag is added only after the dialog closes, so a hint that is never dismissed shows again.
case 3:
this.state = 4;
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._translations._getresourcestring("long_press_slide")),BA.ObjectToCharSequence(starter._translations._getresourcestring("new_feature")),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 4;
this._result = (Integer) result[0];
// This state is reached only when bit 2 was clear, so adding 2 sets that bit. E.g. 1 becomes 3.
starter._newfeatures += 2;
break;

case 4:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Rebuilds _projectlist from the selected folder, or from folders 0 and 1 when the selection maps
 * to "all". Files from the Poster folder are added when it exists. Each entry gets a project key
 * and a sort term, and the list is sorted on that term.
 */
public static String  _loadvideolist() throws Exception{
new List();
List _mediafiles = new List();
_mediafiles.Initialize();
if (!ccz._getfolderforindex(mostCurrent.activityBA,mostCurrent._spinnervideofolder.getSelectedIndex()).equals("all")) { 
_mediafiles.AddAll(commoncode._listfiles(mostCurrent.activityBA,ccz._getfolderforindex(mostCurrent.activityBA,mostCurrent._spinnervideofolder.getSelectedIndex())));
 }else {
_mediafiles.AddAll(commoncode._listfiles(mostCurrent.activityBA,ccz._getfolderforindex(mostCurrent.activityBA,0)));
new List();
_mediafiles.AddAll(commoncode._listfiles(mostCurrent.activityBA,ccz._getfolderforindex(mostCurrent.activityBA,1)));
 }
if (File.Exists(starter._basedir,"Poster")) { 
new List();
_mediafiles.AddAll(commoncode._listfiles(mostCurrent.activityBA,File.Combine(starter._basedir,"Poster")));
 }
mostCurrent._projectlist.Initialize();
int _size = _mediafiles.getSize();
for (int _ii = 0 ; _ii < _size; _ii++) {
getpathfromcontentresultasync._dirandfilename _da = (getpathfromcontentresultasync._dirandfilename) _mediafiles.Get(_ii);
starter._dirfilenameproject _dfp = new starter._dirfilenameproject();
_dfp.Initialize();
_dfp.DF.Dir = _da.Dir;
_dfp.DF.Filename = _da.Filename;
// The project key is the text before the first underscore plus the extension. E.g. "trip_01.mp4"
// gives "trip.mp4" before _getbasename and trim; a name without "_" is used whole.
int _i = _da.Filename.indexOf("_");
if (_i!=-1) { 
_dfp.project = _da.Filename.substring(0,_i)+"."+commoncode._getfileextension(mostCurrent.activityBA,_da.Filename);
 }else {
_dfp.project = _da.Filename;
 }
_dfp.project = commoncode._getbasename(mostCurrent.activityBA,_dfp.project).trim();
// Sorting on project plus full filename keeps all files of one project together, ordered by
// filename within it.
_dfp.sortTerm = _dfp.project+" "+_da.Filename;
mostCurrent._projectlist.Add(_dfp);
}
mostCurrent._projectlist.SortType("sortTerm",true);
return "";
}
public static String  _process_globals() throws Exception{
_vieweditem = new getpathfromcontentresultasync._dirandfilename();
return "";
}
/**
 * Takes the media name from the row text. Posters (jpg) come from the Poster folder; videos come
 * from folder 0 or 1 as in _clv_itemclick, with their .srt when present. Each file is copied into
 * starter._sharedfolder and its name collected for sharing.
 */
public static String  _sharefile(String _fil) throws Exception{
// Shared copies go to "Share" under starter._sharedfolder, which is created on first use.
if (!File.Exists(starter._sharedfolder,"Share")) { 
File.MakeDir(starter._sharedfolder,"Share");
 }
String _mediafilename = ccz._firsttoken(mostCurrent.activityBA,_fil);
List _l = new List();
_l.Initialize();
String _sourcepath;
if (commoncode._getfileextension(mostCurrent.activityBA,_mediafilename).equals("jpg")) { 
_sourcepath = File.Combine(starter._basedir,"Poster");
 }else {
if (ccz._iszlabel(mostCurrent.activityBA,_fil)) { 
_sourcepath = ccz._getfolderforindex(mostCurrent.activityBA,0);
 }else {
_sourcepath = ccz._getfolderforindex(mostCurrent.activityBA,1);
 }
// subtitles file belonging to the video
String _subtitlefile = commoncode._getbasename(mostCurrent.activityBA,_mediafilename)+".srt";
if (File.Exists(_sourcepath,_subtitlefile)) { 
File.Copy(_sourcepath,_subtitlefile,starter._sharedfolder,_subtitlefile);
_l.Add(_subtitlefile);
 }
 }
// The media file is always copied and added last, after an optional subtitle file.
File.Copy(_sourcepath,_mediafilename,starter._sharedfolder,_mediafilename);
_l.Add(_mediafilename);
// Shares the collected names under the "shared" label; the list holds bare filenames, not full
// paths.
commoncode._sharefiles(mostCurrent.activityBA,"shared",_l);
return "";
}
public static String  _spinnervideofolder_itemclick(int _position,Object _value) throws Exception{
// The spinner position is stored in starter._videofolderindex, then the list is reloaded and rebuilt.
starter._videofolderindex = _position;
_loadvideolist();
ccz._populatelist(mostCurrent.activityBA,getObject(),mostCurrent._activity.getObject(),mostCurrent._clv,mostCurrent._projectlist,mostCurrent._lblnovideos,mostCurrent._swipehandler,mostCurrent._imageview,(int) (_listheight),_vieweditem,false,true);
return "";
}
/**
 * Handles a spotlight menu choice for the row whose index is in the sender's tag.
 */
public static void  _spotlightmenu_click(int _index,ConcreteViewWrapper _thesender) throws Exception{
ResumableSub_Spotlightmenu_click rsub = new ResumableSub_Spotlightmenu_click(null,_index,_thesender);
rsub.resume(processBA, null);
}
/**
 * Index 0 asks for confirmation and then removes the item, 1 shares it, and any other index copies
 * the poster to Pictures. A sender without a tag ends the routine with no action.
 */
public static class ResumableSub_Spotlightmenu_click extends BA.ResumableSub {
public ResumableSub_Spotlightmenu_click(mediamanager parent,int _index,ConcreteViewWrapper _thesender) {
this.parent = parent;
this._index = _index;
this._thesender = _thesender;
}
mediamanager parent;
int _index;
ConcreteViewWrapper _thesender;
PanelWrapper _p = null;
LabelWrapper _l = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
if (_thesender.getTag()== null) { 
this.state = 3;
}
break;

// A null tag means no row is anchored; the return leaves without running the action.
case 3:
this.state = 6;
return;

case 6:
this.state = 7;
_p = new PanelWrapper();
// The tag was set from the row index in _clv_itemlongclick and is read back to find the same row
// panel.
_p.setObject((ViewGroup) mostCurrent._clv._getpanel((int) BA.ObjectToNumber(_thesender.getTag())).getObject());
_l = new LabelWrapper();
_l.setObject((TextView) _p.GetView(2).getObject());
break;

case 7:
this.state = 18;
if (_index == 0) {
this.state = 9;
} else if (_index == 1) {
this.state = 15;
} else {
this.state = 17;
}
break;

// Waits for the yes/no dialog; the button code arrives in result[0] when the msgbox_result event
// resumes this object in state 19.
case 9:
this.state = 10;
Common.Msgbox2Async(BA.ObjectToCharSequence(starter._translations._getresourcestring("delete_project")+": "+ccz._firsttoken(mostCurrent.activityBA,_l.getText())),BA.ObjectToCharSequence(starter._translations._getresourcestring("attention")),starter._translations._getresourcestring("yes"),"",starter._translations._getresourcestring("no"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),processBA,true);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 10;
_result = (Integer) result[0];
break;

// Only a positive answer deletes; "no" or dismissing the dialog skips to the end.
case 10:
this.state = 13;
if (_result==DialogResponse.POSITIVE) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
_removeitem(_l.getText(),(int) BA.ObjectToNumber(_thesender.getTag()));
break;

case 13:
this.state = 18;
break;

case 15:
this.state = 18;
_sharefile(_l.getText());
break;

case 17:
this.state = 18;
_deleteposterfile(ccz._getposterfilename(mostCurrent.activityBA,_l.getText()));
break;

case 18:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Swipe actions by name: "delete" removes without confirmation, "share" shares, "copy" copies the
 * poster to Pictures. Unknown action names do nothing.
 */
public static String  _swipe_actionclicked(int _index,String _action) throws Exception{
PanelWrapper _p = new PanelWrapper();
_p.setObject((ViewGroup) mostCurrent._clv._getpanel(_index).getObject());
LabelWrapper _l = new LabelWrapper();
_l.setObject((TextView) _p.GetView(2).getObject());
if (_action.equals("delete")) { 
_removeitem(_l.getText(),_index);
 }else if(_action.equals("share")) { 
_sharefile(_l.getText());
 }else if(_action.equals("copy")) { 
_deleteposterfile(ccz._getposterfilename(mostCurrent.activityBA,_l.getText()));
 }
return "";
}
/**
 * Redraws the row thumbnail in its normal look after a swipe is released. It uses the image view
 * found either directly in the panel or one level down.
 */
public static String  _swipe_itemreleased(customlistview._clvitem _item) throws Exception{
CanvasWrapper _thumbcanvas = new CanvasWrapper();
ImageViewWrapper _thumb = new ImageViewWrapper();
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
B4XViewWrapper _v = new B4XViewWrapper();
// The thumbnail is expected as child 0 of the panel's first child. If the panel's own child 0 is
// already an ImageView, the panel itself is used and a message is logged.
if (Common.Not(_item.Panel.GetView(0).getObjectOrNull() instanceof ImageView)) { 
if (_item.Panel.GetView(0).GetView(0).getObjectOrNull() instanceof ImageView) { 
_v = _item.Panel.GetView(0);
 }else {
commoncode._logmessage(mostCurrent.activityBA,"bad iv");
 }
 }else {
_v = _item.Panel;
commoncode._logmessage(mostCurrent.activityBA,"strange swipe");
 }
_thumb.setObject((ImageView) _v.GetView(0).getObject());
LabelWrapper _l = new LabelWrapper();
_l.setObject((TextView) _v.GetView(2).getObject());
// Drawing onto the thumbnail's canvas changes what the row shows. The transparent fill clears the
// old frame before the new one is drawn.
_thumbcanvas.Initialize(_thumb.getObject());
_r.Initialize(0,0,_thumb.getWidth(),_thumb.getHeight());
_thumbcanvas.DrawRect(_r.getObject(),Colors.ARGB(0,0,0,0),true,1.0f);
// The frame is inset 5 px on each side: a 100x100 thumbnail gets a rectangle from (5,5) to (90,90)
// as passed here.
_r.Initialize(5,5,_thumb.getWidth()-10,_thumb.getHeight()-10);
commoncode._drawroundrect(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _thumb.getObject()),_thumbcanvas,_r,20.0f,Colors.ARGB(128,255,255,255),"FILL",1.0f);
// Videos get a black outline and posters (.jpg) a green one; the semi-transparent white fill marks
// the released state.
if (!ccz._firsttoken(mostCurrent.activityBA,_l.getText()).endsWith(".jpg")) { 
commoncode._drawroundrect(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _thumb.getObject()),_thumbcanvas,_r,20.0f,Colors.Black,"STROKE",4.0f);
 }else {
commoncode._drawroundrect(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _thumb.getObject()),_thumbcanvas,_r,20.0f,Colors.Green,"STROKE",4.0f);
 }
return "";
}
/**
 * Selected look of the same thumbnail: an opaque grey fill, the same 5 px inset, and the same
 * black or green outline by file type.
 */
public static String  _swipe_itemselected(customlistview._clvitem _item) throws Exception{
CanvasWrapper _thumbcanvas = new CanvasWrapper();
ImageViewWrapper _thumb = new ImageViewWrapper();
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
_thumb.setObject((ImageView) _item.Panel.GetView(0).GetView(0).getObject());
LabelWrapper _l = new LabelWrapper();
_l.setObject((TextView) _item.Panel.GetView(0).GetView(2).getObject());
_thumbcanvas.Initialize(_thumb.getObject());
_r.Initialize(0,0,_thumb.getWidth(),_thumb.getHeight());
_thumbcanvas.DrawRect(_r.getObject(),Colors.ARGB(0,0,0,0),true,1.0f);
_r.Initialize(5,5,_thumb.getWidth()-10,_thumb.getHeight()-10);
commoncode._drawroundrect(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _thumb.getObject()),_thumbcanvas,_r,20.0f,Colors.ARGB(255,128,128,128),"FILL",1.0f);
if (!ccz._firsttoken(mostCurrent.activityBA,_l.getText()).endsWith(".jpg")) { 
commoncode._drawroundrect(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _thumb.getObject()),_thumbcanvas,_r,20.0f,Colors.Black,"STROKE",4.0f);
 }else {
commoncode._drawroundrect(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) _thumb.getObject()),_thumbcanvas,_r,20.0f,Colors.Green,"STROKE",4.0f);
 }
return "";
}
public static String  _thegesture_onfling(float _velocityx,float _velocityy,Object _e1,Object _e2) throws Exception{
return "";
}
/**
 * Stores the item as _vieweditem, then either shows a jpg in the zoomable viewer or plays a video.
 */
public static String  _showitemimage(getpathfromcontentresultasync._dirandfilename _item) throws Exception{
_vieweditem.Dir = _item.Dir;
_vieweditem.Filename = _item.Filename;
// Reading the dimensions first lets failures be logged and lets oversized images be downscaled. On
// failure the method returns with _vieweditem already set.
if (_item.Filename.endsWith(".jpg")) { 
BitmapPlus _p = new BitmapPlus();
Map _mydimensions = new Map();
int _width;
double _height;
try {
_mydimensions = _p.GetImageDimensions(File.Combine(_item.Dir,_item.Filename));
_width = (int) BA.ObjectToNumber(_mydimensions.Get("Width"));
_height = BA.ObjectToNumber(_mydimensions.Get("Height"));
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
commoncode._logmessage(mostCurrent.activityBA,"Error: could not view "+File.Combine(_item.Dir,_item.Filename));
// Returning here leaves _vieweditem.Filename set, so a later resume tries to show the same file
// again.
return "";
 }
// very large images are loaded downscaled
if (Common.Max(_width,(int) _height)>4000.0) { 
ccz.showBitmap(mostCurrent.activityBA,Common.LoadBitmapResize(_item.Dir,_item.Filename,4000,4000,true),mostCurrent._backpanel,mostCurrent._touchimage);
 }else {
ccz.showBitmap(mostCurrent.activityBA,Common.LoadBitmap(_item.Dir,_item.Filename),mostCurrent._backpanel,mostCurrent._touchimage);
 }
 }else {
// A name without an extension gets starter._videoext appended before playing.
if (commoncode._getfileextension(mostCurrent.activityBA,_item.Filename).equals("")) { 
ccz._playvideo(mostCurrent.activityBA,_item.Dir,_item.Filename+starter._videoext);
 }else {
ccz._playvideo(mostCurrent.activityBA,_item.Dir,_item.Filename);
 }
// Clearing the name after starting playback stops _activity_resume from playing the video again on
// return.
_vieweditem.Filename = "";
 }
return "";
}
/**
 * Deletes the files behind a row, then removes the row. A jpg poster is deleted by its lowercased
 * name. Any other row goes to _copyposterwithsubtitles, which deletes the video and its .srt.
 */
public static String  _removeitem(String _filesrc,int _index) throws Exception{
String _fil = ccz._firsttoken(mostCurrent.activityBA,_filesrc);
if (_fil.endsWith(".jpg")) { 
_deleteposterfile2(_fil.toLowerCase());
 }else {
_copyposterwithsubtitles(_filesrc);
 }
// The file is deleted before the row is removed, so the index still names the same row when its
// text was read.
mostCurrent._clv._removeat(_index);
mostCurrent._clv._refresh();
// When the last row is gone the "no videos" label is shown in place of the list.
if (mostCurrent._clv._getsize()==0) { 
ccz._shownovideoslabel(mostCurrent.activityBA,mostCurrent._lblnovideos,mostCurrent._activity.getObject());
 }
// Sets starter._iscapturing after every removal, whatever type of file was removed.
starter._iscapturing = true;
return "";
}
}
