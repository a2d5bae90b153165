package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import b4a.example.bitmapfunctions;
import b4a.example.dateutils;
import b4a.example.getpathfromcontentresultasync;
import b4a.example.tempcode;
import flm.b4a.archiver.ArchiverForB4A;
import android.app.Service;
import java.util.Arrays;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import flm.b4a.bitmapplus.BitmapPlus;
import anywheresoftware.b4a.keywords.constants.Colors;
import android.net.Uri;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import android.graphics.Bitmap;
import android.graphics.Rect;
import anywheresoftware.b4a.keywords.Bit;

public class starter extends Service {

	static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
    public tempcode tempCodeModule = null;
    public dateutils dateUtilsModule = null;
    public main mainModule = null;
    public commoncode commonCode = null;
    public ccz progressHelper = null;
    public getproject getProjectModule = null;
    public settings settingsModule = null;
    public imagesorter imageSorterModule = null;
    public mediamanager mediaManagerModule = null;
    public setmask setMaskModule = null;
    public camera cameraModule = null;
    public animatesettings animateSettingsModule = null;
    public postersettings posterSettingsModule = null;
    public help helpModule = null;
    public markeractivity markerActivityModule = null;
    public welcome welcomeModule = null;
    public messagesandlog messagesAndLogModule = null;
    public cameranorotate cameraNoRotateModule = null;

	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // The BA object is built only once per process, so later creates reuse the existing
        // process globals and sub table. mostCurrent above is still updated on every create.
        if (processBA == null) {
            processBA = new BA(this, null, null, "uk.evnotia.zoeticpro", "uk.evnotia.zoeticpro.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are initialized through the main class, looked up by package
                // name. Any failure is rethrown unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // This loads the sub table that handleStart later uses to look up service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "uk.evnotia.zoeticpro.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);

        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // Waiting layouts run only after service_create has been raised above, so queued starts
        // see a created service.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// The legacy start callback is sent through onStartCommand with zero flags and start
			// id, so both entry points share one path.
			onStartCommand(intent, 0, 0);
		}
        @Override
        public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
            // When the helper accepts the runnable, it runs handleStart itself, so nothing else
            // happens on this path.
            if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                @Override
                public void run() {
                    handleStart(intent);
                }
            }))
                ;
            else {
                // The starter is not ready to handle the start yet, so the work is queued until
                // layouts finish. The queued runnable raises service_create once more before
                // service_start, and then takes itself off the wait list.
                ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                    @Override
                    public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (starter) Create **");
                        processBA.raiseEvent(null, "service_create");
                        handleStart(intent);
                        ServiceHelper.StarterHelper.removeWaitForLayout();
                    }
                });
            }
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
			// START_NOT_STICKY means the system will not recreate this service after killing the
			// process; it is started again only by the next explicit start.
			return android.app.Service.START_NOT_STICKY;
        }
        @Override
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
            processBA.raiseEvent(null, "service_taskremoved");
            
        }
        private void handleStart(android.content.Intent intent) {
        	BA.LogInfo("** Service (starter) Start **");
            java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
            if (startEvent != null) {
            	// The intent is wrapped only when the service_start sub declares a parameter; a
            	// sub without parameters gets the plain event.
            	if (startEvent.getParameterTypes().length > 0) {
                    IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
            		processBA.raiseEvent(null, "service_start", iw);
            	}
            	else {
            		processBA.raiseEvent(null, "service_start");
            	}
            }
        }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs. Static state and processBA stay in place, so the next onCreate reuses them.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
public static boolean _isretryexceeded() throws Exception{
 // True once _retrycount reaches 3 or more, so counts 0 to 2 still allow a retry.
 return starter._retrycount>2;
}
public static String  _cancelgettingimages() throws Exception{
// Does nothing when no resolver has been created or it is not initialized.
if (_pathresolver!= null && _pathresolver.IsInitialized()) {
_pathresolver._cancelwait();
}
return "";
}
public static String  _createfolders(String projectName) throws Exception{
// Names are lowercased, so "Demo" and "demo" map to the same folder. The parent is made before its
// images and tempimages subfolders, which depend on it existing.
if (Common.Not(File.Exists(_basedir+"/"+projectName.toLowerCase(),""))) 
{File.MakeDir(starter._basedir,projectName.toLowerCase());};
if (Common.Not(File.Exists(_basedir+"/"+projectName.toLowerCase()+"/images",""))) 
{File.MakeDir(starter._basedir+"/"+projectName.toLowerCase(),"images");};
if (Common.Not(File.Exists(_basedir+"/"+projectName.toLowerCase()+"/tempimages",""))) 
{File.MakeDir(starter._basedir+"/"+projectName.toLowerCase(),"tempimages");};
return "";
}
public static boolean  _checkandfixoutputfolder() throws Exception{
boolean _res = false;
// only the shared folders need the storage permission
if ((starter._outputfolder).equals(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Movies")) || (starter._outputfolder).equals(anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Zoetic"))) { 
// Without write permission, the output folder is switched to the value of _sharedfolder and false is
// returned.
if (starter._runtimepermissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")==false) {
starter._outputfolder = starter._sharedfolder;
 }else {
// True only for one of the two shared folders with permission granted; any other folder leaves the
// result false.
_res = anywheresoftware.b4a.keywords.Common.True;
 };
 }
return _res;
}
public static int  _checkforgoogleplayservices() throws Exception{
int _errcode = 0;
JavaObject _apiobj = new anywheresoftware.b4j.object.JavaObject();
// getInstance takes no arguments, so a null argument array is passed.
_apiobj.setObject(_apiobj.InitializeStatic("com.google.android.gms.common.GoogleApiAvailability").RunMethod("getInstance", (Object[])(anywheresoftware.b4a.keywords.Common.Null)));
JavaObject _jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
try {
// A result of 0 means Play Services is available, and the method returns 0 at once.
if (_apiobj.RunMethod("isGooglePlayServicesAvailable",new Object[]{_jo.getObject()}).equals(Integer.valueOf(0))) {
return _errcode;
 }
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
mostCurrent.commonCode._logerror(processBA,"Error 1418:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
// Return codes: 1 when the availability check threw, 2 when the make-available request was issued,
// 3 when that request threw.
return 1;
 };
try {
_apiobj.RunMethod("makeGooglePlayServicesAvailable",new Object[]{_jo.getObject()});
// 2 only records that the request was made, not that Play Services is now available.
_errcode = 2;
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
mostCurrent.commonCode._logerror(processBA,"Warning:Play Services not available #3");
_errcode = 3;
 };
return _errcode;
}
public static Class<?> getObject() {
		return starter.class;
	}

public static String _lastimagepath = "";
public static String _rootfolderpath = "";
public static String _backupfolder = "";
public static int _originpoint = 0;
public static int _firstpoint = 0;
public static int _secondpoint = 0;
public static int _currentindex = 0;
public static int _angleto = 0;
public static String _currentfilename = "";
public static String _lasterror = "";
public static String _lastpath = "";
public static String _appname = "";
public static int _colorchannelmax = 0;
/**
 * Set from the maxresolution setting when a project loads.
 */
public static int _maxresolution = 0;
/**
 * Caps the images loaded into imageList. At 0 no image is ever added and loading reports error
 * 2291.
 */
public static int _maximages = 0;
public static int _maxdimension = 0;
public static int _offsety = 0;
public static long _lastupdatetime = 0L;
public static int _framewidth = 0;
public static int _thumbsize = 0;
public static int _toastdurationms = 0;
public static int _maxretries = 0;
/**
 * Cap on the longer side of the bitmap passed to scanFace. The extra factor is multiplied into
 * the recognizer's scale in state 35.
 */
public static int _maxsize = 0;
public static int _pointcount = 0;
/** Passed on when a unique name is made for a project that already exists */
public static int _copymode = 0;
public static long _retentionms = 0L;
public static int _maxnotifications = 0;
/** Base directory of the app's data */
public static String _basedir = "";
public static String _videoext = "";
public static boolean _fullscreen = false;
public static boolean _backupphotos = false;
public static long _versionwarning = 0L;
public static boolean _createprojectwarning = false;
public static boolean _addimagewarning = false;
public static boolean _autoeyeswarning = false;
public static boolean _firstrun = false;
public static long _cutoffticks = 0L;
public static boolean _exportwarning = false;
public static boolean _extravideowarning = false;
public static boolean _cameraguidance = false;
public static boolean _camerapreviewguidance = false;
public static boolean _reducedimagesizewarning = false;
public static int _newfeatures = 0;
public static boolean _simplemode = false;
public static boolean _testarchiveunzipped = false;
public static boolean _failed = false;
public static boolean _usestdres = false;
public static boolean _showpreview = false;
public static long _rateapp = 0L;
public static boolean _hidefacedetect = false;
public static boolean _drawoutline = false;
public static boolean _processmultiprojects = false;
public static int _cameraresindex = 0;
public static _projectstatus _projectstatus = null;
/**
 * Holds _imagemeta entries; entry 0 is checked against the project's images folder before each
 * save.
 */
public static List _imagelist = null;
// list of _imagemeta
public static List _imagemetas = null;
public static multilingual _translations = null;
public static imagemanipulation _imagemanipulator = null;
public static multiimagepicker _imagepicker = null;
public static bitmapfunctions _bitmaphelper = null;
public static RuntimePermissions _runtimepermissions = null;
public static int _activeindex = 0;
public static Timer _progresstimer = null;
public static boolean _progresstimerrunning = false;
public static Timer _retrytimer = null;
public static String _outputfolder = "";
public static boolean _outputfolderchecked = false;
public static boolean _hasstartintent = false;
public static IntentWrapper _startintent = null;
public static boolean _startintenthandled = false;
public static int _targetwidth = 0;
public static int _targetheight = 0;
public static bitmapfunctions._point _cropcentre = null;
// Used when creating the extra video
public static bitmapfunctions._rectf _croprect = null;
public static int _retrycount = 0;
public static boolean _retrying = false;
public static int _errorcount = 0;
public static long _lasterrorticks = 0L;
public static boolean _sharedfilereceived = false;
public static getpathfromcontentresultasync._dirandfilename _sharedfile = null;
public static ArchiverForB4A _archiver = null;
public static int _archiveprogress = 0;
public static boolean _archivebusy = false;
public static facerec _facerecogniser = null;
public static boolean _facerecready = false;
public static boolean _facerecbusy = false;
public static long _facerecstartticks = 0L;
public static String _facerecmodel = "";
public static int _facecount = 0;
public static boolean _facesfound = false;
public static long _lastfacecheckticks = 0L;
public static int _facerecerrors = 0;
public static String _sharedfolder = "";
public static Timer _housekeepingtimer = null;
public static boolean _housekeepingrunning = false;
public static Threading _workerthread = null;
public static boolean _threadrunning = false;
public static String _threadstatus = "";
public static getpathfromcontentresultasync _pathresolver = null;
public static boolean _resolvingpaths = false;
public static long _resolvestartticks = 0L;
public static getpathfromcontentresultasync._dirandfilename _resolvedfile = null;
public static getpathfromcontentresultasync._dirandfilename[] _resolvedfiles = null;
public static Timer _importtimer = null;
public static Timer _exporttimer = null;
public static Timer _cleanuptimer = null;
public static int _importedcount = 0;
public static int _exportedcount = 0;
public static int _skippedcount = 0;
public static int _failedcount = 0;
public static int _totalcount = 0;
public static boolean _importbusy = false;
public static boolean _exportbusy = false;
public static int _camerasizeindex = 0;
public static cameraexclass._camerasize[] _camerasizes = null;
public static String _cameraflashmode = "";
public static int _previewwidth = 0;
public static int _previewheight = 0;
public static List _supportedsizes = null;
public static int _picturewidth = 0;
public static int _pictureheight = 0;
public static float _zoomlevel = 0.0F;
public static boolean _zoomsupported = false;
public static float _rotateddrawcount = 0.0F;
public static boolean _exposuresupported = false;
public static long _lastcapturetime = 0L;
public static int _captureindex = 0;
public static int _capturecount = 0;
public static int _captureinterval = 0;
public static getpathfromcontentresultasync._dirandfilename _lastcapturedfile = null;
public static boolean _capturebusy = false;
public static boolean _captureerror = false;
public static boolean _capturecancelled = false;
/**
 * Polled between image lines. Once true, loading stops, the project is reset and the load
 * returns true.
 */
/** Set when the user cancels an import */
/**
 * Read by the poster loop before each tile and again before saving.
 */
/**
 * Polled by the animation at each yield. When set, the video written so far is finished and
 * the animation returns false.
 */
public static boolean _cancelled = false;
/** Reset to -1 once an import has finished */
public static int _jobstate = 0;
public static String _sizesuffix = "";
/**
 * Reset to 0 at the start of every load.
 */
public static int _processstage = 0;
/**
 * Passed to every frame transform.
 */
public static bitmapfunctions._point _zeropoint = null;
public static boolean _eyesdetected = false;
public static boolean _eyesswapped = false;
public static int _canvassize = 0;
public static long _lastprogresstime = 0L;
public static List _notificationlog = null;
public static boolean _isautofocus2 = false;
public static int _reducedframecount = 0;
public static boolean _allimages = false;
public static int _zipfilecount = 0;
public static int _markcolour = 0;
public static int _colorred = 0;
public static int _colorgreen = 0;
public static int _colorgray = 0;
public static int _centre = 0;
public static int _scalefrom = 0;
public static int _scaleto = 0;
public static int _rot_from = 0;
public static int _rot_to = 0;
public static int _qsize = 0;
public static int _progresspercent = 0;
public static String _progresslabel = "";
public static Timer _idletimer = null;
public static boolean _progresssent = false;
public static String _defaultvideodir = "";
public static String _videodir = "";
public static String _sourcefolder = "";
public static String _outfilename = "";
public static getpathfromcontentresultasync._dirandfilename[] _targetimages = null;
public static bitmapfunctions._point _editororigin = null;
public static getpathfromcontentresultasync._dirandfilename _itemtoshow = null;
public static boolean _facedetected = false;
public static long _minplayservicesversion = 0L;
public static boolean _playservicesok = false;
public static boolean _hasfocus = false;
public static boolean _inprogress = false;
public static boolean _iscapturing = false;
public static int _notcroppedcount = 0;
public static int _notmarkedcount = 0;
public static int _notusedcount = 0;
public static int _picsource = 0;
public static float _progressvalue = 0f;
public static boolean _useallimages = false;
public static int _videofolderindex = 0;
public static int _subtitlefontsize = 0;
public static String _defaultbackground = "default-background.jpg";
public static int _targetimagedimension = 0;
public static int _tempctr = 0;

public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
mostCurrent.commonCode._logerror(processBA,"Error:Service_ApplicationError:"+_error.getMessage()+"\n"+_stacktrace);
// Returning true leaves the exception to the default handler after it has been logged.
return true;
}
public static Common.ResumableSubWrapper  _calccornerzoomstocovercrop(boolean _keepaspect) throws Exception{
// The resumable sub starts running at once. Callers get a wrapper they can wait on for completion.
ResumableSub_calcCornerZoomsToCoverCrop rsub = new ResumableSub_calcCornerZoomsToCoverCrop(null,_keepaspect);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

    // Maps an edge name to a rotation in degrees; "right" and "whole" need none.
    public static int _getrotationangle(String side) throws Exception {
        switch (BA.switchObjectToInt(side, "left", "top", "right", "bottom", "whole")) {
            case 0:
                return 180;
            case 1:
                return 270;
            case 2:
            case 4:
                return 0;
            case 3:
                return 90;
            default:
                // An unknown side reports the error, then falls through to return 0 like "right".
                mostCurrent.commonCode._showerror(processBA, "Error: 1959");
        }
        return 0;
    }

    public static boolean _exportalignedimages() throws Exception {
        List composites = new List();
        _preparealignedimages();
        mostCurrent.progressHelper._updateprogressstatus(processBA, _translations._getresourcestring("exporting_aligned_images"), -1);
        _cancelled = false;
        _jobstate = 19;
        // An existing archive is shared as is, with no new zip built. _jobstate goes straight
        // back to -1 because no zip callback will follow.
        if (Common.File.Exists(_sharedfolder, _projectstatus.nameL + "images.zip")) {
            _jobstate = -1;
            Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "reallyFinishProgress");
            _sharealignedimageszip();
        } else {
            try {
                _tidytempfiles(_projectstatus.nameL, false);
                composites.Initialize();
                // The composite is always the first entry, so the list is never empty and
                // zipFileCount is at least 1 for the progress division.
                composites.Add(Common.File.Combine(_projectstatus.nameL, "composite.jpg"));
                // Collected images follow the composite in the order collectImages returns them.
                composites.AddAll(mostCurrent.commonCode._listimages(processBA, _basedir, Common.File.Combine(_projectstatus.nameL, "exportimages"), false, 0, 100));
                String[] filenames_array = new String[composites.getSize()];
                Arrays.fill(filenames_array, "");
                int lastIndex = composites.getSize() - 1;
                int i0 = 0;
                int step = 1;
                while (i0 <= lastIndex) {
                    filenames_array[i0] = BA.ObjectToString(composites.Get(i0));
                    i0 += step;
                }
                // The first half of the bar is fixed at 50 here. The zip callbacks fill 50 to 100.
                mostCurrent.progressHelper._updateprogressstatus(processBA, _translations._getresourcestring("exporting_aligned_images"), 50);
                // This is the divisor for _exportingalignedimages_zipprogression. It must be set
                // before the async zip starts.
                _zipfilecount = filenames_array.length;
                if (!Common.File.Exists(_sharedfolder, "")) {
                    Common.File.MakeDir(_sharedfolder, "");
                }
                // This returns at once. Completion arrives in _exportingalignedimages_zipdone, and
                // progress in _exportingalignedimages_zipprogression.
                _archiver.AsyncZipFiles(processBA, _basedir, filenames_array, _sharedfolder, _projectstatus.nameL + "images.zip", "exportingAlignedImages");
            } catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent.commonCode._showerror(processBA,"Error: " + BA.ObjectToString(Common.LastException(processBA)));
                _jobstate = -1;
                mostCurrent.progressHelper.notifyFinished(processBA);
                return false;
            }
        }
        return true;
    }

    public static String _sharealignedimageszip()  throws Exception{
        IntentWrapper intentWrapper = new IntentWrapper();
        intentWrapper.Initialize("android.intent.action.SEND", "");
        intentWrapper.SetType("application/zip");
        intentWrapper.PutExtra("android.intent.extra.STREAM", mostCurrent.commonCode._getfileuri(processBA, _sharedfolder, _projectstatus.nameL + "images.zip"));
        intentWrapper.WrapAsIntentChooser("Export");
        // Flag 1 grants the receiving app read access to the shared content URI.
        intentWrapper.setFlags(1);
        Common.StartActivity(processBA, intentWrapper.getObject());
        return "";
    }

    public static String _exporting_zipdone(boolean success, int zipped) throws Exception {
        _jobstate = -1;
        Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "reallyFinishProgress");
        if (_cancelled) {
            mostCurrent.commonCode._deletefile(processBA, _sharedfolder, _projectstatus.nameL + ".zip");
        } else if (!success) {
            mostCurrent.progressHelper._shownotification(processBA, "Error creating zip", true);
        } else {
            IntentWrapper intentWrapper = new IntentWrapper();
            intentWrapper.Initialize("android.intent.action.SEND", "");
            intentWrapper.SetType("application/zip");
            intentWrapper.PutExtra("android.intent.extra.STREAM", mostCurrent.commonCode._getfileuri(processBA, _sharedfolder, _projectstatus.nameL + ".zip"));
            intentWrapper.WrapAsIntentChooser("Export");
            intentWrapper.setFlags(1);
            Common.StartActivity(processBA, intentWrapper.getObject());
        }
        return "";
    }

    public static String _exporting_zipprogression(int done, String filename) throws Exception {
        // The percentage is done out of zipFileCount, for example 3 of 12 files gives 25.
        mostCurrent.progressHelper._updateprogressstatus(processBA, _translations._getresourcestring("archiving_project"), (int) ((double) (done * 100) / _zipfilecount));
        if (_cancelled) {
        }
        return "";
    }

    public static String _exportingalignedimages_zipdone(boolean success, int zipped) throws Exception {
        _jobstate = -1;
        Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "reallyFinishProgress");
        // The composite is removed on every outcome: cancel, failure or success.
        mostCurrent.commonCode._deletefile(processBA, _basedir + "/" + _projectstatus.nameL, "composite.jpg");
        if (_cancelled) {
            mostCurrent.commonCode._deletefile(processBA, _sharedfolder, _projectstatus.nameL + "images.zip");
        } else if (!success) {
            mostCurrent.progressHelper._shownotification(processBA, "Error creating zip", true);
        } else {
            // The export images folder is removed only after a successful zip.
            mostCurrent.commonCode._deletefolder(processBA, Common.File.Combine(_basedir + "/" + _projectstatus.nameL, "exportimages"), true);
            _sharealignedimageszip();
        }
        return "";
    }

    public static String _exportingalignedimages_zipprogression(int done, String filename) throws Exception {
        // Maps onto 50 to 100, for example 4 of 10 files gives 4*50/10 + 50 = 70.
        mostCurrent.progressHelper._updateprogressstatus(processBA, _translations._getresourcestring("exporting_aligned_images"), ((int) ((double) (done * 50) / _zipfilecount)) + 50);
        if (_cancelled) {
        }
        return "";
    }

    // ======================================================================
    // EXPORT / SHARE PROJECT  (zip everything except helper images)
    // ======================================================================
    public static String _exportproject() throws Exception {
        anywheresoftware.b4a.objects.collections.List files =
                new anywheresoftware.b4a.objects.collections.List();

        // Nothing happens when projectStatus.name is empty; the method still returns an empty
        // string.
        if (!(_projectstatus.name).equals("")) {
            _prepareforexport();
            mostCurrent.progressHelper._updateprogressstatus(processBA, _translations._getresourcestring("exporting"), (int) (-1));
            // This resets the flag before the job starts, so a cancel from an earlier job does not
            // stop this one.
            _cancelled = false;
            _jobstate = 11;
            try {
                _tidytempfiles(_projectstatus.nameL, (boolean) (false));
                files.Initialize();
                files.Add((Object) (_projectstatus.nameL + ".prj"));
                files.AddAll(mostCurrent.commonCode._listimages(processBA, _basedir,
                        _projectstatus.nameL + "/images",
                        false,
                        (int) (0),
                        (int) (100)));
                files.AddAll(mostCurrent.commonCode._listprojectfiles(processBA, _basedir,
                        _projectstatus.nameL,
                        false));
                files.Add((Object) (_projectstatus.nameL + "/images/compcrop.jpg"));

                // Exclude projectfiles that are large and unneeded
                {
                    int idx;
                    // Each index is looked up again after every removal because RemoveAt shifts
                    // the later entries. Only the first match of each path is removed.
                    idx = mostCurrent.commonCode._indexofpath(processBA, (_projectstatus.nameL + "/composite.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (_projectstatus.nameL + "/prev.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (_projectstatus.nameL + "/lastfull.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (_projectstatus.nameL + "/images/compcrop.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (_projectstatus.nameL + "/compcrop.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                }

                // The archiver takes a String array, so the list is copied entry by entry.
                String[] exportFiles = new String[files.getSize()];
                Arrays.fill(exportFiles, "");

                for (int i = 0; i <= files.getSize() - 1; i++) {
                    exportFiles[i] = BA.ObjectToString(files.Get(i));
                }

                mostCurrent.progressHelper._updateprogressstatus(processBA, _translations._getresourcestring("archiving_project"), (int) (0));

                // This count is taken after the exclusions, so it matches the number of paths
                // actually handed to the archiver.
                _zipfilecount = exportFiles.length;

                // Zip asynchronously; completion is reported with the "exporting" tag.
                if (!File.Exists(_sharedfolder, ""))
                    File.MakeDir(_sharedfolder, "");
                // The zip runs asynchronously, so this method returns before it finishes and
                // jobState stays 11 until the "exporting" completion arrives. The catch below only
                // covers errors during setup, not failures inside the zip.
                _archiver.AsyncZipFiles(
                        processBA,
                        _basedir,                          // inDir
                        exportFiles,                      // project paths
                        _sharedfolder,                         // outDir
                        _projectstatus.nameL + ".zip",     // output ZIP name
                        "exporting");                     // tag

            } catch (Exception _exception) {
                processBA.setLastException(_exception);
                mostCurrent.commonCode._logmessage(processBA, ("Error: " + BA.ObjectToString(Common.LastException(processBA))));
                // A jobState of -1 marks the failed export, and the progress display is hidden
                // because no completion will follow.
                _jobstate = -1;
                mostCurrent.progressHelper.notifyFinished(processBA);
            }
        }

        return "";
    }

    /**
     * Each of these starts its resumable sub immediately and returns the wrapper so that callers
     * can wait for it to complete.
     */
    public static Common.ResumableSubWrapper _extravideo_animatephotostoalignmentpos() throws Exception {
        ResumableSub_extraVideo_AnimatePhotosToAlignmentPos rsub = new ResumableSub_extraVideo_AnimatePhotosToAlignmentPos(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _extravideo_compositetosingle() throws Exception {
        ResumableSub_extraVideo_compositeToSingle rsub = new ResumableSub_extraVideo_compositeToSingle(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _extravideo_poster(boolean _preview) throws Exception {
        ResumableSub_extraVideo_poster rsub = new ResumableSub_extraVideo_poster(null, _preview);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _extravideo_throw() throws Exception {
        ResumableSub_extraVideo_throw rsub = new ResumableSub_extraVideo_throw(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _face_scanned(String _id) throws Exception {
        int _ii = 0;

        if ((_eyesdetected == false)) {
            // first scan: find out whether the detector reports left and right eyes swapped
            bitmapfunctions._pointf _a = _facerecogniser._getlandmarkpoint((int) (0), "LEFT_EYE");
            bitmapfunctions._pointf _b = _facerecogniser._getlandmarkpoint((int) (0), "RIGHT_EYE");
            // The labels count as swapped when the detector's LEFT_EYE lies to the right of its
            // RIGHT_EYE on the x axis.
            if (_a.x > _b.x) {
                _eyesswapped = true;
                mostCurrent.commonCode._logmessage(processBA, "Info: swapping eyes");
            } else {
                _eyesswapped = false;
            }
            _eyesdetected = true;
            // The id is parsed as a double and truncated, so "3.0" gives index 3.
            _ii = (int) (Double.parseDouble(_id));
            // This passes the same index, unlike the later branch which advances to _ii + 1. No
            // points are stored for this image on this pass.
            _detecteyes((boolean) (_allimages), (int) (_ii));
        } else {
            // later scans: store the eye positions of this image
            _ii = (int) (Double.parseDouble(_id));
            // the next output job aligns again, with these eyes
            _imagemetas.Clear();
            _imagemeta src = (_imagemeta) (_imagelist.Get((int) (_ii)));
            bitmapfunctions._point res = mostCurrent.commonCode._getimagesize(processBA, src.DirAndFilename, (int) (_projectstatus.MaxResolution));

            // This label choice undoes the swap found on the first scan.
            bitmapfunctions._pointf lep = _facerecogniser._getlandmarkpoint((int) (0),
                    _eyesswapped ? "RIGHT_EYE" : "LEFT_EYE");

            bitmapfunctions._pointf rep = _facerecogniser._getlandmarkpoint((int) (0),
                    _eyesswapped ? "LEFT_EYE" : "RIGHT_EYE");

            // If both eyes are valid (>-1), write normalized points (0..100)
            if (lep.x > -1 && lep.y > -1 && rep.x > -1 && rep.y > -1) {
                src.points[_firstpoint].Initialize();
                // Points are stored as a percentage of the image size, for example x 540 in a
                // 1080-wide image gives 50.0. The division is done in double, so a zero size
                // yields Infinity or NaN instead of throwing.
                src.points[_firstpoint].x = (float) (lep.x * 100.0 / res.x);
                src.points[_firstpoint].y = (float) (lep.y * 100.0 / res.y);

                src.points[_secondpoint].Initialize();
                src.points[_secondpoint].x = (float) (rep.x * 100.0 / res.x);
                src.points[_secondpoint].y = (float) (rep.y * 100.0 / res.y);

                src.allMarked = mostCurrent.progressHelper.savePointsFile(processBA, src.points, File.Combine(_basedir, _projectstatus.nameL), src.DirAndFilename.Filename);
            } else {
                // mark both eye positions as unknown
                src.points[_firstpoint].Initialize();
                // -1 is stored as the unknown marker, the same value the check above treats as
                // invalid.
                src.points[_firstpoint].x = (float) (-1);
                src.points[_firstpoint].y = (float) (-1);
                src.points[_secondpoint].Initialize();
                src.points[_secondpoint].x = (float) (-1);
                src.points[_secondpoint].y = (float) (-1);

                src.allMarked = mostCurrent.progressHelper.savePointsFile(processBA, src.points, File.Combine(_basedir, _projectstatus.nameL), src.DirAndFilename.Filename);
            }
            _detecteyes((boolean) (_allimages), (int) (_ii + 1));                      // continue detection with the next image
        }
        return "";
    }

    /**
     * Returns the end point of effect _i out of _total, placed on _shape inside a _maxsize frame
     * and kept clear of its edges by _effsize. A _total of 0 picks a random spot, 1 the middle,
     * and larger values spread the effects evenly by _i modulo _total. Needs mostCurrent and
     * projectStatus set first.
     */
    public static bitmapfunctions._pointf _calcendposition(int _i, bitmapfunctions._point _maxsize, bitmapfunctions._point _effsize, int _total, String _shape) throws Exception {
        int _a = 0;
        int _sweepend = 0;
        bitmapfunctions._pointf _endpos = new bitmapfunctions._pointf();
        bitmapfunctions._point _centreoffset = new bitmapfunctions._point();
        _endpos.Initialize();
        // Only "tidy" and "messy" assign the offset; any other value keeps the newly created
        // point.
        switch (BA.switchObjectToInt(_projectstatus.theExtraVideoSettings.endTidyness, "tidy", "messy")) {
            case 0: {
                _centreoffset = mostCurrent.commonCode._makepoint(processBA, 0, 0);
                break; }
            case 1: {
                // random centre offset of up to 10% of the effect size
                int _jitter = (int) (Common.Max(_effsize.x, _effsize.y) * 0.1);
                _centreoffset = mostCurrent.commonCode._makepoint(processBA,
                        Common.Rnd((int) (-_jitter / 2.0), (int) (_jitter / 2.0)),
                        Common.Rnd((int) (-_jitter / 2.0), (int) (_jitter / 2.0)));
                break; }
            default:
                break;
        }
        // An unmatched sweep leaves both limits at 0, so evenly spread effects all get the
        // rotation angle.
        switch (BA.switchObjectToInt(_projectstatus.theExtraVideoSettings.endPosSweep, "-45..45", "-90..90", "-135..135", "-180..180")) {
            case 0:
                _a = -45;
                _sweepend = 45;
                break;
            case 1:
                _a = -90;
                _sweepend = 90;
                break;
            case 2:
                _a = -135;
                _sweepend = 135;
                break;
            case 3: {
                // full circle: leave half a step at each end so the first and last positions don't overlap
                float _step = _total == 0 ? 0 : (float) (360.0 / _total);
                // With _total 8 the step is 45, and the int cast truncates toward zero, giving
                // limits of -157 and 157. A random spot (_total 0) has no step and takes the whole circle.
                _a = (int) (-180.0 + _step / 2.0);
                _sweepend = (int) (180.0 - _step / 2.0);
                break; }
            default:
                break;
        }
        int _rotationangle = _getrotationangle(_projectstatus.theExtraVideoSettings.endPosEdge);
        switch (BA.switchObjectToInt(_shape, "circle", "ellipse", "line", "rect")) {
            case 0: {
                // The radius leaves one and a half effect sizes of margin. For example, a 1000x800
                // frame with a 100x60 effect gives (800 - 150) / 2 = 325.
                float _radius = (float) ((Common.Min(_maxsize.x, _maxsize.y) - Common.Max(_effsize.x, _effsize.y) * 1.5) / 2.0);
                int _angle;
                if (_total == 1) {
                    _angle = (int) (_rotationangle + (_sweepend + _a) / 2.0);
                } else if (_total == 0) {
                    // Rnd excludes its upper bound, so a random angle never lands exactly on the
                    // end of the sweep.
                    _angle = Common.Rnd(_a, _sweepend) + _rotationangle;
                } else {
                    // Both limits are included. A -90..90 sweep with _total 5 gives -90, -45, 0,
                    // 45 and 90, plus the rotation.
                    _angle = (int) (_rotationangle + _a + (double) ((_sweepend - _a) * (_i % _total)) / (_total - 1));
                }
                // 57.2958 converts degrees to radians
                float _x = (float) (_centreoffset.x + _maxsize.x / 2.0 + _radius * Common.Cos(_angle / 57.2958));
                double _y = _centreoffset.y + _maxsize.y / 2.0;
                _endpos = mostCurrent.commonCode._makepointf(processBA, _x,
                        (float) (Common.Sin(_angle / 57.2958) * _radius + _y));
                break; }
            case 1: {
                // Works like the circle, but each axis has its own radius, so the ring follows the
                // frame's aspect ratio.
                float _xradius = (float) ((_maxsize.x - _effsize.x * 1.5) / 2.0);
                float _yradius = (float) ((_maxsize.y - _effsize.y * 1.5) / 2.0);
                int _angle;
                if (_total == 1) {
                    _angle = (int) (_rotationangle + (_sweepend + _a) / 2.0);
                } else if (_total == 0) {
                    _angle = Common.Rnd(_a, _sweepend) + _rotationangle;
                } else {
                    _angle = (int) (_rotationangle + _a + (double) ((_sweepend - _a) * (_i % _total)) / (_total - 1));
                }
                float _x = (float) (_centreoffset.x + _maxsize.x / 2.0 + _xradius * Common.Cos(_angle / 57.2958));
                double _y = _centreoffset.y + _maxsize.y / 2.0;
                _endpos = mostCurrent.commonCode._makepointf(processBA, _x,
                        (float) (Common.Sin(_angle / 57.2958) * _yradius + _y));
                break; }
            case 2: {
                String _edge = _projectstatus.theExtraVideoSettings.endPosEdge;
                if (_edge.equals("whole")) {
                    // pick one of the four edges at random
                    switch (Common.Rnd(0, 4)) {
                        case 0:
                            _edge = "left";
                            break;
                        case 1:
                            _edge = "top";
                            break;
                        case 2:
                            _edge = "right";
                            break;
                        case 3:
                            _edge = "bottom";
                            break;
                        default:
                            break;
                    }
                }
                float _radius = (float) ((Common.Min(_maxsize.x, _maxsize.y) - Common.Max(_effsize.x, _effsize.y) * 1.5) / 2.0);
                int _length;
                int _border;
                // Left and right edges run vertically, so the position is measured along the
                // height.
                if (!_edge.equals("top") && !_edge.equals("bottom")) {
                    _length = _maxsize.y;
                    _border = _effsize.y;
                } else {
                    _length = _maxsize.x;
                    _border = _effsize.x;
                }
                int _pos;
                if (_total == 1) {
                    _pos = (int) (_length / 2.0);
                } else if (_total == 0) {
                    // Rnd(0, 100) yields 0 to 99, and the random position starts half an effect
                    // size in from the edge.
                    _pos = (int) ((_length - _border) * Common.Rnd(0, 100) / 100.0 + _border * 0.5);
                } else {
                    // Spaces effects evenly over the middle 60% of the edge. A length of 1000 with
                    // _total 4 gives 200, 400, 600 and 800.
                    _pos = (int) (_i % _total * _length * 0.6 / (_total - 1) + _length * 0.2);
                }
                // The point sits half an effect size inside its edge, so the effect stays fully in
                // frame.
                switch (BA.switchObjectToInt(_edge, "left", "top", "right", "bottom")) {
                    case 0: {
                        _endpos = mostCurrent.commonCode._makepointf(processBA, (float) (_centreoffset.x + _effsize.x * 0.5), _pos);
                        break; }
                    case 1: {
                        _endpos = mostCurrent.commonCode._makepointf(processBA, _pos + _centreoffset.x, (float) (_centreoffset.y + _effsize.y * 0.5));
                        break; }
                    case 2: {
                        _endpos = mostCurrent.commonCode._makepointf(processBA, (float) (_maxsize.x - _centreoffset.x - _effsize.x * 0.5), _centreoffset.y + _pos);
                        break; }
                    case 3: {
                        _endpos = mostCurrent.commonCode._makepointf(processBA, _pos + _centreoffset.x, (float) (_maxsize.y - _centreoffset.y - _effsize.y * 0.5));
                        break; }
                    default:
                        break;
                }
                break; }
            case 3: {
                // re-rolls the random position a time-dependent number of times
                int _repeats = (int) (DateTime.getNow() % 5L);
                for (int _n = 0; _n <= _repeats; _n++) {
                    // Each named edge limits the roll to that half of the frame, and "whole" uses
                    // the full frame inset by half the effect size. Any other value leaves the
                    // initialized empty point.
                    switch (BA.switchObjectToInt(_projectstatus.theExtraVideoSettings.endPosEdge, "left", "top", "right", "bottom", "whole")) {
                        case 0: {
                            _endpos = mostCurrent.commonCode._makepointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x / 2.0 - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        case 1: {
                            _endpos = mostCurrent.commonCode._makepointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y / 2.0 - _effsize.y / 2.0)));
                            break; }
                        case 2: {
                            _endpos = mostCurrent.commonCode._makepointf(processBA,
                                    Common.Rnd((int) (_maxsize.x / 2.0 + _effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        case 3: {
                            _endpos = mostCurrent.commonCode._makepointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_maxsize.y / 2.0 + _effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        case 4: {
                            _endpos = mostCurrent.commonCode._makepointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        default:
                            break;
                    }
                }
                break; }
            default:
                break;
        }
        return _endpos;
    }

    /**
     * Returns a rotation in degrees for the named range. The upper bound of Rnd is exclusive, so
     * "-10..10" yields -10 to 9 and "0..360" yields 0 to 359.
     */
    public static int _pickangle(String _rotation, int _maxangle) throws Exception {
        int _angle = 0;
        switch (BA.switchObjectToInt(_rotation, "0", "-10..10", "0..360")) {
            case 0:
                break;
            case 1:
                _angle = Common.Rnd(0, 20) - 10;
                break;
            case 2:
                _angle = Common.Rnd(0, 360);
                break;
            default:
                _angle = (int) BA.ObjectToNumber(Common.Null);
                break;
        }
        return _angle;
    }
public static anywheresoftware.b4a.objects.collections.List _loadprojectimages(String _projectname) throws Exception{
anywheresoftware.b4a.objects.collections.List _backimages = null;
String _s = "";
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String[] _paralist = null;
boolean _overmax = false;
boolean _success;
starter._imagemeta _ime = null;
float _vers = 0f;
_backimages = new anywheresoftware.b4a.objects.collections.List();
_backimages.Initialize();
// Both the .prj file and the images folder are looked up under the lowercased name.
_projectname = _projectname.toLowerCase();
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize(File.OpenInput(_basedir,_projectname+".prj").getObject());
_s = _tr.ReadLine();
_paralist = new String[(int) (0)];
Arrays.fill(_paralist,"");
// the first line holds the file version after "="
try {
_vers = (float)(Double.parseDouble(_s.substring((int) (_s.indexOf("=")+1))));
 } 
       catch (Exception e13) {
			// If the version line is missing or unreadable, _vers stays 0, so every image below
			// takes the oldest-format path: no corners are read and the composite is regenerated
			// once per image line.
			processBA.setLastException(e13);
mostCurrent.commonCode._logmessage(processBA, "error: 2502");
 };
_s = _tr.ReadLine();
_createfolders(_projectname);
// Everything between the second line and the "Images:" header is skipped here. A null line means
// the header was never found.
while ((_s!= null) && ((_s).equals("Images:") == false)) {
_s = _tr.ReadLine();
 }
;
if (_s== null) { 
mostCurrent.commonCode._logmessage(processBA, "error:7298");
_success = false;
 }else if((_s).equals("Images:")) { 
_s = _tr.ReadLine();
if (_s== null) { 
mostCurrent.commonCode._logmessage(processBA, "error:7899");
_success = false;
 }else {
// paths stored by the older app point to its own folder
if (_s.contains(".zoetic/")) { 
_s = _s.replace(".zoetic/",".zoeticpro/");
 };
_success = true;
while ((_s!= null)) {
if (_s!= null) { 
// Fields are separated by ";": 0 filename, 1 date ticks, 2 added order, 3 user order, 4 use flag,
// then either the dated flag at 5 and corners at 6 to 13 (version above 0.921), or corners at 5 to
// 12.
_paralist = Regex.Split(";",_s);
if (_paralist.length>2) { 
_ime = new starter._imagemeta();
_ime.theFixParas = new starter._fixparas();
_ime.DirAndFilename = new getpathfromcontentresultasync._dirandfilename();
// Only the filename is stored in the project file, and the folder is always
// basedir/project/images.
_ime.DirAndFilename.Dir = File.Combine(File.Combine(_basedir,_projectname),"images");
_ime.DirAndFilename.Filename = _paralist[(int) (0)];
// A missing image file makes the whole load fail, but the remaining lines are still read and
// logged.
if (File.Exists(_ime.DirAndFilename.Dir,_ime.DirAndFilename.Filename)) { 
_ime.dateTicks = (long)(Double.parseDouble(_paralist[(int) (1)]));
// A tick value of -1 marks an image without a date.
_ime.dated = _ime.dateTicks != -1L;
_ime.addedOrderPos = (int)(Double.parseDouble(_paralist[(int) (2)]));
if (_paralist.length>3) { 
_ime.userOrderPos = (int)(Double.parseDouble(_paralist[(int) (3)]));
_ime.useImage = _paralist.length>4 && _paralist[(int) (4)].equals("true");
 };
// The dated flag at field 5 overrides the value derived from the ticks.
if (_vers>0.921) { 
if (_paralist.length>5) { 
_ime.dated = _paralist[(int) (5)].equals("true");
 };
if (_paralist.length>6) { 
_ime.corners = new bitmapfunctions._pointf[(int) (4)];
{
int d0 = _ime.corners.length;
for (int i0 = 0;i0 < d0;i0++) {
_ime.corners[i0] = new bitmapfunctions._pointf();
}
}
;
// Corners are stored as x,y pairs in order 0 to 3, so fields 6 and 7 are corner 0 and fields 12
// and 13 are corner 3.
_ime.corners[(int) (0)].x = (float) (Double.parseDouble(_paralist[(int) (6)]));
_ime.corners[(int) (0)].y = (float) (Double.parseDouble(_paralist[(int) (7)]));
_ime.corners[(int) (1)].x = (float) (Double.parseDouble(_paralist[(int) (8)]));
_ime.corners[(int) (1)].y = (float) (Double.parseDouble(_paralist[(int) (9)]));
_ime.corners[(int) (2)].x = (float) (Double.parseDouble(_paralist[(int) (10)]));
_ime.corners[(int) (2)].y = (float) (Double.parseDouble(_paralist[(int) (11)]));
_ime.corners[(int) (3)].x = (float) (Double.parseDouble(_paralist[(int) (12)]));
_ime.corners[(int) (3)].y = (float) (Double.parseDouble(_paralist[(int) (13)]));
 }else if(_imagelist.getSize()==0) { 
 };
 }else if(_paralist.length>5 && _vers>0.86) { 
// older files store the corners from the sixth field on
_ime.corners = new bitmapfunctions._pointf[(int) (4)];
{
int d0 = _ime.corners.length;
for (int i0 = 0;i0 < d0;i0++) {
_ime.corners[i0] = new bitmapfunctions._pointf();
}
}
;
_ime.corners[(int) (0)].x = (float) (Double.parseDouble(_paralist[(int) (5)]));
_ime.corners[(int) (0)].y = (float) (Double.parseDouble(_paralist[(int) (6)]));
_ime.corners[(int) (1)].x = (float) (Double.parseDouble(_paralist[(int) (7)]));
_ime.corners[(int) (1)].y = (float) (Double.parseDouble(_paralist[(int) (8)]));
_ime.corners[(int) (2)].x = (float) (Double.parseDouble(_paralist[(int) (9)]));
_ime.corners[(int) (2)].y = (float) (Double.parseDouble(_paralist[(int) (10)]));
_ime.corners[(int) (3)].x = (float) (Double.parseDouble(_paralist[(int) (11)]));
_ime.corners[(int) (3)].y = (float) (Double.parseDouble(_paralist[(int) (12)]));
 }else if(_vers<0.87) { 
// This runs once for every image line of such a file, not once per project.
mostCurrent.commonCode._generatecomposite(processBA,_basedir+"/"+_projectname,"composite.jpg");
 }else if(_imagelist.getSize()==0) { 
 };
_ime.points = _getimagepoints(_ime,_projectname);
if (_backimages.getSize()<_maximages) { 
_backimages.Add((Object)(_ime));
 }else {
_overmax = true;
 };
 }else {
mostCurrent.commonCode._logmessage(processBA, "error:2273");
mostCurrent.commonCode._logmessage(processBA, _ime.DirAndFilename.Dir+","+_ime.DirAndFilename.Filename);
_success = false;
 };
 }else {
mostCurrent.commonCode._logmessage(processBA, "error:2293");
_success = false;
 };
 };
_s = _tr.ReadLine();
// The first image line was rewritten before the loop, so each later line gets the same path
// rewrite here.
if ((_s!= null) && (_s.contains(".zoetic/"))) { 
_s = _s.replace(".zoetic/",".zoeticpro/");
 };
 }
;
if (_backimages.getSize()==0) { 
mostCurrent.commonCode._logmessage(processBA, "error:8291");
_success = false;
 };
 };
 }else {
mostCurrent.commonCode._logmessage(processBA, "error:7299");
_success = false;
 };
_tr.Close();
if (_overmax) { 
mostCurrent.commonCode._logmessage(processBA, "LoadProject tried to load > maxImages");
 };
// On any failure the caller gets an uninitialized List instead of the images read so far, so it
// should check IsInitialized before use.
return _success ? _backimages : (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) Common.Null);
}
public static int _randomangle(String _arange) throws Exception{
int _rot = 0;
switch (BA.switchObjectToInt(_arange,"none","-180..180","0..360")) {
case 0: {
 break; }
case 1: {
_rot = (int) (Common.Rnd((int) (0),(int) (360))-180);
 break; }
case 2: {
// Rnd excludes its upper bound, so this gives 0 to 359.
_rot = (int) (Common.Rnd((int) (0),(int) (360)));
 break; }
default: {
mostCurrent.commonCode._logmessage(processBA, "Error 1238");
 break; }
}
;
return _rot;
}
public static Common.ResumableSubWrapper _getsharedimages() throws Exception{
// The sub starts at once, and the wrapper lets callers wait for it to finish.
ResumableSub_getSharedImages rsub = new ResumableSub_getSharedImages(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void _getsomeimages(boolean _askwhetheradding) throws Exception{
new ResumableSub_getSomeImages(null, _askwhetheradding).resume(processBA, null);
}
// position of an image of size _imsize on a canvas of size _cnsize for the given placement mode
public static bitmapfunctions._pointf _getplacement(int _index,bitmapfunctions._point _cnsize,bitmapfunctions._point _imsize,String _position,boolean _inside,float _factor) throws Exception{
bitmapfunctions._pointf _result;
// Only the width is checked. A zero width gives the origin whatever the position.
if (_cnsize.x==0) { 
_result = mostCurrent.commonCode._makepointf(processBA,0f,0f);
 }else {
switch (BA.switchObjectToInt(_position,"centre","left","top","right","bottom","sides","aligned")) {
case 0: {
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),(float) (_cnsize.y/2.0));
 }
case 1: {
if (_inside) { 
return mostCurrent.commonCode._makepointf(processBA,(float) (_imsize.x/2.0+Common.DipToCurrent(5)),(float) (_cnsize.y/2.0));
 };
// Outside placements put the image centre factor times its size beyond the edge. For example, a
// width of 200 with factor 0.5 gives x = -100.
return mostCurrent.commonCode._makepointf(processBA,-_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 2: {
if (_inside) { 
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),(float) (_imsize.y/2.0));
 };
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),-_imsize.y*_factor);
 }
case 3: {
if (_inside) { 
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x-_imsize.x/2.0),(float) (_cnsize.y/2.0));
 };
return mostCurrent.commonCode._makepointf(processBA,_cnsize.x+_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 4: {
if (_inside) { 
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),(float) (_cnsize.y-_imsize.y/2.0));
 };
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),_cnsize.y+_imsize.y*_factor);
 }
case 5: {
// cycle through left, top, right and bottom
switch (BA.switchObjectToInt(_index%4,0,1,2,3)) {
case 0: {
return mostCurrent.commonCode._makepointf(processBA,-_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 1: {
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),-_imsize.y*_factor);
 }
case 2: {
return mostCurrent.commonCode._makepointf(processBA,_cnsize.x+_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 3: {
return mostCurrent.commonCode._makepointf(processBA,(float) (_cnsize.x/2.0),_cnsize.y+_imsize.y*_factor);
 }
default: {
 break; }
}
;
 break; }
case 6: {
// The "aligned" mode always gets the origin.
return mostCurrent.commonCode._makepointf(processBA,0f,0f);
 }
default: {
 break; }
}
;
mostCurrent.commonCode._logmessage(processBA, "Error 6144");
_result = mostCurrent.commonCode._makepointf(processBA,0f,0f);
 };
return _result;
}
public static String _globals() throws Exception{
return "";
}
public static long _googleplayservicesversion() throws Exception{
PackageManagerWrapper _pm = new PackageManagerWrapper();
long _version;
try {
// This returns -1 when Play Services is not installed or its version can't be read.
_version = _pm.GetVersionCode("com.google.android.gms");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent.commonCode._logmessage(processBA, "Warning:Couldn't get Play Services Version");
_version = -1L;
 };
return _version;
}

	public static class _loadchosenimagesreturn {
		public boolean IsInitialized;
		public int badFiles;
		public int duplicate;
		public boolean filesSelected;
		public boolean maxNoImagesReached;
		public int numImagesResReduced;

		public void Initialize() {
			IsInitialized = true;
			duplicate = 0;
			filesSelected = false;
			maxNoImagesReached = false;
			badFiles = 0;
			numImagesResReduced = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static Common.ResumableSubWrapper _projectchosen() throws Exception {
		ResumableSub_projectChosen rsub = new ResumableSub_projectChosen(null);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static void _runmakeextravideo() throws Exception {
		new ResumableSub_runMakeExtraVideo(null).resume(processBA, null);
	}

	public static void _runmakeposter() throws Exception {
		new ResumableSub_runMakePoster(null).resume(processBA, null);
	}

	/**
	 * Moves a chosen image into targetDir (downscaled to the project's maximum resolution
	 * and orientation-corrected) and writes a thumbnail next to it. The source file is deleted.
	 * Returns null on failure or when the target file already exists.
	 */
	public static getpathfromcontentresultasync._dirandfilename _processimage(String _targetdir,
			getpathfromcontentresultasync._dirandfilename _dirandfile,
			_loadchosenimagesreturn _t) throws Exception {
		getpathfromcontentresultasync._dirandfilename _result;
		// An existing target name counts as already present: the chosen source is deleted and null
		// returned.
		if (Common.Not(File.Exists(_targetdir, _dirandfile.Filename))) {
			CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
			BitmapPlus _bptn = new BitmapPlus();
			Map _map1 = new Map();
			int _width;
			double _height;
			try {
				// Dimensions are read from the file header first, so oversized images never need a
				// full decode. On failure the source stays in place and nothing is logged.
				_map1 = _bptn.GetImageDimensions(_dirandfile.Dir + "/" + _dirandfile.Filename);
				_width = (int) BA.ObjectToNumber(_map1.Get("Width"));
				_height = BA.ObjectToNumber(_map1.Get("Height"));
			} catch (Exception e) {
				processBA.setLastException(e);
				return (getpathfromcontentresultasync._dirandfilename) Common.Null;
			}
			try {
				// Both sides must be within MaxResolution to load at full size. Otherwise the
				// image is fitted inside a MaxResolution square with aspect ratio kept, e.g.
				// 4000x3000 with MaxResolution 2000 gives 2000x1500.
				if (_width <= _projectstatus.MaxResolution && (int) _height <= _projectstatus.MaxResolution) {
					_b.Initialize(_dirandfile.Dir, _dirandfile.Filename);
				} else {
					_b.InitializeResize(_dirandfile.Dir, _dirandfile.Filename, _projectstatus.MaxResolution,
							_projectstatus.MaxResolution, true);
					_t.numImagesResReduced++;
				}
				// Orientation correction reads the source file, so it must run before the source
				// is deleted below.
				_b = mostCurrent.commonCode._correctorientation(processBA, _dirandfile.Dir, _dirandfile.Filename, _b);
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent.commonCode._logerror(processBA,
						"ERROR 3095: " + BA.ObjectToString(Common.LastException(processBA)));
				return (getpathfromcontentresultasync._dirandfilename) Common.Null;
			}
			try {
				// From here the source file is gone and Dir already points at targetDir, even if
				// saving then fails and null is returned.
				File.Delete(_dirandfile.Dir, _dirandfile.Filename);
				_dirandfile.Dir = _targetdir;
				mostCurrent.commonCode._savebitmap(processBA, _b, _targetdir, _dirandfile.Filename);
				// Passing an empty file name tests whether the thumbs folder itself exists.
				if (!File.Exists(_targetdir + "/thumbs", "")) {
					File.MakeDir(_targetdir, "thumbs");
				}
				// The thumbnail comes from the already-reduced bitmap and fits inside a thumbsize
				// square.
				CanvasWrapper.BitmapWrapper _b2 = _b.Resize(_thumbsize, _thumbsize, true);
				mostCurrent.commonCode._savebitmap(processBA, _b2, _targetdir + "/thumbs", _dirandfile.Filename);
				_result = _dirandfile;
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent.commonCode._logerror(processBA,
						"ERROR 3096: " + BA.ObjectToString(Common.LastException(processBA)));
				_result = (getpathfromcontentresultasync._dirandfilename) Common.Null;
			}
		} else {
			try {
				File.Delete(_dirandfile.Dir, _dirandfile.Filename);
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent.commonCode._logerror(processBA,
						"ERROR 3097: " + BA.ObjectToString(Common.LastException(processBA)));
			}
			_result = (getpathfromcontentresultasync._dirandfilename) Common.Null;
		}
		return _result;
	}

    // Writes the project settings and the image list either to the project file in internal storage
    // or, via a .prj.tmp file, to <nameL>.prj in the base folder, which is then copied to a .bak file.
    public static String _saveproject(boolean internalStorage) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper fTW = null;
int i = 0;
_imagemeta m = null;
// Nothing is saved, and no file is touched, when there is no image list or the project has no
// name.
if (anywheresoftware.b4a.keywords.Common.Not(_imagelist.IsInitialized()) || (_projectstatus.name).equals("")) { 
if (true) return "";};
m = new _imagemeta();
// The first image must still be in the project's images folder, otherwise the state is inconsistent
if (_imagelist.getSize()>0) { 
m = (_imagemeta)(_imagelist.Get((int) (0)));
if ((_projectstatus.imagesDir).equals(m.DirAndFilename.Dir) == false) { 
mostCurrent.commonCode._logerror(processBA,"Error: 25263:"+_projectstatus.imagesDir+","+m.DirAndFilename.Dir);
mostCurrent.progressHelper._shownotification(processBA,"Internal error - please restart Zoetic",anywheresoftware.b4a.keywords.Common.True);
// The app is restarted and the method returns without writing, so the inconsistent state is never
// saved.
_pauseandexitapp();
if (true) return "";
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_projectstatus.imagesDir,m.DirAndFilename.Filename)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent.commonCode._logerror(processBA,"Error: 25261:"+_projectstatus.imagesDir+","+m.DirAndFilename.Filename);
mostCurrent.progressHelper._shownotification(processBA,"Internal error - please restart Zoetic",anywheresoftware.b4a.keywords.Common.True);
_pauseandexitapp();
if (true) return "";
 };
 };
fTW = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
if (internalStorage) { 
fTW.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent.commonCode._projectfilename,anywheresoftware.b4a.keywords.Common.True).getObject());
 }else {
try { 
// Append is False, so any .tmp file left over from an earlier save is overwritten rather than
// extended.
fTW.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_basedir,_projectstatus.nameL+".prj.tmp",anywheresoftware.b4a.keywords.Common.False).getObject());
 } 
       catch (Exception e8) {
			// If the output cannot be opened, the method logs the error and returns without
			// writing anything, leaving the existing .prj and .bak files unchanged.
			processBA.setLastException(e8);
mostCurrent.commonCode._logerror(processBA,"Error: Fatal Error 23671");
mostCurrent.commonCode._logerror(processBA,"Error: Fatal Error 23671 trying to putput to:"+_basedir+","+_projectstatus.nameL);
if (true) return "";
 };
 };
// The app version is written first so that a reader can tell which build produced the file.
fTW.WriteLine("Version="+anywheresoftware.b4a.keywords.Common.Application.getVersionName());
fTW.WriteLine("FriendlyName="+_projectstatus.name);
fTW.WriteLine("BackgroundColour="+BA.NumberToString(_projectstatus.backgroundColour));
fTW.WriteLine("FPS="+BA.NumberToString(_projectstatus.FPS));
fTW.WriteLine("Intermediates="+BA.NumberToString(_projectstatus.Intermediates));
if ((_outputfolder).equals("") == false) { 
fTW.WriteLine("OutputFolder="+BA.NumberToString(mostCurrent.progressHelper._getindexforfolder(processBA,_outputfolder)));};
// The crop values are written in the order left;bottom;right;top, each with at most three
// decimals, for example 12.34567 becomes "12.346". A reader must split the values in this same
// order.
fTW.WriteLine("Crop="+anywheresoftware.b4a.keywords.Common.NumberFormat(_projectstatus.crop.left,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(_projectstatus.crop.bottom,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(_projectstatus.crop.right,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(_projectstatus.crop.top,(int) (0),(int) (3)));
fTW.WriteLine("CropVideo="+BA.ObjectToString(_projectstatus.cropVideo));
fTW.WriteLine("MarkerColour="+BA.NumberToString(_projectstatus.markerCol));
fTW.WriteLine("OrderByDate="+BA.ObjectToString(_projectstatus.orderByDate));
fTW.WriteLine("MaintainView="+BA.ObjectToString(_projectstatus.MaintainView));
fTW.WriteLine("CompGlobalOffset="+BA.NumberToString(_projectstatus.compGlobalBox.left)+";"+BA.NumberToString(_projectstatus.compGlobalBox.bottom));
fTW.WriteLine("OnlyProcFullCrop="+BA.ObjectToString(_projectstatus.onlyProcFullCrop));
fTW.WriteLine("MaxResolution="+BA.NumberToString(_projectstatus.MaxResolution));
fTW.WriteLine("MaxOutputDimension="+BA.NumberToString(_projectstatus.maxOutputDimension));
fTW.WriteLine("Filter="+_projectstatus.filter);
fTW.WriteLine("TargetImageFilename="+_projectstatus.targetImage.Filename);
fTW.WriteLine("BlankAtStart="+BA.NumberToString(_projectstatus.blankAtStart));
fTW.WriteLine("AvPoints="+BA.ObjectToString(_projectstatus.avPoints));
fTW.WriteLine("PauseAtStart="+BA.NumberToString(_projectstatus.pauseAtStart));
fTW.WriteLine("PauseAtEnd="+BA.NumberToString(_projectstatus.pauseAtEnd));
fTW.WriteLine("Subtitles="+_projectstatus.subtitles);
fTW.WriteLine("SubtitlesOnlyYear="+BA.ObjectToString(_projectstatus.subtitlesOnlyYear));
fTW.WriteLine("CustomColourPt="+BA.NumberToString(_projectstatus.customColourPt.x)+";"+BA.NumberToString(_projectstatus.customColourPt.y));
fTW.WriteLine("BPS="+BA.NumberToString(_projectstatus.bps));
fTW.WriteLine("CropFill="+_projectstatus.CropFill);
fTW.WriteLine("CompositeComponents="+_projectstatus.compositeComponents);
fTW.WriteLine("PosterCanvasSize="+BA.NumberToString(_projectstatus.posterCanvasSize.x)+";"+BA.NumberToString(_projectstatus.posterCanvasSize.y));
fTW.WriteLine("PosterNumImages="+BA.NumberToString(_projectstatus.posterNumImages));
fTW.WriteLine("PosterBorderWidth="+BA.NumberToString(_projectstatus.posterBorderWidth));
fTW.WriteLine("PosterGaps="+_projectstatus.posterGaps);
fTW.WriteLine("PosterType="+_projectstatus.posterType);
fTW.WriteLine("posterFlowBorder="+BA.ObjectToString(_projectstatus.posterFlowBorder));
fTW.WriteLine("posterFlowColour="+BA.NumberToString(_projectstatus.posterFlowColour));
fTW.WriteLine("XType="+_projectstatus.theExtraVideoSettings.typ);
fTW.WriteLine("XFPS="+BA.NumberToString(_projectstatus.theExtraVideoSettings.FPS));
fTW.WriteLine("XIntermediates="+BA.NumberToString(_projectstatus.theExtraVideoSettings.numIntermediates));
fTW.WriteLine("XNumSimultaneous="+BA.NumberToString(_projectstatus.theExtraVideoSettings.numSimultaneous));
fTW.WriteLine("XAlpha="+BA.NumberToString(_projectstatus.theExtraVideoSettings.alpha));
fTW.WriteLine("XNumStepsToAlpha="+BA.NumberToString(_projectstatus.theExtraVideoSettings.numStepsToAlpha));
fTW.WriteLine("XNumStepsToInvisible="+BA.NumberToString(_projectstatus.theExtraVideoSettings.numStepsToInvisible));
fTW.WriteLine("XRotate="+_projectstatus.theExtraVideoSettings.RndRotate);
fTW.WriteLine("XPlacement="+_projectstatus.theExtraVideoSettings.placementType);
fTW.WriteLine("XPauseAtStart="+BA.NumberToString(_projectstatus.theExtraVideoSettings.pauseAtStart));
fTW.WriteLine("XPauseAtEnd="+BA.NumberToString(_projectstatus.theExtraVideoSettings.pauseAtEnd));
fTW.WriteLine("XNumStepsAtEnd="+BA.NumberToString(_projectstatus.theExtraVideoSettings.numStepsAtEnd));
fTW.WriteLine("XEndPosSweep="+_projectstatus.theExtraVideoSettings.endPosSweep);
fTW.WriteLine("XEndPosEdge="+_projectstatus.theExtraVideoSettings.endPosEdge);
fTW.WriteLine("XFieldShape="+_projectstatus.theExtraVideoSettings.fieldShape);
fTW.WriteLine("XEndingPos="+_projectstatus.theExtraVideoSettings.EndingPos);
fTW.WriteLine("XEndingRotation="+_projectstatus.theExtraVideoSettings.EndingRotation);
fTW.WriteLine("XNumPiles="+BA.NumberToString(_projectstatus.theExtraVideoSettings.numPiles));
fTW.WriteLine("XImageSizePercent="+BA.NumberToString(_projectstatus.theExtraVideoSettings.imageSizePercent));
fTW.WriteLine("XPercentTimeRising="+BA.NumberToString(_projectstatus.theExtraVideoSettings.percentTimeRising));
fTW.WriteLine("XShowPile="+BA.ObjectToString(_projectstatus.theExtraVideoSettings.showPile));
fTW.WriteLine("XDuplicates="+BA.NumberToString(_projectstatus.theExtraVideoSettings.duplicates));
fTW.WriteLine("XRandomise="+BA.ObjectToString(_projectstatus.theExtraVideoSettings.randomise));
fTW.WriteLine("XEndTidyness="+_projectstatus.theExtraVideoSettings.endTidyness);
fTW.WriteLine("XBPS="+BA.NumberToString(_projectstatus.theExtraVideoSettings.bps));
fTW.WriteLine("XBrighten="+BA.ObjectToString(_projectstatus.theExtraVideoSettings.brighten));
fTW.WriteLine("XStartScale="+BA.NumberToString(_projectstatus.theExtraVideoSettings.startScale));
fTW.WriteLine("XFilter="+_projectstatus.theExtraVideoSettings.filter);
fTW.WriteLine("XBlankAtStart="+BA.NumberToString(_projectstatus.theExtraVideoSettings.blankAtStart));
fTW.WriteLine("XSlideIn="+BA.NumberToString(_projectstatus.theExtraVideoSettings.slideIn));
// This marker ends the Key=Value settings; every line after it describes one image, in list order.
fTW.WriteLine("Images:");
// An empty list is only logged. The file is still written, with the marker and no image lines
// after it.
if (_imagelist.getSize()==0) { 
mostCurrent.commonCode._logerror(processBA,"ERROR:2701");
 };
{
final int step99 = 1;
// With an empty list the limit is -1, so the loop body never runs.
final int limit99 = (int) (_imagelist.getSize()-1);
for (i = (int) (0) ; (step99 > 0 && i <= limit99) || (step99 < 0 && i >= limit99); i = ((int)(0 + i + step99)) ) {
m = (_imagemeta)(_imagelist.Get(i));
// Images without corner points are written without the eight corner coordinates
if (m.corners== null) { 
fTW.WriteLine(m.DirAndFilename.Filename+";"+BA.NumberToString(m.dateTicks)+";"+BA.NumberToString(m.addedOrderPos)+";"+BA.NumberToString(m.userOrderPos)+";"+BA.ObjectToString(m.useImage)+";"+BA.ObjectToString(m.dated));
if (true) continue;
 };
// Each line holds 14 semicolon-separated fields: filename, dateTicks, addedOrderPos, userOrderPos,
// useImage, dated, then x;y for corners 0 to 3. This requires corners to have at least four
// entries.
fTW.WriteLine(m.DirAndFilename.Filename+";"+BA.NumberToString(m.dateTicks)+";"+BA.NumberToString(m.addedOrderPos)+";"+BA.NumberToString(m.userOrderPos)+";"+BA.ObjectToString(m.useImage)+";"+BA.ObjectToString(m.dated)+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (0)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (0)].y,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (1)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (1)].y,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (2)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (2)].y,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (3)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (3)].y,(int) (0),(int) (3)));
 }
};
// The writer must be closed before the copy below, otherwise the .prj file could receive a partly
// flushed .tmp file.
fTW.Close();
if (internalStorage==anywheresoftware.b4a.keywords.Common.False) { 
// The .prj file is replaced only after the .tmp file has been fully written and closed, so a save
// that fails partway leaves the previous .prj untouched. This copy is outside the try, so a
// failure here propagates to the caller.
anywheresoftware.b4a.keywords.Common.File.Copy(_basedir,_projectstatus.nameL+".prj.tmp",_basedir,_projectstatus.nameL+".prj");
try { 
anywheresoftware.b4a.keywords.Common.File.Delete(_basedir,_projectstatus.nameL+".prj.tmp");
// The .bak file is refreshed only when the new .prj is over 30 bytes, so a nearly empty save
// cannot overwrite the last good backup.
if (anywheresoftware.b4a.keywords.Common.File.Size(_basedir,_projectstatus.nameL+".prj")>30) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_basedir,_projectstatus.nameL+".prj",_basedir,_projectstatus.nameL+".prj.bak");};
 } 
       catch (Exception e115) {
			processBA.setLastException(e115);
mostCurrent.commonCode._logerror(processBA,"Error: 23269 - problem creating project backup:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 };
// A .prj file under 30 bytes is only logged, and the method still returns normally.
if (anywheresoftware.b4a.keywords.Common.File.Size(_basedir,_projectstatus.nameL+".prj")<30) { 
mostCurrent.commonCode._logerror(processBA,"ERROR: 3629 prj");
 };
return "";
}

	/**
	 * Rewrites settings.txt in the internal folder from scratch. The first line is the app version
	 * name, then one Key=value line per setting. projectStatus and mostCurrent.commonCode must
	 * be set before this runs.
	 */
	public static String _savesettings() throws Exception{
File.TextWriterWrapper _file1 = null;
		_file1 = new File.TextWriterWrapper();
		_file1.Initialize(File.OpenOutput(File.getDirInternal(),"settings.txt",false).getObject());
		_file1.WriteLine(Common.Application.getVersionName());
		_file1.WriteLine("RootDir=" + _basedir);
		_file1.WriteLine("VideoExt=" + _videoext);
		_file1.WriteLine("Project=" + _projectstatus.name);
		_file1.WriteLine("Fullscreen=" + BA.ObjectToString(_fullscreen));
		_file1.WriteLine("BackupPhotos=" + BA.ObjectToString(_backupphotos));
		_file1.WriteLine("VersionWarning=" +BA.NumberToString(_versionwarning));
		_file1.WriteLine("FirstRun=" +BA.ObjectToString(_firstrun));
		_file1.WriteLine("CreateProjectWarning=" +BA.ObjectToString(_createprojectwarning));
		_file1.WriteLine("AddImageWarning=" +BA.ObjectToString(_addimagewarning));
		_file1.WriteLine("LogLevel=" +BA.NumberToString(mostCurrent.commonCode._loglevel));
		_file1.WriteLine("TestArchiveUnziped=" +BA.ObjectToString(_testarchiveunzipped));
		_file1.WriteLine("SimpleMode=" +BA.ObjectToString(_simplemode));
		_file1.WriteLine("ReducedImageSizeWarning=" +BA.ObjectToString(_reducedimagesizewarning));
		_file1.WriteLine("UseStdRes=" +BA.ObjectToString(_usestdres));
		_file1.WriteLine("ShowPreview=" +BA.ObjectToString(_showpreview));
		_file1.WriteLine("RateApp=" +BA.NumberToString(_rateapp));
		_file1.WriteLine("AutoEyesWarning=" +BA.ObjectToString(_autoeyeswarning));
		_file1.WriteLine("HideFaceDetect=" +BA.ObjectToString(_hidefacedetect));
		_file1.WriteLine("DrawOutline=" +BA.ObjectToString(_drawoutline));
		_file1.WriteLine("ExportWarning=" +BA.ObjectToString(_exportwarning));
		_file1.WriteLine("ExtraVideoWarning=" +BA.ObjectToString(_extravideowarning));
		_file1.WriteLine("CameraGuidance=" +BA.ObjectToString(_cameraguidance));
		_file1.WriteLine("CameraPreviewGuidance="+BA.ObjectToString(_camerapreviewguidance));
		_file1.WriteLine("ProcessMultiProjects="+BA.ObjectToString(_processmultiprojects));
		_file1.WriteLine("CameraResIndex=" +BA.NumberToString(_cameraresindex));
		_file1.WriteLine("NewFeatures=" +BA.NumberToString(_newfeatures));
		_file1.Close();
		return "";
	}
	/**
	 * Reads settings.txt back, in the format _savesettings writes it: the version line, then
	 * Key=Value lines. Without it the projects are kept in .zoeticpro on the external storage.
	 */
	public static String _loadsettings() throws Exception{
		_basedir = File.Combine(File.getDirRootExternal(), ".zoeticpro");
		if (File.Exists(File.getDirInternal(), "settings.txt") == false) {
			return "";
		}
		File.TextReaderWrapper _reader = new File.TextReaderWrapper();
		_reader.Initialize(File.OpenInput(File.getDirInternal(), "settings.txt").getObject());
		String _line = _reader.ReadLine();
		while ((_line = _reader.ReadLine()) != null) {
			if (_line.indexOf("=") < 0) {
				continue;
			}
			String _v = _line.substring(_line.indexOf("=") + 1);
			boolean _b = _v.equals("true");
			switch (BA.switchObjectToInt(_line.substring(0, _line.indexOf("=")), "RootDir", "VideoExt", "Project", "Fullscreen", "BackupPhotos",
					"VersionWarning", "FirstRun", "CreateProjectWarning", "AddImageWarning", "LogLevel", "TestArchiveUnziped", "SimpleMode",
					"ReducedImageSizeWarning", "UseStdRes", "ShowPreview", "RateApp", "AutoEyesWarning", "HideFaceDetect", "DrawOutline",
					"ExportWarning", "ExtraVideoWarning", "CameraGuidance", "CameraPreviewGuidance", "ProcessMultiProjects", "CameraResIndex",
					"NewFeatures")) {
				case 0: _basedir = _v; break;
				case 1: _videoext = _v; break;
				case 2: mostCurrent.progressHelper._openproject(processBA, _v); break;
				case 3: _fullscreen = _b; break;
				case 4: _backupphotos = _b; break;
				case 5: _versionwarning = Long.parseLong(_v); break;
				case 6: _firstrun = _b; break;
				case 7: _createprojectwarning = _b; break;
				case 8: _addimagewarning = _b; break;
				case 9: mostCurrent.commonCode._loglevel = Integer.parseInt(_v); break;
				case 10: _testarchiveunzipped = _b; break;
				case 11: _simplemode = _b; break;
				case 12: _reducedimagesizewarning = _b; break;
				case 13: _usestdres = _b; break;
				case 14: _showpreview = _b; break;
				case 15: _rateapp = Long.parseLong(_v); break;
				case 16: _autoeyeswarning = _b; break;
				case 17: _hidefacedetect = _b; break;
				case 18: _drawoutline = _b; break;
				case 19: _exportwarning = _b; break;
				case 20: _extravideowarning = _b; break;
				case 21: _cameraguidance = _b; break;
				case 22: _camerapreviewguidance = _b; break;
				case 23: _processmultiprojects = _b; break;
				case 24: _cameraresindex = Integer.parseInt(_v); break;
				case 25: _newfeatures = Integer.parseInt(_v); break;
			}
		}
		_reader.Close();
		return "";
	}
	public static String _service_create() throws Exception{
		mostCurrent.commonCode._initlogging(processBA,
                _appname + ".log");
		// This shared external folder is where _sharelogs writes logs.zip.
		_sharedfolder = _runtimepermissions.GetSafeDirDefaultExternal("shared");
        _notificationlog.Initialize();
		_translations._initialize(processBA);
		_translations._refreshresources();
		_loadsettings();
		File.MakeDir(_basedir, "");
		// The last project opens again.
		if (_projectstatus.name.equals("") == false) {
			_projectchosen();
		}
        return "";
	}
	public static String _service_destroy() throws Exception{
return "";
	}
	public static String _service_start(IntentWrapper _startingintent) throws Exception{
		mostCurrent._service.StopAutomaticForeground();
		return "";
	}
	/**
	 * Settings are saved here when the task is removed, because the process may end after this
	 * without another chance to write them.
	 */
	public static String _service_taskremoved() throws Exception{
		_savesettings();
		return "";
	}
	/**
	 * Overwrites every extra-video setting, whatever it held before.
	 * projectStatus.theExtraVideoSettings must already exist.
	 */
	public static String _setextravideodefaults() throws Exception{
		_projectstatus.theExtraVideoSettings.typ = "animate";
		_projectstatus.theExtraVideoSettings.numIntermediates = 20;
		_projectstatus.theExtraVideoSettings.FPS = 15;
		_projectstatus.theExtraVideoSettings.numSimultaneous = 2;
		_projectstatus.theExtraVideoSettings.numStepsToAlpha = 3;
		_projectstatus.theExtraVideoSettings.numStepsToInvisible = 0;
		_projectstatus.theExtraVideoSettings.alpha = (float) (0.5);
		_projectstatus.theExtraVideoSettings.placementType = "left";
		_projectstatus.theExtraVideoSettings.endPosEdge = "right";
		_projectstatus.theExtraVideoSettings.RndRotate = "none";
		_projectstatus.theExtraVideoSettings.pauseAtEnd = 1;
		_projectstatus.theExtraVideoSettings.pauseAtStart = 1;
		_projectstatus.theExtraVideoSettings.numStepsAtEnd = 0;
		_projectstatus.theExtraVideoSettings.fieldShape = "landscape";
		_projectstatus.theExtraVideoSettings.numPiles = 3;
		_projectstatus.theExtraVideoSettings.EndingPos = "ellipse";
		_projectstatus.theExtraVideoSettings.EndingRotation = "0";
		_projectstatus.theExtraVideoSettings.endPosSweep = "-45..45";
		_projectstatus.theExtraVideoSettings.endTidyness = "tidy";
		_projectstatus.theExtraVideoSettings.imageSizePercent = 20;
		_projectstatus.theExtraVideoSettings.percentTimeRising = 0;
		_projectstatus.theExtraVideoSettings.duplicates = 0;
		_projectstatus.theExtraVideoSettings.showPile = false;
		_projectstatus.theExtraVideoSettings.randomise = false;
		_projectstatus.theExtraVideoSettings.bps = 3;
		_projectstatus.theExtraVideoSettings.brighten = false;
		_projectstatus.theExtraVideoSettings.filter = "fast_slow";
		_projectstatus.theExtraVideoSettings.blankAtStart = 0;
		_projectstatus.theExtraVideoSettings.slideIn = 0;
		return "";
	}
	/**
	 * The target folder is always reset to imagesDir. A saved target filename is kept only if that
	 * file still exists. For a project with no name, nothing else changes.
	 */
	public static String _setdefaulttargetifnecessary() throws Exception{
	 _projectstatus.targetImage.Dir = _projectstatus.imagesDir;
	if (_projectstatus.name.equals("") == false) {
		if (Common.File.Exists(_projectstatus.targetImage.Dir, _projectstatus.targetImage.Filename) == false)
		{
			_projectstatus.targetImage.Filename = "";
		}
	}
	if (_projectstatus.targetImage.Filename.equals("") && _projectstatus.name.equals("") == false) {
		// The image list is the normal source of a target. Reading the folder is only a fallback.
		if (_imagelist.getSize() > 0) {
			_checkforvalidtargetimage(true);
		} else {
			mostCurrent.commonCode._logerror(processBA,
                    "Error 2289: shouldn't happen");
			List _lst1 = null;
			int _i = 0;
			_lst1 = new List();

            _lst1 = Common.File.ListFiles(_projectstatus.imagesDir);

            // take the first entry that is not a folder as the target image
            for (_i = 0; _i < _lst1.getSize(); _i++) {

                if (Common.File.IsDirectory(Common.File.Combine(_basedir, _projectstatus.nameL),
                        BA.ObjectToString(_lst1.Get(_i))) == false) {
                    _projectstatus.targetImage.Filename = BA.ObjectToString(_lst1.Get(_i));
                    _projectstatus.targetImage.Dir = _projectstatus.imagesDir;
                    break;
                }
            }
        }
	}
		return "";
	}
	/**
	 * With _keepp true, FPS, Intermediates, _processstage, ordering, pauses, filter, backupPhotos,
	 * _fullscreen and the target image are kept. Only the poster, colour and output settings below
	 * are reset.
	 */
	public static String _setprojectdefaults(boolean _pjctenabled,boolean _keepp) throws Exception{
		if (_keepp == false) {
			_projectstatus.FPS = 10;
			_projectstatus.Intermediates = 20;
			_processstage = 0;
			// If _pjctenabled is false, main is asked to request write permission before the
			// defaults go on.
			if (_pjctenabled == false) {
				Common.CallSubNew(starter.processBA, main.getObject(),
                      "requestWriteExternalPermission");
			}
			_projectstatus.orderByDate = true;
			_projectstatus.MaintainView = true;
			_projectstatus.pauseAtStart = 1;
			_projectstatus.pauseAtEnd = 1;
			_projectstatus.filter = "sigmoid";
			_backupphotos = true;
			_fullscreen = false;
			// a project without an OutputFolder line writes its videos to the Zoetic folder
			_outputfolder = mostCurrent.progressHelper._getfolderforindex(processBA, 0);
			getpathfromcontentresultasync._dirandfilename _daf1 = null;
			_daf1 = new getpathfromcontentresultasync._dirandfilename();
			_daf1.Initialize();
			// A new target object replaces the old one, so any earlier target file and folder are
			// dropped.
			_projectstatus.targetImage = _daf1;
			_projectstatus.targetImage.Filename = "";
		}
		_projectstatus.posterBorderWidth = 10;
		_projectstatus.posterCanvasSize = mostCurrent.commonCode._makepoint(
                processBA, 2000, 2000);
		_projectstatus.posterNumImages = 50;
		_projectstatus.bps = 5;
		_projectstatus.backgroundColour = Colors.Gray;
		_projectstatus.markerCol = Colors.Red;
		// The point (-1, -1) means no custom colour point has been picked.
		_projectstatus.customColourPt = mostCurrent.commonCode._makepoint(
                processBA, -1, -1);
		_projectstatus.blankAtStart = 0;
        _projectstatus.CropFill = "do_nothing";
		 _maxresolution = 2000;
        _projectstatus.MaxResolution = _maxresolution;
        _projectstatus.maxOutputDimension = _projectstatus.MaxResolution;
		_projectstatus.avPoints = false;
        _projectstatus.subtitles = "none";
		_projectstatus.onlyProcFullCrop = false;
		_projectstatus.posterBorderWidth = 10;
		 _projectstatus.posterCanvasSize = mostCurrent.commonCode
                 ._makepoint(processBA, 2000, 2000);
         _projectstatus.posterFlowBorder = true;
		 _projectstatus.posterFlowColour = Colors.White;
		 _projectstatus.posterGaps = "none";
		 _projectstatus.posterNumImages = 50;
		 _projectstatus.posterType = "snake";
		_drawoutline = false;
		_isautofocus2 = false;
		return "";
	}
	/**
	 * Returns true only when baseDir/receivedimages exists and lists at least one entry. Any entry
	 * counts, including a folder.
	 */
	public static boolean _hasreceivedimages() throws Exception {
if (Common.File.Exists(_basedir +"/receivedimages","")) {
	if (Common.File.ListFiles(_basedir +"/receivedimages").getSize() > 0) {
		return true;
	} else {
		return false;
	}
}else
	return false;
	}
	public static String _sharelogs() throws Exception{
		_archiver = new ArchiverForB4A();
		String toPack[] = new String[0];
		Arrays.fill(toPack, "");
		List _logs = null;
		String _pref = "";

		_pref = mostCurrent.commonCode._getbasename(processBA,
                mostCurrent.commonCode._logfilename);

		// the current log is copied so that it is packed with the older ones
		if (Common.File.Exists(Common.File.getDirInternal(), mostCurrent.commonCode._logfilename)) {
			Common.File.Copy(Common.File.getDirInternal(),
                    mostCurrent.commonCode._logfilename, Common.File.getDirInternal(),
                    _pref + "0.log");
		}

        // _sharedfolder is the shared external folder set in _service_create, and the zip is written
        // there.
        if (Common.File.Exists(_sharedfolder, "") == false)
            Common.File.MakeDir(_sharedfolder, "");
        _logs = new List();

		 _logs = mostCurrent.commonCode._getfilelist(
                processBA, Common.File.getDirInternal(), _pref + "?.log", false, false);

        if (Common.File.Exists(Common.File.getDirInternal(), "settings.txt"))
            _logs.Add("settings.txt");

        // The .prj file is copied into the internal folder because ZipFiles packs only from that
        // folder. The list holds bare names, not paths.
        if (_projectstatus.name.equals("") == false) {
			if (Common.File.Exists(_basedir, _projectstatus.nameL + ".prj")) {
				Common.File.Copy(_basedir, _projectstatus.nameL + ".prj", Common.File.getDirInternal(),
                        _projectstatus.nameL +"" + ".prj");
				_logs.Add(_projectstatus.nameL + ".prj");
			}
		}

        if (_logs != null && _logs.getSize() != 0) {
            toPack = mostCurrent.commonCode._listtostringarray(processBA,
                    _logs);

            if (toPack.length > 0) {
                _archiver.ZipFiles(processBA, Common.File.getDirInternal(), toPack, _sharedfolder, "logs.zip", "");
                if (Common.File.Exists(_sharedfolder, "logs.zip")) {
                    IntentWrapper _it = new IntentWrapper();
                    _it.Initialize("android.intent.action.SEND", "");

                    _it.SetType("text/plain");
                    // grant read permission on the shared URI
                    _it.setFlags(1);

                    _it.PutExtra("android.intent.extra.STREAM",
                            mostCurrent.commonCode._getfileuri(
                                    processBA, _sharedfolder, "logs.zip"));

                    // The file itself is written before the chooser opens, so deleting the log
                    // copy below does not affect what is shared.
                    _it.WrapAsIntentChooser("Share logs");
                    Common.StartActivity(processBA, _it.getObject());
                } else {
                    mostCurrent.commonCode._logerror(processBA,
                            "error: 7798");
                }
			}
		}
		// The temporary "0.log" copy is removed in every case, whether or not anything was zipped
		// or shared.
		if (Common.File.Exists(Common.File.getDirInternal(), _pref + "0.log")) {
			Common.File.Delete(Common.File.getDirInternal(),_pref + "0.log");
		}		
		return "";
	}

    /**
     * Resumable cleanup of a project's working folders; each Common.WaitFor returns out of resume
     * and the next resume re-enters at the saved state.
     */
    public static class ResumableSub_TidyTempFiles extends BA.ResumableSub {
        public ResumableSub_TidyTempFiles(uk.evnotia.zoeticpro.starter parent,String _projectname,boolean _delcomposite) {
            this.parent = parent;
            this._projectname = _projectname;
            this._delcomposite = _delcomposite;
        }
        uk.evnotia.zoeticpro.starter parent;
        String _projectname;
        boolean _delcomposite;
        boolean _dummy = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before acting, so a return after WaitFor or Sleep resumes at
    // the right step.
    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                // All five folders are registered before the first clear starts, whether or not
                // later clears are skipped.
                parent.mostCurrent.progressHelper.clearDeleteMarker(parent.processBA,parent._basedir+"/"+_projectname.toLowerCase()+"/fixed");
                parent.mostCurrent.progressHelper.clearDeleteMarker(parent.processBA,parent._basedir+"/"+_projectname.toLowerCase()+"/fixed/composites");
                parent.mostCurrent.progressHelper.clearDeleteMarker(parent.processBA,parent._basedir+"/"+_projectname.toLowerCase()+"/tempimages");
                parent.mostCurrent.progressHelper.clearDeleteMarker(parent.processBA,parent._basedir+"/receivedimages");
                parent.mostCurrent.progressHelper.clearDeleteMarker(parent.processBA,parent._basedir+"/"+_projectname.toLowerCase()+"/throw");
                // The fixed folder is always cleared; only the later clears depend on the
                // cancelled flag.
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper._startdeletefolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent._basedir+"/"+_projectname.toLowerCase()+"/fixed")));
                this.state = 17;
                return;
            case 17:
                this.state = 1;
                // The completion value is cast to Boolean and then ignored, so a failed clear does
                // not stop the sequence; a non-Boolean value would throw ClassCastException.
                _dummy = (Boolean) result[0];
                if (true) break;

            case 1:
                this.state = 4;
                // Cancelled is re-read before each clear, so cancelling mid-way skips the
                // remaining folders but still reaches the final step.
                if (parent._cancelled == false) { 
                this.state = 3;
                }if (true) break;

            case 3:
                this.state = 4;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper._startdeletefolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent._basedir+"/"+_projectname.toLowerCase()+"/fixed/composites")));
                this.state = 18;
                return;
            case 18:
                this.state = 4;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 4:
                this.state = 7;
                if (parent._cancelled == false) { 
                this.state = 6;
                }if (true) break;

            case 6:
                this.state = 7;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper._startdeletefolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent._basedir+"/"+_projectname.toLowerCase()+"/tempimages")));
                this.state = 19;
                return;
            case 19:
                this.state = 7;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 7:
                this.state = 10;
                if (parent._cancelled == false) { 
                this.state = 9;
                }if (true) break;

            case 9:
                this.state = 10;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper._startdeletefolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent._basedir+"/receivedimages")));
                this.state = 20;
                return;
            case 20:
                this.state = 10;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 10:
                this.state = 13;
                if (parent._cancelled == false) { 
                this.state = 12;
                }if (true) break;

            case 12:
                this.state = 13;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper._startdeletefolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent._basedir+"/"+_projectname.toLowerCase()+"/throw")));
                this.state = 21;
                return;
            case 21:
                this.state = 13;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 13:
                this.state = 16;
                // Composite removal runs even when cancelled is set, as it depends only on the
                // argument.
                if (_delcomposite) { 
                this.state = 15;
                }if (true) break;

            case 15:
                this.state = 16;
                parent.mostCurrent.commonCode._deletefile(parent.processBA,parent._basedir+"/"+_projectname.toLowerCase(),"composite.jpg");
                // The zip is looked up in the _sharedfolder folder and named from projectStatus.nameL
                // rather than the project name argument, so projectStatus must be non-null
                // whenever delComposite is true.
                parent.mostCurrent.commonCode._deletefile(parent.processBA,parent._sharedfolder,parent._projectstatus.nameL+"images.zip");
                if (true) break;

            case 16:
                this.state = -1;
                // Always reached, so progress is finished and stats are updated after a full run,
                // a cancelled run or a skipped deletion.
                parent.mostCurrent.progressHelper.notifyFinished(parent.processBA);
                parent._updateprojectstats();
                if (true) break;
            }
        }

    }
}
    /**
     * Resumable sub that waits for images to be ready, then builds the poster and reports it to
     * the main module.
     */
    public static class ResumableSub_runMakePoster extends BA.ResumableSub {
        public ResumableSub_runMakePoster(uk.evnotia.zoeticpro.starter parent) {
            this.parent = parent;
        }
        uk.evnotia.zoeticpro.starter parent;
        boolean _res = false;
        String _fn = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                // Pauses 500 ms before the first readiness check.
                Common.Sleep(processBA, this, 500);
                this.state = 12;
                return;
            case 12:
                this.state = 1;
                Common.WaitFor("complete", processBA, this, Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"checkIfImagesAreReady"));
                this.state = 13;
                return;
            case 13:
                this.state = 1;
                _res = (Boolean) result[0];
                if (true) break;

            case 1:
                this.state = 4;
                if (_res == false) { 
                this.state = 3;
                }if (true) break;

            case 3:
                // Images are not ready: the sub stops here without being resumed
                this.state = 4;
                return;

            case 4:
                this.state = 7;
                // If progress does not equal the image count, it is set straight to its maximum
                // before the poster is built.
                if (parent.mostCurrent.progressHelper.getProgressValue(parent.processBA) != parent._imagelist.getSize()) { 
                this.state = 6;
                }if (true) break;

            case 6:
                this.state = 7;
                parent.mostCurrent.progressHelper.setProgressValue(parent.processBA,parent.mostCurrent.progressHelper.getProgressMax(parent.processBA),true);
                if (true) break;

            case 7:
                this.state = 8;
                Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"hidepreviewframe");
                Common.WaitFor("complete", processBA, this, (Object)(parent._extravideo_poster(false)));
                this.state = 14;
                return;
            case 14:
                this.state = 8;
                // The poster sub completes with the file name as a String.
                _fn = (String) result[0];
                // Export is marked finished with -1 once the poster returns, cancelled or not.
                parent._jobstate = -1;
                Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"hidePreviewFrame");
                parent.mostCurrent.progressHelper.notifyFinished(parent.processBA);
                if (true) break;

            case 8:
                this.state = 11;
                // _res is always true here because a false result already returned at state 3; in
                // effect only cancelled decides.
                if (parent._cancelled == false && _res == true) { 
                this.state = 10;
                }if (true) break;

            case 10:
                this.state = 11;
                Common.CallSubNew2(processBA,parent.mostCurrent.mainModule.getObject(),"posterCreated",(Object)(_fn));
                if (true) break;

            case 11:
                this.state = -1;
                if (true) break;
            }
        }

    }
}

	// Resumable state machine that builds the extra video; resumed after each Sleep and WaitFor.
	public static class ResumableSub_runMakeExtraVideo extends BA.ResumableSub {
		public ResumableSub_runMakeExtraVideo(uk.evnotia.zoeticpro.starter parent) {
			this.parent = parent;
		}
		uk.evnotia.zoeticpro.starter parent;
		boolean _res = false;
		float _globalscale = 0f;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

		// Each "if (true) break" leaves the switch so the loop runs the next state, while each
		// return suspends until Sleep or WaitFor calls resume again.
		while (true) {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// Waits 500 ms before any work starts, and then resumes at state 1.
					Common.Sleep(processBA, this, (int) (500));
					this.state = 30;
					return;
				case 30:
					this.state = 1;
					continue;
				case 1:
					// State 19 is the default; any other type value goes to state 18.
					this.state = 19;
					if (_projectstatus.theExtraVideoSettings.typ.equals("animate")) {
					this.state = 3;
					}
					else if (_projectstatus.theExtraVideoSettings.typ.equals("thrower")) {
					this.state = 12;
					}
					else {
					this.state = 18;
					}if (true) break;

				case 3:
					this.state = 4;
					Common.WaitFor("complete", processBA, this, Common.CallSubNew(processBA, main.getObject(), "checkIfImagesAreReady"));
					this.state = 31;
					return;
				case 31:
					this.state = 4;
					_res = (Boolean) result[0];
					if (true) break;

				case 4:
					this.state = 7;
					if (_res==false) { 
					this.state = 6;
					}if (true) break;

				case 6:
					// Images are not ready: stop here
					this.state = 7;
					// This returns before state 19, so _jobstate, the preview frame and the
					// progress display are left as they are.
					return;

				case 7:
					this.state = 10;
					// A count mismatch only warns, and the animation still runs.
					if (ccz._countprocessableimages(processBA)!=_imagelist.getSize()) { 
					this.state = 9;
					}if (true) break;

				case 9:
					this.state = 10;
					ccz._shownotification(processBA, ccz._getunusedimagessummary(processBA), true);
					if (true) break;

				case 10:
					this.state = 19;
					// Scale so that the larger side of the crop rectangle maps onto _canvassize
					_globalscale = (float) (_canvassize /(double)Common.Max((_croprect.right-_croprect.left),(_croprect.top-_croprect.bottom)));
					_projectstatus.theExtraVideoSettings.globalScale = _globalscale;
					Common.WaitFor("complete", processBA, this, _extravideo_animatephotostoalignmentpos());
					this.state = 32;
					return;
				case 32:
					this.state = 19;
					_res = (Boolean) result[0];
					// The drawer refresh is queued rather than called directly.
					Common.CallSubDelayed(processBA, main.getObject(), "populateMediaDrawer");
					if (true) break;

				case 12:
					this.state = 13;
					// the marked images are loaded first when no run has loaded them yet
					if (_imagemetas.getSize()==0) {
					Common.WaitFor("complete", processBA, this, _loadmultiproject(true, new String[] {""}));
					return;
					}
					if (true) break;

				case 13:
					this.state = 16;
					if (ccz.findMarkedImageIndex(processBA, false)==-1) { 
					this.state = 15;
					}if (true) break;

				case 15:
					this.state = 16;
					ccz._shownotification(processBA, _translations._getresourcestring("no_images_set"), true);
					// This path returns before state 19, so it does that state's reset itself.
					_jobstate = -1;
					ccz.notifyFinished(processBA);
					return;

				case 16:
					this.state = 19;
					Common.WaitFor("complete", processBA, this, _extravideo_throw());
					this.state = 33;
					return;
				case 33:
					this.state = 19;
					_res = (Boolean) result[0];
					Common.CallSubDelayed(processBA, main.getObject(), "populateMediaDrawer");
					if (true) break;

				case 18:
					this.state = 19;
					// _res is still false here, so state 28 also shows its message.
					commoncode._showerror(processBA, "Error 5398");
					if (true) break;

				case 19:
					this.state = 20;
					_jobstate = -1;
					Common.CallSubNew(processBA, main.getObject(), "hidePreviewFrame");
					ccz.notifyFinished(processBA);
					if (true) break;

				case 20:
					this.state = 23;
					// A cancelled run shows no success message, even when _res is true.
					if (_cancelled==false && _res==true) { 
					this.state = 22;
					}if (true) break;

				case 22:
					this.state = 23;
					ccz._shownotification(processBA, _translations._getresourcestring("video_created")+_sizesuffix, false);
					if (true) break;

				case 23:
					this.state = 26;
					if (_cancelled==false && _res==true) { 
					this.state = 25;
					}if (true) break;

				case 25:
					this.state = 26;
					Common.CallSubNew2(processBA, main.getObject(), "extraVideoCreated", _projectstatus.theExtraVideoSettings.fn);
					if (true) break;

				case 26:
					this.state = 29;
					if (_res==false) { 
					this.state = 28;
					}if (true) break;

				case 28:
					this.state = 29;
					ccz._shownotification(processBA, "Unknown error: 5621", true);
					if (true) break;

				case 29:
					this.state = -1;
					if (true) break;

			}
		}
		}
	}

	// Opens the chosen project. An existing project file is loaded (a project that fails to load is
	// renamed to ".bad" and cleared); without a project file a new project is set up.
	public static class ResumableSub_projectChosen extends BA.ResumableSub {
		public ResumableSub_projectChosen(uk.evnotia.zoeticpro.starter parent) {
			this.parent = parent;
		}
		uk.evnotia.zoeticpro.starter parent;
		boolean allOk = false;
		String originalName = "";
		boolean dummy = false;
		List receivedImages = null;
		String tmpName = "";

		@Override
		public void resume(BA _ba, Object[] result) throws Exception{
			// Each return below suspends the sub after a Sleep or WaitFor; resume is called again
			// with the awaited value in result[0], and state decides where work continues.
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;

					case 0:
						this.state = 1;
						break;

					case 1:
						this.state = 31;
						// A null or empty name skips loading and only clears the label. It still
						// ends in the common exit, so the caller gets True.
						if (parent._projectstatus.name != null && parent._projectstatus.name.equals("") == false) { 
							this.state = 3;
						}
						else {
							this.state = 30;
						}
						break;

					case 3:
						this.state = 4;
						break;

					case 4:
						this.state = 28;
						// The ".prj" file in baseDir decides the path: if it exists the project is
						// loaded, otherwise a new project is started under this name.
						if (Common.File.Exists(parent._basedir,parent._projectstatus.nameL+".prj")) { 
							this.state = 6;
						}
						else {
							this.state = 21;
						}
						break;

					case 6:
						this.state = 7;
						parent.mostCurrent.progressHelper._updateprogressstatus(processBA,"",(int) (-1));
						Common.CallSubDelayed2(processBA,main.getObject(),"setLblProject",parent._appname+" - "+parent._projectstatus.name);
						// The label update is only queued by CallSubDelayed2. Sleeping gives the
						// message queue a turn, so the label and progress status can update before
						// the load starts.
						Common.Sleep(processBA,this,100);
						this.state = 32;
						return;
					case 32:
						this.state = 7;
						allOk = false;
						// The name is captured before the load so the cleanup after a failed load
						// works on the files that were opened, even if loading changes
						// projectStatus.
						originalName = parent._projectstatus.nameL;
						Common.WaitFor("complete", processBA, this, parent._loadproject(parent._projectstatus.nameL));
						this.state = 33;
						return;
					case 33:
						this.state = 7;
						allOk = (Boolean) result[0];
						break;

					case 7:
						this.state = 12;
						// A failed load is checked before cancellation, so a corrupt project is
						// set aside even when the user also cancelled.
						if (allOk == false) { 
							this.state = 9;
						}
						else if (parent._cancelled == true) {
							this.state = 11;
						}
						break;

					case 9:
						// Loading failed: set the project's files aside as ".bad" and clear the current project
						this.state = 12;
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						parent.mostCurrent.commonCode._logerror(processBA,"error:7741");
						parent.mostCurrent.progressHelper._shownotification(processBA,"Project corrupt - deleted",anywheresoftware.b4a.keywords.Common.True);
						parent.mostCurrent.commonCode._renamefile(processBA,parent._basedir+"/"+originalName,parent._basedir+"/"+originalName+"bad");
						parent.mostCurrent.commonCode._renamefile(processBA,parent._basedir+"/"+originalName+".prj",parent._basedir+"/"+originalName+".prj.bad");
						parent.mostCurrent.commonCode._renamefile(processBA,parent._basedir+"/"+originalName+".prj.bak",parent._basedir+"/"+originalName+".prj.bad.bak");
						parent.mostCurrent.commonCode._deletefolder(processBA,parent._basedir+"/"+originalName,anywheresoftware.b4a.keywords.Common.True);
						parent.mostCurrent.commonCode._deletefile(processBA,parent._basedir,originalName+".prj");
						parent.mostCurrent.commonCode._deletefile(processBA,parent._basedir,originalName+".prj.bak");
						parent.mostCurrent.progressHelper._openproject(processBA,"");
						parent._savesettings();
						parent._jobstate = (int) (-1);
						Common.CallSubNew2(processBA,main.getObject(),"setLblProject",parent._appname);
						Common.CallSubNew(processBA,main.getObject(),"updateStatus");
						parent._processstage = (int) (0);
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						Common.ReturnFromResumableSub(this,Common.False);
						return;

					// On cancel the files stay untouched, but the same reset happens as on
					// failure. The sub returns False straight away and skips the common exit.
					case 11:
						this.state = 12;
						parent.mostCurrent.progressHelper._openproject(processBA,"");
						parent._savesettings();
						parent._jobstate = (int) (-1);
						Common.CallSubNew2(processBA,main.getObject(),"setLblProject",parent._appname);
						Common.CallSubNew(processBA,main.getObject(),"updateStatus");
						parent._processstage = (int) (0);
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						Common.CallSubNew(processBA,main.getObject(),"setActivityBackground");
						Common.ReturnFromResumableSub(this,Common.False);
						return;

					case 12:
						this.state = 13;
						parent._lastprogresstime = (long) (0);
						parent.mostCurrent.progressHelper._updateprogressstatus(processBA,"",(int) (-1));
						Common.WaitFor("complete", processBA, this, parent._getprojectfolderwaiter(parent._basedir+"/"+parent._projectstatus.nameL));
						this.state = 34;
						return;
					case 34:
						this.state = 13;
						// Only the wait matters here; the returned flag is not used.
						dummy = (Boolean) result[0];
						parent._createprojectthumbnailifnecessary(parent._projectstatus.nameL,(getpathfromcontentresultasync._dirandfilename) (Common.Null));
						break;

					case 13:
						this.state = 16;
						// An export that was running for this project is resumed, and its images
						// are loaded the same way as newly chosen ones.
						if (parent._hasreceivedimages()) { 
							this.state = 15;
						}
						break;

					case 15:
						this.state = 16;
						Common.WaitFor("complete", processBA, this, parent._getsharedimages());
						this.state = 35;
						return;
					case 35:
						this.state = 16;
						receivedImages = (List) result[0];
						parent._loadchosenimages(receivedImages);
						break;

					case 16:
						this.state = 19;
						if (allOk) { 
							this.state = 18;
						}
						break;

					case 18:
						this.state = 19;
						Common.CallSubNew2(processBA,main.getObject(),"projectLoadedControls",(Object)(anywheresoftware.b4a.keywords.Common.True));
						break;

					case 19:
						this.state = 28;
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						break;

					case 21:
						this.state = 22;
						tmpName = "";
						// The name is kept aside because it is set back on progressHelper after
						// _initproject.
						tmpName = parent._projectstatus.name;
						parent._initproject();
						parent.mostCurrent.progressHelper._openproject(processBA,tmpName);
						parent._createfolders(parent._projectstatus.nameL);
						Common.CallSubDelayed2(processBA,main.getObject(),"setLblProject",parent._appname+" - "+parent._projectstatus.name);
						parent._projectstatus.stagesCompleted = (int) (0);
						Common.CallSubNew2(processBA,main.getObject(),"projectLoadedControls",(Object)(anywheresoftware.b4a.keywords.Common.True));
						break;

					case 22:
						this.state = 27;
						// Pending images are taken first. Only when there are none does the sub
						// pick images itself.
						if (parent._hasreceivedimages()) { 
							this.state = 24;
						}
						else {
							this.state = 26;
						}
						break;

					case 24:
						this.state = 27;
						Common.WaitFor("complete", processBA, this, parent._getsharedimages());
						this.state = 36;
						return;
					case 36:
						this.state = 27;
						receivedImages = (List) result[0];
						parent._loadchosenimages(receivedImages);
						break;

					case 26:
						this.state = 27;
						parent._getsomeimages(anywheresoftware.b4a.keywords.Common.False);
						break;

					case 27:
						this.state = 28;
						break;

					case 28:
						this.state = 31;
						break;

					case 30:
						this.state = 31;
						Common.CallSubDelayed2(processBA,main.getObject(),"setLblProject","");
						break;

					case 31:
						// Common exit for a loaded project, a new project and an empty name.
						// Settings are saved and _processstage is reset, and the sub returns True.
						this.state = -1;
						parent._savesettings();
						parent._processstage = (int) (0);
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						Common.ReturnFromResumableSub(this,Common.True);
						return;
				}
			}
		}
	}

    /**
     * Result of processing one incoming intent. theFiles holds the resolved _dirandfilename
     * entries, ignored counts items that were skipped, and unknownExt is a comma-separated list of
     * the skipped extensions.
     */
    public static class _processintentreturn {
        public boolean IsInitialized;
        public List theFiles;
        public int ignored;
        public String debugIndicator;
        public String unknownExt;
        public void Initialize() {
            IsInitialized = true;
            theFiles = new List();
            ignored = 0;
            debugIndicator = "";
            unknownExt = "";
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Resumable routine that collects every file carried by an intent. When clip data is present,
     * each of its items is handled; otherwise the single URI from getData is used. Locals are
     * fields so they keep their values across each Sleep and WaitFor suspension.
     */
    public static class ResumableSub_processIntent2 extends BA.ResumableSub {
        public ResumableSub_processIntent2(uk.evnotia.zoeticpro.starter parent,IntentWrapper intent1) {
            this.parent = parent;
            this._intent1 = intent1;
        }
        uk.evnotia.zoeticpro.starter parent;
        IntentWrapper _intent1;
        JavaObject _jintent = null;
        _processintentreturn _apir = null;
        JavaObject _clipdata = null;
        int _count = 0;
        int _i2 = 0;
        JavaObject _item = null;
        JavaObject _context = null;
        JavaObject _jo = null;
        Object _mimetype = null;
        JavaObject _inline = null;
        String _ext = "";
        getpathfromcontentresultasync._extandpath _anextandpath = null;
        String _s = "";
        getpathfromcontentresultasync._dirandfilename _adf = null;
        ContentResolverWrapper.UriWrapper _auri = null;
        /**
         * Loop step and limit are fields because the loop body suspends, and resume must pick up
         * the same bounds.
         */
        int step17;
        int limit17;


        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // Each call of resume runs states until one returns. A return either suspends, with
            // state already set to the case to continue from, or finishes the routine. result
            // carries the value delivered by the awaited Sleep or WaitFor.
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);return;

                    case 0:
                        //C
                        this.state = 1;

                        this._jintent = new JavaObject();
                        _jintent.setObject(_intent1.getObject());
                        _apir = new uk.evnotia.zoeticpro.starter._processintentreturn();
                        _clipdata = new JavaObject();
                        _clipdata.setObject(_jintent.RunMethod("getClipData",(Object[])(Common.Null)));
                        _apir.Initialize();
                        _apir.theFiles.Initialize();
                        // debugIndicator records which path was taken: "1" for clip data, "A
                        // single" for the getData branch.
                        _apir.debugIndicator = "1";
                        _apir.ignored = (int) (0);
                        _apir.unknownExt = "";
                        if (true) break;

                    case 1:
                        //if
                        this.state = 4;
                        // The target folder must exist before the resolver writes into it. A
                        // missing folder is created once, here, ahead of both branches.
                        if (Common.File.Exists(parent._basedir+"/receivedimages","")==Common.False) { 
                            this.state = 3;}if (true) break;

                    case 3:
                        //C
                        this.state = 4;
                        Common.File.MakeDir(parent._basedir,"receivedimages");
                        if (true) break;

                    case 4:
                        //C
                        this.state = 5;
                        Common.CallSubDelayed(parent.processBA,parent.mostCurrent.mainModule.getObject(),"setSpinStartStopMode");
                        parent.mostCurrent.progressHelper._updateprogressstatus(parent.processBA,parent._translations._getresourcestring("retrieving_images"),(int) (0));
                        // Yields for 100 ms so the delayed call to the main module and the first
                        // progress update can run before the loop starts.
                        Common.Sleep(parent.processBA,this,(int) (100));
                        this.state = 81;
                        return;
                    case 81:
                        //C
                        this.state = 5;
                        ;
                        if (true) break;

                    case 5:
                        //if
                        this.state = 80;
                        if (_clipdata.IsInitialized()) { 
                            this.state = 7;
                        }else {
                            this.state = 61;
                        }if (true) break;

                    case 7:
                        //C
                        this.state = 8;
                        _count = (int) (BA.ObjectToNumber(_clipdata.RunMethod("getItemCount",(Object[])(Common.Null))));
                        if (true) break;

                    case 8:
                        //for
                        this.state = 59;
                        step17 = 1;
                        // With count 0, limit is -1 and the loop body never runs. That also keeps
                        // the progress division below from seeing a zero count.
                        limit17 = (int) (_count-1);
                        _i2 = (int) (0) ;
                        this.state = 82;
                        if (true) break;

                    case 82:
                        //for
                        this.state = 59;
                        // Only the step17 > 0 half applies, since step17 is always 1.
                        if ((step17 > 0 && _i2 <= limit17) || (step17 < 0 && _i2 >= limit17)) {
                            this.state = 10;
                        }
                        if (true) break;

                    case 10:
                        //C
                        this.state = 11;

                    case 11:
                        //if
                        this.state = 16;
                        // The cancel flag is checked once per item, before any work on it. Jumping
                        // to state 59 skips the remaining items, but the files collected so far
                        // are still returned.
                        if (parent._cancelled) { 
                            this.state = 13;
                        };
                        if (true) break;

                    case 13:
                        //C
                        this.state = 16;
                        this.state = 59;
                        if (true) break;

                    case 16:
                        //C
                        this.state = 17;
                        _item = new JavaObject();
                        _item.setObject(_clipdata.RunMethod("getItemAt",new Object[]{(Object)(_i2)}));
                        _context = new JavaObject();
                        _context.InitializeContext(parent.processBA);
                        _jo = new JavaObject();
                        _jo.setObject(_context.RunMethod("getContentResolver",(Object[])(Common.Null)));
                        // getType may report no type for a URI. That ends up as an empty extension
                        // below, which is then tested against the supported list.
                        _mimetype = _jo.RunMethod("getType",new Object[]{_item.RunMethod("getUri",(Object[])(Common.Null))});
                        _inline = new JavaObject();
                        _inline.setObject(parent.getObject());
                        _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
                        if (true) break;

                    case 17:
                        //if
                        this.state = 22;
                        // A missing extension comes back as the text "null" and is normalised to
                        // empty, so it never reaches unknownExt as that word.
                        if (_ext.equals("null")) { 
                            this.state = 19;
                        };
                        if (true) break;

                    case 19:
                        //C
                        this.state = 22;
                        _ext = "";
                        if (true) break;

                    case 22:
                        //C
                        this.state = 23;
                        if (true) break;

                    case 23:
                        //if
                        this.state = 58;
                        if (parent.mostCurrent.progressHelper._issupportedimage(parent.processBA,_ext)) { 
                            this.state = 25;
                        }else {
                            this.state = 47;
                        }if (true) break;

                    case 25:
                        //C
                        this.state = 26;
                        _anextandpath = new getpathfromcontentresultasync._extandpath();
                        _anextandpath.Initialize();
                        _anextandpath.ext = _ext;
                        _anextandpath.path = parent._basedir+"/receivedimages";
                        _s = BA.ObjectToString(_item.RunMethod("getUri",(Object[])(Common.Null)));
                        // The resolver is initialised again before every request, so each item
                        // starts from a fresh resolver state.
                        parent._pathresolver._initialize(parent.processBA);
                        Common.WaitFor("complete", parent.processBA, this, (Object)(parent._pathresolver._getpfcra(_s,_anextandpath,"")));
                        this.state = 84;
                        return;
                    case 84:
                        //C
                        this.state = 26;
                        // Resolver result: either a _dirandfilename, or null when the content
                        // could not be copied out.
                        _adf = (getpathfromcontentresultasync._dirandfilename) result[0];
                        ;
                        if (true) break;

                    case 26:
                        //if
                        this.state = 45;
                        // A supported extension whose content could not be resolved counts as
                        // ignored, just like an unsupported one.
                        if (_adf == null) { 
                            this.state = 28;
                        }else {
                            this.state = 44;
                        }if (true) break;

                    case 28:
                        //C
                        this.state = 29;
                        _apir.ignored = (int) (_apir.ignored+1);
                        if (true) break;

                    case 29:
                        //if
                        this.state = 42;
                        // unknownExt only grows while it is shorter than 20 characters. The last
                        // append can push it past 20, for example "jpeg,webp,heic,tiff" plus
                        // ",bmp" gives 23.
                        if (_apir.unknownExt.length()<20) { 
                            this.state = 31;
                        };
                        if (true) break;

                    case 31:
                        //C
                        this.state = 32;
                        if (true) break;

                    case 32:
                        //if
                        this.state = 41;
                        if (_apir.unknownExt.equals("")==Common.False) { 
                            this.state = 34;
                        }else {
                            this.state = 40;
                        }if (true) break;

                    case 34:
                        //C
                        this.state = 35;
                        if (true) break;

                    case 35:
                        //if
                        this.state = 38;
                        // In this branch an extension is added only when it is not already in the
                        // list. An empty extension is never added to a non-empty list, because
                        // indexOf("") returns 0.
                        if (_apir.unknownExt.indexOf(_ext)==-1) { 
                            this.state = 37;
                        };
                        if (true) break;

                    case 37:
                        //C
                        this.state = 38;
                        _apir.unknownExt = _apir.unknownExt+","+_ext;
                        if (true) break;

                    case 38:
                        //C
                        this.state = 41;
                        if (true) break;

                    case 40:
                        //C
                        this.state = 41;
                        _apir.unknownExt = _ext;
                        if (true) break;

                    case 41:
                        //C
                        this.state = 42;
                        ;
                        if (true) break;

                    case 42:
                        //C
                        this.state = 45;
                        parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext3: "+_ext);
                        if (true) break;

                    case 44:
                        //C
                        this.state = 45;
                        _apir.theFiles.Add((Object)(_adf));
                        if (true) break;

                    case 45:
                        //C
                        this.state = 58;
                        ;
                        if (true) break;

                    case 47:
                        //C
                        this.state = 48;
                        _apir.ignored = (int) (_apir.ignored+1);
                        if (true) break;

                    case 48:
                        //if
                        this.state = 57;
                        // Unlike the branch above, the unsupported branch appends the extension
                        // every time, including repeats and empty ones.
                        if (_apir.unknownExt.length()<20) { 
                            this.state = 50;
                        };
                        if (true) break;

                    case 50:
                        //C
                        this.state = 51;
                        if (true) break;

                    case 51:
                        //if
                        this.state = 56;
                        if (!_apir.unknownExt.equals("")) { 
                            this.state = 53;
                        };
                        if (true) break;

                    case 53:
                        //C
                        this.state = 56;
                        _apir.unknownExt = _apir.unknownExt+",";
                        if (true) break;

                    case 56:
                        //C
                        this.state = 57;
                        _apir.unknownExt = _apir.unknownExt+_ext;
                        if (true) break;

                    case 57:
                        //C
                        this.state = 58;
                        parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext1: "+_ext);
                        if (true) break;

                    case 58:
                        //C
                        this.state = 83;
                        // The percentage is taken before the index is advanced and is truncated to
                        // an int. For example, item 3 of 8 gives 300/8 = 37.5, reported as 37. The
                        // last item reports (count-1)*100/count, so this loop never shows 100.
                        parent.mostCurrent.progressHelper._updateprogressstatus(parent.processBA,parent._translations._getresourcestring("retrieving_images"),(int) (((double)(_i2*100)/(double)_count)));
                        // Sleep(0) yields once per item, which lets the progress display refresh
                        // and lets a change to cancelled take effect before the next item.
                        Common.Sleep(parent.processBA,this,(int) (0));
                        this.state = 85;
                        return;
                    case 85:
                        //C
                        this.state = 83;
                        ;
                        if (true) break;
                    case 59:
                        //C
                        this.state = 80;
                        ;
                        if (true) break;
                    case 83:
                        //for
                        this.state = 82;
                        _i2 = (int) ((_i2 + step17) + 0);
                        if (true) break;

                    case 61:
                        //C
                        this.state = 62;
                        _apir.debugIndicator = "A single";
                        _auri = new ContentResolverWrapper.UriWrapper();
                        // The URI is resolved only for the MIME lookup. The resolver below is
                        // still given the raw getData string.
                        _auri.setObject((Uri)(parent.mostCurrent.commonCode._parseuri(parent.processBA,_intent1.GetData())));
                        _context = new JavaObject();
                        _context.InitializeContext(parent.processBA);
                        _jo = new JavaObject();
                        _jo.setObject(_context.RunMethod("getContentResolver",(Object[])(Common.Null)));
                        _mimetype = _jo.RunMethod("getType",new Object[]{(Object)(_auri.getObject())});
                        _inline = new JavaObject();
                        _inline.setObject(parent.getObject());
                        _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
                        if (true) break;

                    case 62:
                        //if
                        this.state = 67;
                        if (_ext.equals("null")) { 
                            this.state = 64;
                        };
                        if (true) break;

                    case 64:
                        //C
                        this.state = 67;
                        _ext = "";
                        if (true) break;

                    case 67:
                        //C
                        this.state = 68;
                        if (true) break;

                    case 68:
                        //if
                        this.state = 79;
                        if (parent.mostCurrent.progressHelper._issupportedimage(parent.processBA,_ext)) { 
                            this.state = 70;
                        }else {
                            this.state = 78;
                        }if (true) break;

                    case 70:
                        //C
                        this.state = 71;
                        _anextandpath = new getpathfromcontentresultasync._extandpath();
                        _anextandpath.Initialize();
                        _anextandpath.ext = _ext;
                        _anextandpath.path = parent._basedir+"/receivedimages";
                        _s = _intent1.GetData();
                        parent._pathresolver._initialize(parent.processBA);
                        Common.WaitFor("complete", parent.processBA, this, (Object)(parent._pathresolver._getpfcra(_s,_anextandpath,"")));
                        this.state = 86;
                        return;
                    case 86:
                        //C
                        this.state = 71;
                        _adf = (getpathfromcontentresultasync._dirandfilename) result[0];
                        ;
                        if (true) break;

                    case 71:
                        //if
                        this.state = 76;
                        if (_adf == null) { 
                            this.state = 73;
                        }else {
                            this.state = 75;
                        }if (true) break;

                    case 73:
                        //C
                        this.state = 76;
                        _apir.ignored = (int) (_apir.ignored+1);
                        parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext2: "+_ext);
                        // In the single-item path, skipped extensions are counted and logged but
                        // not added to unknownExt.
                        if (true) break;

                    case 75:
                        //C
                        this.state = 76;
                        _apir.theFiles.Add((Object)(_adf));
                        if (true) break;

                    case 76:
                        //C
                        this.state = 79;
                        ;
                        if (true) break;

                    case 78:
                        //C
                        this.state = 79;
                        _apir.ignored = (int) (_apir.ignored+1);
                        parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext: "+_ext);
                        if (true) break;

                    case 79:
                        //C
                        this.state = 80;
                        ;
                        if (true) break;

                    case 80:
                        //C
                        this.state = -1;
                        ;
                        // Both branches finish here and hand the filled result to whatever waits
                        // on this routine.
                        if (true) Common.ReturnFromResumableSub(this,_apir);return;
                }
            }
        }
    }

	// Collects the files shared with the app through an intent, copies the supported ones into
	// the "receivedimages" folder and hands the result to main through "IntentProcessed".
	public static class ResumableSub_processIntent extends BA.ResumableSub {

		public ResumableSub_processIntent(uk.evnotia.zoeticpro.starter parent,anywheresoftware.b4a.objects.IntentWrapper _intent1) {
			this.parent = parent;
			this._intent1 = _intent1;
		}
int limit21;
int step21;
JavaObject _jintent = null;
_processintentreturn _apir = null;
JavaObject _clipdata = null;
JavaObject _inte = null;
List _intents = null;
int _i2 = 0;
String _fle = "";
ContentResolverWrapper.UriWrapper _auri = null;
JavaObject _context = null;
JavaObject _jo = null;
Object _mimetype = null;
JavaObject _inline = null;
String _ext = "";
getpathfromcontentresultasync._extandpath _anextandpath = null;
getpathfromcontentresultasync._dirandfilename _adf = null;
String _uristring = "";
IntentWrapper _starting = null;
JavaObject _in = null;
String _s = "";
		uk.evnotia.zoeticpro.starter parent;
		anywheresoftware.b4a.objects.IntentWrapper _intent1;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_jintent = new anywheresoftware.b4j.object.JavaObject();
_jintent.setObject(_intent1.getObject());
_apir = new uk.evnotia.zoeticpro.starter._processintentreturn();
_clipdata = new anywheresoftware.b4j.object.JavaObject();
_clipdata.setObject(_jintent.RunMethod("getClipData",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_apir.Initialize();
_apir.theFiles.Initialize();
// Starts as "1" and becomes "A single" on the single-item paths.
_apir.debugIndicator = BA.NumberToString(1);
_apir.ignored = (int) (0);
_apir.unknownExt = "";
// Empties "receivedimages" before anything is copied, so the result lists only files from this
// intent and none left from an earlier share.
parent.mostCurrent.commonCode._clearfolder(parent.processBA,File.Combine(uk.evnotia.zoeticpro.starter._basedir,"receivedimages"),false);
if (true) break;

case 1:
this.state = 4;
// An empty file name makes this test the folder itself.
if (!File.Exists(File.Combine(uk.evnotia.zoeticpro.starter._basedir,"receivedimages"),"")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
File.MakeDir(uk.evnotia.zoeticpro.starter._basedir,"receivedimages");
 if (true) break;

case 4:
this.state = 5;
Common.CallSubDelayed(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"setSpinStartStopMode");
parent.mostCurrent.progressHelper._updateprogressstatus(parent.processBA,uk.evnotia.zoeticpro.starter._translations._getresourcestring("retrieving_images"),(int) (0));
// The short pause lets main switch its mode and show the progress text before the first file is
// read.
Common.Sleep(parent.processBA,this,(int) (100));
this.state = 140;
return;
case 140:
this.state = 5;
if (true) break;

case 5:
this.state = 139;
// With clip data, the files come from the STREAM extras; without it, the single URI in the
// intent's data is used (case 120).
if (_clipdata.IsInitialized()) { 
this.state = 7;
}else {
this.state = 120;
}if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 118;
// SEND_MULTIPLE carries a list of URIs; any other action with clip data is read as a single item.
if ((_intent1.getAction().equals("android.intent.action.SEND_MULTIPLE"))) { 
this.state = 10;
}else {
this.state = 69;
}if (true) break;

case 10:
this.state = 11;
_inte = new anywheresoftware.b4j.object.JavaObject();
_inte.setObject(_intent1.getObject());
_intents = new anywheresoftware.b4a.objects.collections.List();
// If the extra is missing, the list stays uninitialized and no result is sent from this branch.
_intents.setObject((java.util.List)(_inte.RunMethod("getParcelableArrayListExtra",new Object[]{(Object)("android.intent.extra.STREAM")})));
 if (true) break;

case 11:
this.state = 67;
if (_intents.IsInitialized()) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
//for each shared stream
this.state = 66;
this.step21 = 1;
// For an empty list the limit is -1, so the loop body never runs and an empty result is sent at
// once.
this.limit21 = (int) (_intents.getSize()-1);
_i2 = (int) (0) ;
this.state = 141;
if (true) break;

case 141:
this.state = 66;
if ((step21 > 0 && _i2 <= limit21) || (step21 < 0 && _i2 >= limit21)) this.state = 16;
if (true) break;

case 142:
this.state = 141;
_i2 = ((int)(_i2 + 0 + step21)) ;
if (true) break;

case 16:
this.state = 17;
_fle = BA.ObjectToString(_intents.Get(_i2));
_auri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_auri.setObject((Uri) parent.mostCurrent.commonCode._parseuri(parent.processBA,BA.ObjectToString(_intents.Get(_i2))));
if (true) break;

case 17:
this.state = 20;
// The cancel flag is checked once per item, before its MIME type is read. Files copied so far stay
// in theFiles and are still sent to main.
if (uk.evnotia.zoeticpro.starter._cancelled) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// CallSubNew2 runs at once, before the loop is left.
Common.CallSubNew2(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"fixScreenOrientation",(Object)(Common.False));
//leave the loop
this.state = 66;
if (true) break;

case 20:
this.state = 21;
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(parent.processBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_mimetype = _jo.RunMethod("getType",new Object[]{_auri.getObject()});
_inline = new anywheresoftware.b4j.object.JavaObject();
_inline.setObject((starter.getObject()));
_ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
 if (true) break;

case 21:
this.state = 26;
// A null MIME type, or one with no known extension, comes back as the text "null"; it becomes ""
// so it fails the supported-extension check.
if (_ext.equals("null")) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 26;
_ext = "";
 if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 62;
if (parent.mostCurrent.progressHelper._issupportedimage(parent.processBA,_ext)) { 
this.state = 29;
}else {
this.state = 51;
}if (true) break;

case 29:
this.state = 30;
_anextandpath = new b4a.example.getpathfromcontentresultasync._extandpath();
_anextandpath.Initialize();
_anextandpath.ext = _ext;
_anextandpath.path = uk.evnotia.zoeticpro.starter._basedir+"/receivedimages";
uk.evnotia.zoeticpro.starter._pathresolver._initialize(parent.processBA);
// Suspends until pathResolver raises "complete"; execution resumes at 143 with the copied file's
// folder and name in result[0]. A null result means nothing was copied, and the item is counted as
// ignored.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", parent.processBA, this, (Object)(uk.evnotia.zoeticpro.starter._pathresolver._getpfcra(_fle,_anextandpath,"")));
this.state = 143;
return;
case 143:
this.state = 30;
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename) result[0];
if (true) break;

case 30:
this.state = 49;
if ((_adf== null)) { 
this.state = 32;
}else {
this.state = 48;
}if (true) break;

case 32:
this.state = 33;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 33:
//the list of unknown extensions is kept short
this.state = 46;
// The limit is checked before appending, so the list can pass 20 characters once. For example,
// "jpeg,heic,webp,tiff" has 19 characters and still takes one more entry.
if ((_apir.unknownExt.length()<20)) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 45;
if (!_apir.unknownExt.equals("")) { 
this.state = 38;
}else {
this.state = 44;
}if (true) break;

case 38:
this.state = 39;
if (true) break;

case 39:
this.state = 42;
// An extension already contained in the list is not added again.
if ((_apir.unknownExt.indexOf(_ext)==-1)) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_apir.unknownExt = _apir.unknownExt+","+_ext;
 if (true) break;

case 42:
this.state = 45;
 if (true) break;

case 44:
this.state = 45;
_apir.unknownExt = _ext;
 if (true) break;

case 45:
this.state = 46;
 if (true) break;

case 46:
this.state = 49;
parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext3: "+_ext);
 if (true) break;

case 48:
this.state = 49;
_apir.theFiles.Add((Object)(_adf));
 if (true) break;

case 49:
this.state = 62;
 if (true) break;

case 51:
this.state = 52;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 52:
this.state = 61;
// In this branch the extension is appended even when it is already listed or is empty.
if ((_apir.unknownExt.length()<20)) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 60;
if (!_apir.unknownExt.equals("")) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 60;
_apir.unknownExt = _apir.unknownExt+",";
 if (true) break;

case 60:
this.state = 61;
_apir.unknownExt = _apir.unknownExt+_ext;
 if (true) break;

case 61:
this.state = 62;
parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext1: "+_ext);
 if (true) break;

case 62:
this.state = 65;
// Guards the division below against an empty list.
if ((_intents.getSize()!=0)) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
// Progress is the share of items already finished. For example, item index 1 of 4 gives 1*100/4 =
// 25 percent.
parent.mostCurrent.progressHelper._updateprogressstatus(parent.processBA,uk.evnotia.zoeticpro.starter._translations._getresourcestring("retrieving_images"),(int) ((double) (_i2*100)/(double)_intents.getSize()));
 if (true) break;

case 65:
this.state = 142;
// Sleep(0) yields between items, so the progress text can be drawn and a change to the cancel flag
// can be seen.
Common.Sleep(parent.processBA,this,(int) (0));
this.state = 144;
return;
case 144:
this.state = 142;
if (true) break;

case 66:
this.state = 67;
// Sends the result and returns directly, so the common ending at 139 does not send
// "IntentProcessed" to main a second time. Both a finished loop and a cancel end here.
Common.CallSubDelayed2(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"IntentProcessed",(Object)(_apir));
return;

case 67:
this.state = 118;
 if (true) break;

case 69:
this.state = 70;
_uristring = _intent1.GetData();
 if (true) break;

case 70:
this.state = 117;
if (_uristring!= null && _uristring.startsWith(BA.ObjectToString("content"))) { 
this.state = 72;
}else {
this.state = 74;
}if (true) break;

case 72:
this.state = 73;
_starting = new anywheresoftware.b4a.objects.IntentWrapper();
_starting = _intent1;
_fle = _starting.GetData();
 if (true) break;

case 74:
this.state = 73;
_in = new anywheresoftware.b4j.object.JavaObject();
_in.setObject(_intent1.getObject());
_fle = BA.ObjectToString(_in.RunMethod("getParcelableExtra",new Object[]{(Object)("android.intent.extra.STREAM")}));
 if (true) break;

case 73:
this.state = 75;
// Marks the result as coming from a single shared item.
_apir.debugIndicator = "A single";
_auri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_auri.setObject((Uri) parent.mostCurrent.commonCode._parseuri(parent.processBA,_fle));
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(parent.processBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_mimetype = _jo.RunMethod("getType",new Object[]{_auri.getObject()});
_inline = new anywheresoftware.b4j.object.JavaObject();
_inline.setObject((starter.getObject()));
_ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
 if (true) break;

case 75:
this.state = 80;
if (_ext.equals("null")) { 
this.state = 77;
}if (true) break;

case 77:
this.state = 80;
_ext = "";
 if (true) break;

case 80:
this.state = 81;
if (true) break;

case 81:
this.state = 116;
if (parent.mostCurrent.progressHelper._issupportedimage(parent.processBA,_ext)) { 
this.state = 83;
}else {
this.state = 105;
}if (true) break;

case 83:
this.state = 84;
_anextandpath = new b4a.example.getpathfromcontentresultasync._extandpath();
_anextandpath.Initialize();
_anextandpath.ext = _ext;
_anextandpath.path = uk.evnotia.zoeticpro.starter._basedir+"/receivedimages";
uk.evnotia.zoeticpro.starter._pathresolver._initialize(parent.processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", parent.processBA, this, (Object)(uk.evnotia.zoeticpro.starter._pathresolver._getpfcra(_fle,_anextandpath,"")));
this.state = 145;
return;
case 145:
this.state = 84;
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename) result[0];
if (true) break;

case 84:
this.state = 103;
if ((_adf== null)) { 
this.state = 86;
}else {
this.state = 102;
}if (true) break;

case 86:
this.state = 87;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 87:
this.state = 100;
if ((_apir.unknownExt.length()<20)) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
if (true) break;

case 90:
this.state = 99;
if (!_apir.unknownExt.equals("")) { 
this.state = 92;
}else {
this.state = 98;
}if (true) break;

case 92:
this.state = 93;
if (true) break;

case 93:
this.state = 96;
if ((_apir.unknownExt.indexOf(_ext)==-1)) { 
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
_apir.unknownExt = _apir.unknownExt+","+_ext;
 if (true) break;

case 96:
this.state = 99;
 if (true) break;

case 98:
this.state = 99;
_apir.unknownExt = _ext;
 if (true) break;

case 99:
this.state = 100;
 if (true) break;

case 100:
this.state = 103;
parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext3: "+_ext);
 if (true) break;

case 102:
this.state = 103;
_apir.theFiles.Add((Object)(_adf));
 if (true) break;

case 103:
this.state = 116;
 if (true) break;

case 105:
this.state = 106;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 106:
this.state = 115;
if ((_apir.unknownExt.length()<20)) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
if (true) break;

case 109:
this.state = 114;
if (!_apir.unknownExt.equals("")) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 114;
_apir.unknownExt = _apir.unknownExt+",";
 if (true) break;

case 114:
this.state = 115;
_apir.unknownExt = _apir.unknownExt+_ext;
 if (true) break;

case 115:
this.state = 116;
parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext1: "+_ext);
 if (true) break;

case 116:
this.state = 117;
 if (true) break;

case 117:
this.state = 118;
 if (true) break;

case 118:
this.state = 139;
 if (true) break;

case 120:
this.state = 121;
_apir.debugIndicator = "A single";
_auri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_auri.setObject((Uri) parent.mostCurrent.commonCode._parseuri(parent.processBA,_intent1.GetData()));
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(parent.processBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_mimetype = _jo.RunMethod("getType",new Object[]{_auri.getObject()});
_inline = new anywheresoftware.b4j.object.JavaObject();
_inline.setObject((starter.getObject()));
_ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
 if (true) break;

case 121:
this.state = 126;
if (_ext.equals("null")) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 126;
_ext = "";
 if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
this.state = 138;
if (parent.mostCurrent.progressHelper._issupportedimage(parent.processBA,_ext)) { 
this.state = 129;
}else {
this.state = 137;
}if (true) break;

case 129:
this.state = 130;
_anextandpath = new b4a.example.getpathfromcontentresultasync._extandpath();
_anextandpath.Initialize();
_anextandpath.ext = _ext;
_anextandpath.path = uk.evnotia.zoeticpro.starter._basedir+"/receivedimages";
_s = _intent1.GetData();
uk.evnotia.zoeticpro.starter._pathresolver._initialize(parent.processBA);
// The URI text from the intent data is passed here, not a STREAM extra.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", parent.processBA, this, (Object)(uk.evnotia.zoeticpro.starter._pathresolver._getpfcra(_s,_anextandpath,"")));
this.state = 146;
return;
case 146:
this.state = 130;
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename) result[0];
if (true) break;

case 130:
this.state = 135;
if ((_adf== null)) { 
this.state = 132;
}else {
this.state = 134;
}if (true) break;

case 132:
this.state = 135;
_apir.ignored = (int) ((_apir.ignored)+1);
parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext2: "+_ext);
 if (true) break;

case 134:
this.state = 135;
_apir.theFiles.Add((Object)(_adf));
 if (true) break;

case 135:
this.state = 138;
 if (true) break;

case 137:
this.state = 138;
_apir.ignored = (int) ((_apir.ignored)+1);
parent.mostCurrent.commonCode._logmessage(parent.processBA,"Warning:ignored ext: "+_ext);
 if (true) break;

case 138:
this.state = 139;
 if (true) break;

case 139:
this.state = -1;
// Sends the result for the single-item paths; the multiple-item path has already returned at 381.
Common.CallSubDelayed2(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"IntentProcessed",(Object)(_apir));
 if (true) break;
}
}
}
}
// Copies an imported project's files into baseDir/projectName, reporting progress, then clears the source folder.
public static class ResumableSub_moveProjectFiles extends BA.ResumableSub {
public ResumableSub_moveProjectFiles(uk.evnotia.zoeticpro.starter parent,String _curpath,String _projectname) {
this.parent = parent;
this._curpath = _curpath;
this._projectname = _projectname;
}
uk.evnotia.zoeticpro.starter parent;
String _curpath;
String _projectname;
List _files = null;
String _ext = "";
float _percent = 0f;
int _cnt = 0;
boolean _allok = false;
int _numfiles = 0;
BA.IterableList group7;
int index7;
int groupLen7;
Object _f = null;
List _images = null;
BA.IterableList group25;
int index25;
int groupLen25;
Object _img = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
ccz._updateprogressstatus(processBA,_translations._getresourcestring("importing"),(int) (-1));
_files = new List();
_files = Common.File.ListFiles(_curpath);
_ext = "";
Common.File.MakeDir(parent._basedir,_projectname);
Common.File.MakeDir(parent._basedir+"/"+_projectname,"images");
_percent = 0f;
_cnt = 0;
_allok = Common.True;
_numfiles = _files.getSize();
if (true) break;

case 1:
//for
this.state = 37;
group7 = _files;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 38;
if (true) break;

case 3:
this.state = 4;
// Percent is computed before the counter advances, so the first file reports 0 and the last of 11
// files reports 100*10/10 = 100.
_percent = (float) (100*_cnt/(double)(_numfiles-1));
_cnt = (int) (_cnt+1);
if (true) break;

case 4:
//if
this.state = 7;
// Progress is only pushed on every tenth file; Sleep(0) then yields so the UI can show it before
// copying continues.
if (_cnt%10==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
ccz._updateprogressstatus(processBA,_translations._getresourcestring("importing"),(int) (_percent));
Common.Sleep(processBA,this,(int) (0));
this.state = 40;
return;
case 40:
this.state = 7;
;
 if (true) break;

case 7:
this.state = 8;
_ext = commoncode._getfileextension(processBA,BA.ObjectToString(_f));
if (true) break;

case 8:
//if
this.state = 36;
// The checks run in this order, so thumb.jpg, composite.jpg and compcrop.jpg go to the project
// root and never reach the plain jpg branch.
if (_ext.equals("prj")) { 
this.state = 10;
}else if(_ext.equals("fix")) { 
this.state = 12;
}else if(_ext.equals("pts") || _f.equals("thumb.jpg") || _f.equals("composite.jpg") || _f.equals("compcrop.jpg")) { 
this.state = 14;
}else if(_ext.equals("jpg")) { 
this.state = 16;
}else if(_ext.equals("") && _f.equals("images")) { 
this.state = 18;
}else {
this.state = 35;
}if (true) break;

case 10:
this.state = 36;
// The project file is renamed to the project name and placed in baseDir itself, beside the project
// folder rather than inside it.
Common.File.Copy(_curpath,BA.ObjectToString(_f),parent._basedir,_projectname+".prj");
if (true) break;

case 12:
this.state = 36;
// Fix files are skipped; continue jumps to state 36, which still yields and advances the outer
// index.
if (true) continue;
if (true) break;

case 14:
this.state = 36;
Common.File.Copy(_curpath,BA.ObjectToString(_f),parent._basedir+"/"+_projectname,BA.ObjectToString(_f));
if (true) break;

case 16:
this.state = 36;
Common.File.Copy(_curpath,BA.ObjectToString(_f),parent._basedir+"/"+_projectname+"/images",BA.ObjectToString(_f));
if (true) break;

case 18:
this.state = 19;
_images = new List();
_images = Common.File.ListFiles(Common.File.Combine(_curpath,"images"));
// The total grows by the images count, but the percent is only recomputed in the outer loop, so
// images-folder entries report the value last computed there.
_numfiles = (int) (_numfiles+_images.getSize());
if (true) break;

case 19:
//for
this.state = 33;
group25 = _images;
index25 = 0;
groupLen25 = group25.getSize();
this.state = 41;
if (true) break;

case 21:
this.state = 22;
_cnt = (int) (_cnt+1);
if (true) break;

case 22:
//if
this.state = 25;
if (_cnt%10==0) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
ccz._updateprogressstatus(processBA,_translations._getresourcestring("importing"),(int) (_percent));
Common.Sleep(processBA,this,(int) (0));
this.state = 43;
return;
case 43:
this.state = 25;
;
 if (true) break;

case 25:
//if
this.state = 32;
// The thumbs entry is skipped without a warning and does not clear _allok.
if (_img.equals("thumbs")) { 
this.state = 27;
}else if (commoncode._getfileextension(processBA,BA.ObjectToString(_img)).equals("jpg")) { 
this.state = 29;
}else {
this.state = 31;
}
if (true) break;

case 27:
this.state = 32;
// State 32 leads to 42, so skipping still advances the images index.
if (true) continue;
if (true) break;

case 29:
this.state = 32;
Common.File.Copy(Common.File.Combine(_curpath,"images"),BA.ObjectToString(_img),parent._basedir+"/"+_projectname+"/images",BA.ObjectToString(_img));
if (true) break;

case 31:
this.state = 32;
commoncode._logmessage(processBA,"Warning:unknown file in import (images folder): "+BA.ObjectToString(_img));
// An unknown file only clears _allok; the import carries on with the remaining files.
_allok = Common.False;
if (true) break;

case 32:
this.state = 42;
;
 if (true) break;

case 33:
this.state = 36;
 if (true) break;

case 35:
this.state = 36;
commoncode._logmessage(processBA,"Warning:unknown file in import: "+BA.ObjectToString(_f));
_allok = Common.False;
 if (true) break;

case 36:
this.state = 39;
;
// Yielding after every top-level entry keeps the message loop responsive during long imports.
Common.Sleep(processBA,this,(int) (0));
this.state = 44;
return;
case 44:
this.state = 39;
;
 if (true) break;

case 37:
this.state = -1;
;
// The source folder is cleared even when _allok is false, so skipped and unknown files are not
// kept.
commoncode._clearfolder(processBA,_curpath,Common.True);
ccz.notifyFinished(processBA);
if (true) {
// Returns true only if no unknown file was met in either loop.
Common.ReturnFromResumableSub(this,_allok);return;};
if (true) break;

case 38:
this.state = 37;
if (index7 < groupLen7) {
this.state = 3;
_f = group7.Get(index7);}
if (true) break;

case 39:
this.state = 38;
index7++;
if (true) break;

case 41:
this.state = 33;
if (index25 < groupLen25) {
this.state = 21;
_img = group25.Get(index25);}
if (true) break;

case 42:
this.state = 41;
index25++;
if (true) break;
}
}
}
}
// Waits two seconds, then exits the application.
public static class ResumableSub_pauseAndExitApp extends BA.ResumableSub {
public ResumableSub_pauseAndExitApp(uk.evnotia.zoeticpro.starter parent) {
this.parent = parent;
}
uk.evnotia.zoeticpro.starter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
case 0:
this.state = -1;
// The wait lasts 2000 ms (two seconds) before the app exits.
Common.Sleep(processBA,this,(int) (2000));
this.state = 1;
return;
case 1:
this.state = -1;
Common.ExitApplication();
if (true) break;
}
}
}
}
// Stores the output file for an extra video in the project status and opens AnimateSettings unless cancelled.
public static class ResumableSub_makeExtraVideo extends BA.ResumableSub {
public ResumableSub_makeExtraVideo(uk.evnotia.zoeticpro.starter parent,String _typ,String _filename) {
this.parent = parent;
this._typ = _typ;
this._filename = _filename;
}
uk.evnotia.zoeticpro.starter parent;
String _typ;
String _filename;
getpathfromcontentresultasync._dirandfilename _adf = null;
getpathfromcontentresultasync._dirandfilename _adirfn = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
_adf = new getpathfromcontentresultasync._dirandfilename();
_adf.Dir /*String*/  = parent._outputfolder;
_adf.Filename /*String*/  = _filename;
// The extra-video settings are stored even when the run was cancelled.
parent._projectstatus.theExtraVideoSettings.fn /*_dirandfilename*/  = _adf;
parent._projectstatus.theExtraVideoSettings.typ /*String*/  = _typ;
if (true) break;

case 1:
//if
this.state = 8;
if (anywheresoftware.b4a.keywords.Common.Not(parent._cancelled)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_adirfn = new getpathfromcontentresultasync._dirandfilename();
if (true) break;

case 4:
//if
this.state = 7;
if (_typ.equals("comp")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_adirfn.Dir /*String*/  = parent._outputfolder;
_adirfn.Filename /*String*/  = _filename;
if (true) break;

case 7:
this.state = 8;
;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("AnimateSettings"));
 if (true) break;

case 8:
this.state = -1;
;
if (true) {
// Returns true whether or not AnimateSettings was started.
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
if (true) break;
}
}
}
}

	public static class _fixparas {
		public boolean IsInitialized;
		public bitmapfunctions._pointf rotationPoint;
		public bitmapfunctions._pointf scale;
		public float angle;
		public bitmapfunctions._pointf newPoint;
		public bitmapfunctions._pointf offset;
		public float gScale;
		public bitmapfunctions._pointf[] marks;

		/**
		 * marks starts as a zero-length array, so the loop below never runs. Code that needs marks
		 * must assign a new array.
		 */
		public void Initialize() {
			IsInitialized = true;
			rotationPoint = new bitmapfunctions._pointf();
			scale = new bitmapfunctions._pointf();
			angle = (float) (0);
			newPoint = new bitmapfunctions._pointf();
			offset = new bitmapfunctions._pointf();
			gScale = (float) (0);
			marks = new bitmapfunctions._pointf[0];
			{
				int node = marks.length;
				for (int i = 0; i < node; i++) {
					marks[i] = new bitmapfunctions._pointf();
				}
			}
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Resumable state machine. Each case sets the next state before acting, continue runs the next
	 * case at once, and break leaves resume until Sleep calls back or the result has been
	 * returned. Errors found while reading clear _allok but reading carries on. Only a missing or
	 * unusable .prj or a failed conversion returns false early.
	 */
	public static class ResumableSub_loadProject extends BA.ResumableSub {
public ResumableSub_loadProject(uk.evnotia.zoeticpro.starter parent,String _projectname) {
this.parent = parent;
this._projectname = _projectname;
}
		File.TextReaderWrapper _textreader1 = null;
		String _aline = "";
		String _projver = "";
		float _ver = 0f;
		float _version = 0f;
		String[] _parts = null;
		boolean _allok = false;
		boolean _maxnoimagesreached = false;
		boolean _imagemissing = false;
		String _cropvalues = "";
		bitmapfunctions._point _apt = null;
		starter._imagemeta _animagemeta = null;
		starter._fixparas _afixparas = null;
		getpathfromcontentresultasync._dirandfilename _adirandfilename = null;
		bitmapfunctions._pointf[] _corners = null;
		starter parent;
		String _projectname;

		// Reads the project's settings lines, then the image list that follows "Images:".
		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								break;

							case 0:
								this.state = 1;
								_initproject();
								parent._processstage = 0;
								parent.mostCurrent.progressHelper._openproject(processBA, _projectname);
								continue;

							case 1:
								this.state = 4;
								// A leftover .prj.tmp only produces a warning. The .prj itself is
								// still what gets read.
								if (Common.File.Exists(parent._basedir, parent._projectstatus.nameL + ".prj.tmp")) {
									this.state = 3;
								}
								continue;

							case 3:
								this.state = 4;
								parent.mostCurrent.commonCode._logmessage(processBA, "Warning: tmp file found: " + parent._projectstatus.nameL + ".prj.tmp - ignoring it");
								continue;

							case 4:
								this.state = 11;
								// With no .prj the backup is tried, and if that fails the load
								// returns false.
								if (Common.Not(Common.File.Exists(parent._basedir, parent._projectstatus.nameL + ".prj"))) {
									this.state = 6;
								}
								continue;

							case 6:
								this.state = 7;
								parent.mostCurrent.commonCode._logmessage(processBA, "ERROR: 2277 - " + parent._projectstatus.nameL + ".prj");
								continue;

							case 7:
								this.state = 10;
								if (!_usebackup()) {
									this.state = 9;
								}
								continue;

							case 9:
								this.state = 10;
								parent.mostCurrent.commonCode._logmessage(processBA, "ERROR: 2282 - failed to use backup");
								Common.ReturnFromResumableSub(this, false);
								break;

							case 10:
								this.state = 11;
								continue;

							case 11:
								this.state = 24;
								// A .prj under 30 bytes is treated as unusable and replaced from
								// the backup. The size is checked again afterwards, so a backup
								// also under 30 bytes returns false with error 2281.
								if (Common.File.Size(parent._basedir, parent._projectstatus.nameL + ".prj") < 30L) {
									this.state = 13;
								}
								continue;

							case 13:
								this.state = 14;
								parent.mostCurrent.commonCode._logmessage(processBA, "ERROR: 2278 - attempting to use backup");
								continue;

							case 14:
								this.state = 23;
								if (!_usebackup()) {
									this.state = 16;
									continue;
								}
								this.state = 18;
								continue;

							case 16:
								this.state = 23;
								Common.ReturnFromResumableSub(this, false);
								break;

							case 18:
								this.state = 19;
								continue;

							case 19:
								this.state = 22;
								if (Common.File.Size(parent._basedir, parent._projectstatus.nameL + ".prj") < 30L) {
									this.state = 21;
								}
								continue;

							case 21:
								this.state = 22;
								parent.mostCurrent.commonCode._logmessage(processBA, "ERROR: 2281 - failed to use backup");
								Common.ReturnFromResumableSub(this, false);
								break;

							case 22:
								this.state = 23;
								continue;

							case 23:
								this.state = 24;
								continue;

							case 24:
								this.state = 25;
								parent.mostCurrent.progressHelper._updateprogressstatus(processBA, parent._translations._getresourcestring("loading_project"), -1);
								_textreader1 = new File.TextReaderWrapper();
								_textreader1.Initialize(Common.File.OpenInput(parent._basedir, parent._projectstatus.nameL + ".prj").getObject());
								_aline = "";
								// The first line holds the format version as key=value.
								_projver = _textreader1.ReadLine();
								_ver = 0f;
								continue;

							case 25:
								// catchState 29 makes a parse failure in 27 continue at 29 instead
								// of propagating.
								this.state = 30;
								this.catchState = 29;
								this.state = 27;
								continue;

							case 27:
								this.state = 30;
								this.catchState = 29;
								// Parses everything after the first "=", so "version=0.95" gives
								// 0.95. With no "=", indexOf gives -1 and the whole line is
								// parsed. A failure jumps to 29 and leaves _ver at 0.
								_ver = (float) Double.parseDouble(_projver.substring(_projver.indexOf("=") + 1));
								continue;

							case 29:
								this.state = 30;
								this.catchState = 0;
								parent.mostCurrent.commonCode._logmessage(processBA, "error: 2502");
								continue;

							case 30:
								this.state = 31;
								this.catchState = 0;
								// _version keeps the header version for the 0.569 conversion check
								// and the 1.1 composite check. _ver is what the image-line parser
								// compares against.
								_version = _ver;
								continue;

							case 31:
								this.state = 40;
								// Files older than 0.569 are converted in place and reopened, and
								// a failed conversion returns false. This includes files whose
								// version line failed to parse, since they read as 0.
								if (_version < 0.569) {
									this.state = 33;
								}
								continue;

							case 33:
								this.state = 34;
								// Closed before conversion. Case 36 reopens the .prj and consumes
								// its version line again, so reading resumes at the first setting.
								_textreader1.Close();
								continue;

							case 34:
								this.state = 39;
								if (_convertoldproject(_projectname.toLowerCase())) {
									this.state = 36;
									continue;
								}
								this.state = 38;
								continue;

							case 36:
								this.state = 39;
								_textreader1.Initialize(Common.File.OpenInput(parent._basedir, parent._projectstatus.nameL + ".prj").getObject());
								_projver = _textreader1.ReadLine();
								continue;

							case 38:
								this.state = 39;
								Common.ReturnFromResumableSub(this, false);
								break;

							case 39:
								this.state = 40;
								continue;

							case 40:
								this.state = 41;
								_parts = new String[0];
								Arrays.fill(_parts, "");
								_allok = true;
								_maxnoimagesreached = false;
								_aline = _textreader1.ReadLine();
								_createfolders(_projectname);
								// targetImage.Dir is fixed to imagesDir here, so the
								// targetimagefilename setting only supplies the file name.
								parent._projectstatus.targetImage.Dir = parent._projectstatus.imagesDir;
								_imagemissing = false;
								continue;

							case 41:
								this.state = 226;
								if (_aline != null) {
									this.state = 43;
								}
								continue;

							case 43:
								this.state = 44;
								parent.mostCurrent.progressHelper._updateprogressstatus(processBA, parent._translations._getresourcestring("loading_project"), -1);
								// Yield so the progress status can be shown
								Common.Sleep(processBA, this, 0);
								// Sleep resumes in state 351, which goes on to 44 with the same
								// _aline.
								this.state = 351;
								break;

							case 44:
								this.state = 49;
								// The "Images:" line is not consumed here. Case 238 tests _aline
								// again to enter the image section.
								if (_aline.equals("Images:")) {
									this.state = 46;
								}
								continue;

							case 46:
								this.state = 49;
								this.state = 226;
								continue;

							case 49:
								this.state = 50;
								_parts = new String[0];
								Arrays.fill(_parts, "");
								continue;

							case 50:
								this.state = 225;
								if (Common.Not(_aline == null)) {
									this.state = 52;
								}
								continue;

							case 52:
								this.state = 53;
								// A line with no "=" or more than one splits into a count other
								// than 2 and is skipped without a message. For example,
								// "filter=a=b" gives three parts and is ignored.
								_parts = Common.Regex.Split("=", _aline);
								continue;

							case 53:
								this.state = 224;
								if (_parts.length == 2) {
									this.state = 55;
								}
								continue;

							case 55:
								this.state = 56;
								continue;

							case 56:
								this.state = 223;
								// Keys match case-insensitively. The index returned is the key's
								// position in this list, so a new key must be appended here and
								// given a matching case below, because inserting one shifts every
								// later index. "ascending" and "pauses" are accepted and ignored,
								// and unknown keys only produce a warning.
								switch (BA.switchObjectToInt(_parts[0].toLowerCase(), "fps", "friendlyname", "backgroundcolour", "intermediates", "outputfolder", "crop", "cropvideo", "markercolour", "orderbydate", "ascending", "maintainview", "compglobaloffset", "customcolourpt", "bps", "onlyprocfullcrop", "cropfill", "compositecomponents", "filter", "maxresolution", "maxoutputdimension", "targetimagefilename", "avpoints", "pauseatstart", "pauseatend", "subtitles", "subtitlesonlyyear", "pauses", "blankatstart", "posterborderwidth", "posternumimages", "postercanvassize", "postergaps", "postertype", "posterflowborder", "posterflowcolour", "xtype", "xfps", "xintermediates", "xnumsimultaneous", "xalpha", "xnumstepstoalpha", "xnumstepstoinvisible", "xrotate", "xplacement", "xpauseatstart", "xpauseatend", "xnumstepsatend", "xendpossweep", "xendposedge", "xfieldshape", "xendingpos", "xendingrotation", "xnumpiles", "ximagesizepercent", "xshowpile", "xpercenttimerising", "xduplicates", "xrandomise", "xendtidyness", "xbps", "xbrighten", "xstartscale", "xfilter", "xblankatstart", "xslidein")) {
									case 0:
										this.state = 58;
										continue;
									case 1:
										this.state = 60;
										continue;
									case 2:
										this.state = 66;
										continue;
									case 3:
										this.state = 68;
										continue;
									case 4:
										this.state = 70;
										continue;
									case 5:
										this.state = 80;
										continue;
									case 6:
										this.state = 88;
										continue;
									case 7:
										this.state = 90;
										continue;
									case 8:
										this.state = 92;
										continue;
									case 9:
										this.state = 94;
										continue;
									case 10:
										this.state = 96;
										continue;
									case 11:
										this.state = 98;
										continue;
									case 12:
										this.state = 100;
										continue;
									case 13:
										this.state = 102;
										continue;
									case 14:
										this.state = 104;
										continue;
									case 15:
										this.state = 106;
										continue;
									case 16:
										this.state = 108;
										continue;
									case 17:
										this.state = 110;
										continue;
									case 18:
										this.state = 112;
										continue;
									case 19:
										this.state = 114;
										continue;
									case 20:
										this.state = 116;
										continue;
									case 21:
										this.state = 118;
										continue;
									case 22:
										this.state = 120;
										continue;
									case 23:
										this.state = 122;
										continue;
									case 24:
										this.state = 124;
										continue;
									case 25:
										this.state = 136;
										continue;
									case 26:
										this.state = 138;
										continue;
									case 27:
										this.state = 140;
										continue;
									case 28:
										this.state = 142;
										continue;
									case 29:
										this.state = 144;
										continue;
									case 30:
										this.state = 146;
										continue;
									case 31:
										this.state = 148;
										continue;
									case 32:
										this.state = 156;
										continue;
									case 33:
										this.state = 158;
										continue;
									case 34:
										this.state = 160;
										continue;
									case 35:
										this.state = 162;
										continue;
									case 36:
										this.state = 164;
										continue;
									case 37:
										this.state = 166;
										continue;
									case 38:
										this.state = 168;
										continue;
									case 39:
										this.state = 170;
										continue;
									case 40:
										this.state = 172;
										continue;
									case 41:
										this.state = 174;
										continue;
									case 42:
										this.state = 176;
										continue;
									case 43:
										this.state = 178;
										continue;
									case 44:
										this.state = 180;
										continue;
									case 45:
										this.state = 182;
										continue;
									case 46:
										this.state = 184;
										continue;
									case 47:
										this.state = 186;
										continue;
									case 48:
										this.state = 188;
										continue;
									case 49:
										this.state = 190;
										continue;
									case 50:
										this.state = 192;
										continue;
									case 51:
										this.state = 194;
										continue;
									case 52:
										this.state = 196;
										continue;
									case 53:
										this.state = 198;
										continue;
									case 54:
										this.state = 200;
										continue;
									case 55:
										this.state = 202;
										continue;
									case 56:
										this.state = 204;
										continue;
									case 57:
										this.state = 206;
										continue;
									case 58:
										this.state = 208;
										continue;
									case 59:
										this.state = 210;
										continue;
									case 60:
										this.state = 212;
										continue;
									case 61:
										this.state = 214;
										continue;
									case 62:
										this.state = 216;
										continue;
									case 63:
										this.state = 218;
										continue;
									case 64:
										this.state = 220;
										continue;
									default:
										this.state = 222;
										continue;
								}

							case 58:
								this.state = 223;
								// Numbers parse as double and then truncate toward zero, so "25.9"
								// gives 25. A malformed number in any setting other than crop is
								// not caught: catchState is 0 here, so the exception leaves
								// resume.
								parent._projectstatus.FPS = (int) Double.parseDouble(_parts[1]);
								continue;

							case 60:
								this.state = 61;
								// The friendly name is applied first. If the name passed in then
								// differs from projectStatus.nameL, _allok is cleared but loading
								// continues.
								parent.mostCurrent.progressHelper._openproject(processBA, _parts[1]);
								continue;

							case 61:
								this.state = 64;
								if (!_projectname.toLowerCase().equals(parent._projectstatus.nameL)) {
									this.state = 63;
								}
								continue;

							case 63:
								this.state = 64;
								parent.mostCurrent.commonCode._logmessage(processBA, "Error 2418: bad friendly name: " + _projectname + ":" + parent._projectstatus.name);
								_allok = false;
								continue;

							case 64:
								this.state = 223;
								continue;

							case 66:
								this.state = 223;
								parent._projectstatus.backgroundColour = (int) Double.parseDouble(_parts[1]);
								continue;

							case 68:
								this.state = 223;
								parent._projectstatus.Intermediates = (int) Double.parseDouble(_parts[1]);
								continue;

							case 70:
								this.state = 71;
								continue;

							case 71:
								this.state = 78;
								// "0" and "1" are output types as written. Other values map by
								// suffix: ending in "Movies" gives type 1, anything else type 0.
								if (_parts[1].trim().equals("0") || _parts[1].trim().equals("1")) {
									this.state = 73;
								} else if (_parts[1].endsWith("Movies")) {
									this.state = 75;
								} else {
									this.state = 77;
								}
								continue;

							case 73:
								this.state = 78;
								parent._outputfolder = parent.mostCurrent.progressHelper._getfolderforindex(processBA, (int) Double.parseDouble(_parts[1]));
								continue;

							case 75:
								this.state = 78;
								parent._outputfolder = parent.mostCurrent.progressHelper._getfolderforindex(processBA, 1);
								continue;

							case 77:
								this.state = 78;
								parent._outputfolder = parent.mostCurrent.progressHelper._getfolderforindex(processBA, 0);
								continue;

							case 78:
								this.state = 223;
								continue;

							case 80:
								this.state = 81;
								_cropvalues = _parts[1];
								// Crop is stored as left;bottom;right;top. Fewer than four parts
								// or a bad number is caught via catchState 85 and resets the crop,
								// so a bad crop never stops the load.
								_parts = Common.Regex.Split(";", _cropvalues);
								continue;

							case 81:
								this.state = 86;
								this.catchState = 85;
								this.state = 83;
								continue;

							case 83:
								this.state = 86;
								this.catchState = 85;
								parent._projectstatus.crop.left = (float) Double.parseDouble(_parts[0]);
								parent._projectstatus.crop.bottom = (float) Double.parseDouble(_parts[1]);
								parent._projectstatus.crop.right = (float) Double.parseDouble(_parts[2]);
								parent._projectstatus.crop.top = (float) Double.parseDouble(_parts[3]);
								continue;

							case 85:
								this.state = 86;
								this.catchState = 0;
								// LastException is the one stored by the catch handler at the end
								// of resume.
								parent.mostCurrent.commonCode._logmessage(processBA, "Error 35891: Crop format: " + BA.ObjectToString(Common.LastException(processBA)));
								_initcrop();
								continue;

							case 86:
								this.state = 223;
								this.catchState = 0;
								continue;

							case 88:
								this.state = 223;
								parent._projectstatus.cropVideo = _parts[1].equals("true");
								continue;

							case 90:
								this.state = 223;
								parent._projectstatus.markerCol = (int) Double.parseDouble(_parts[1]);
								continue;

							case 92:
								this.state = 223;
								parent._projectstatus.orderByDate = _parts[1].equals("true");
								continue;

							case 94:
								this.state = 223;
								continue;

							case 96:
								this.state = 223;
								parent._projectstatus.MaintainView = _parts[1].equals("true");
								continue;

							case 98:
								this.state = 223;
								// Only the first two values are used, as left and bottom.
								_parts = Common.Regex.Split(";", _parts[1]);
								parent._projectstatus.compGlobalBox.left = (float) Double.parseDouble(_parts[0]);
								parent._projectstatus.compGlobalBox.bottom = (float) Double.parseDouble(_parts[1]);
								continue;

							case 100:
								this.state = 223;
								_parts = Common.Regex.Split(";", _parts[1]);
								_apt = parent.mostCurrent.commonCode._makepoint(processBA, (int) Double.parseDouble(_parts[0]), (int) Double.parseDouble(_parts[1]));
								parent._projectstatus.customColourPt = _apt;
								continue;

							case 102:
								this.state = 223;
								parent._projectstatus.bps = (int) Double.parseDouble(_parts[1]);
								continue;

							case 104:
								this.state = 223;
								parent._projectstatus.onlyProcFullCrop = _parts[1].equals("true");
								continue;

							case 106:
								this.state = 223;
								parent._projectstatus.CropFill = _parts[1];
								continue;

							case 108:
								this.state = 223;
								parent._projectstatus.compositeComponents = _parts[1];
								continue;

							case 110:
								this.state = 223;
								parent._projectstatus.filter = _parts[1];
								continue;

							case 112:
								this.state = 223;
								parent._projectstatus.MaxResolution = (int) Double.parseDouble(_parts[1]);
								parent._maxresolution = (int) Double.parseDouble(_parts[1]);
								continue;

							case 114:
								this.state = 223;
								parent._projectstatus.maxOutputDimension = (int) Double.parseDouble(_parts[1]);
								continue;

							case 116:
								this.state = 223;
								parent._projectstatus.targetImage.Filename = _parts[1];
								continue;

							case 118:
								this.state = 223;
								parent._projectstatus.avPoints = _parts[1].equals("true");
								continue;

							case 120:
								this.state = 223;
								parent._projectstatus.pauseAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 122:
								this.state = 223;
								parent._projectstatus.pauseAtEnd = (int) Double.parseDouble(_parts[1]);
								continue;

							case 124:
								this.state = 125;
								continue;

							case 125:
								this.state = 134;
								// Numeric subtitle codes map 0 to none, 1 to external and 2 to
								// burn. Any other value is stored unchanged.
								if (_parts[1].equals("0")) {
									this.state = 127;
								} else if (_parts[1].equals("2")) {
									this.state = 129;
								} else if (_parts[1].equals("1")) {
									this.state = 131;
								} else {
									this.state = 133;
								}
								continue;

							case 127:
								this.state = 134;
								parent._projectstatus.subtitles = "none";
								continue;

							case 129:
								this.state = 134;
								parent._projectstatus.subtitles = "burn";
								continue;

							case 131:
								this.state = 134;
								parent._projectstatus.subtitles = "external";
								continue;

							case 133:
								this.state = 134;
								parent._projectstatus.subtitles = _parts[1];
								continue;

							case 134:
								this.state = 223;
								continue;

							case 136:
								this.state = 223;
								parent._projectstatus.subtitlesOnlyYear = _parts[1].equals("true");
								continue;

							case 138:
								this.state = 223;
								continue;

							case 140:
								this.state = 223;
								parent._projectstatus.blankAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 142:
								this.state = 223;
								parent._projectstatus.posterBorderWidth = (int) Double.parseDouble(_parts[1]);
								continue;

							case 144:
								this.state = 223;
								parent._projectstatus.posterNumImages = (int) Double.parseDouble(_parts[1]);
								continue;

							case 146:
								this.state = 223;
								_parts = Common.Regex.Split(";", _parts[1]);
								parent._projectstatus.posterCanvasSize.x = (int) Double.parseDouble(_parts[0]);
								parent._projectstatus.posterCanvasSize.y = (int) Double.parseDouble(_parts[1]);
								continue;

							case 148:
								this.state = 149;
								continue;

							case 149:
								this.state = 154;
								// "centre" is stored as "none".
								if (_parts[1].equals("centre")) {
									this.state = 151;
								}
								continue;

							case 151:
								this.state = 154;
								_parts[1] = "none";
								continue;

							case 154:
								this.state = 223;
								parent._projectstatus.posterGaps = _parts[1];
								continue;

							case 156:
								this.state = 223;
								parent._projectstatus.posterType = _parts[1];
								continue;

							case 158:
								this.state = 223;
								parent._projectstatus.posterFlowBorder = _parts[1].equals("true");
								continue;

							case 160:
								this.state = 223;
								parent._projectstatus.posterFlowColour = (int) Double.parseDouble(_parts[1]);
								continue;

							case 162:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.typ = _parts[1];
								continue;

							case 164:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.FPS = (int) Double.parseDouble(_parts[1]);
								continue;

							case 166:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.numIntermediates = (int) Double.parseDouble(_parts[1]);
								continue;

							case 168:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.numSimultaneous = (int) Double.parseDouble(_parts[1]);
								continue;

							case 170:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.alpha = (float) Double.parseDouble(_parts[1]);
								continue;

							case 172:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.numStepsToAlpha = (int) Double.parseDouble(_parts[1]);
								continue;

							case 174:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.numStepsToInvisible = (int) Double.parseDouble(_parts[1]);
								continue;

							case 176:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.RndRotate = _parts[1];
								continue;

							case 178:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.placementType = _parts[1];
								continue;

							case 180:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.pauseAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 182:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.pauseAtEnd = (int) Double.parseDouble(_parts[1]);
								continue;

							case 184:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.numStepsAtEnd = (int) Double.parseDouble(_parts[1]);
								continue;

							case 186:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.endPosSweep = _parts[1];
								continue;

							case 188:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.endPosEdge = _parts[1];
								continue;

							case 190:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.fieldShape = _parts[1];
								continue;

							case 192:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.EndingPos = _parts[1];
								continue;

							case 194:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.EndingRotation = _parts[1];
								continue;

							case 196:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.numPiles = (int) Double.parseDouble(_parts[1]);
								continue;

							case 198:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.imageSizePercent = (int) Double.parseDouble(_parts[1]);
								continue;

							case 200:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.showPile = _parts[1].equals("true");
								continue;

							case 202:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.percentTimeRising = (int) Double.parseDouble(_parts[1]);
								continue;

							case 204:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.duplicates = (int) Double.parseDouble(_parts[1]);
								continue;

							case 206:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.randomise = _parts[1].equals("true");
								continue;

							case 208:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.endTidyness = _parts[1];
								continue;

							case 210:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.bps = (int) Double.parseDouble(_parts[1]);
								continue;

							case 212:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.brighten = _parts[1].equals("true");
								continue;

							case 214:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.startScale = (float) Double.parseDouble(_parts[1]);
								continue;

							case 216:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.filter = _parts[1];
								continue;

							case 218:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.blankAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 220:
								this.state = 223;
								parent._projectstatus.theExtraVideoSettings.slideIn = (int) Double.parseDouble(_parts[1]);
								continue;

							case 222:
								this.state = 223;
								parent.mostCurrent.commonCode._logmessage(processBA, "Warning:Unknown setting '" + _parts[0] + "' in " + parent._projectstatus.nameL + ".prj");
								continue;

							case 223:
								this.state = 224;
								continue;

							case 224:
								this.state = 225;
								continue;

							case 225:
								this.state = 41;
								_aline = _textreader1.ReadLine();
								continue;

							case 226:
								this.state = 235;
								// After the settings cropVideo is always true. If the file left it
								// false, the crop is reset and the flag is set.
								if (!parent._projectstatus.cropVideo) {
									this.state = 228;
									continue;
								}
								this.state = 230;
								continue;

							case 228:
								this.state = 235;
								_initcrop();
								parent._projectstatus.cropVideo = true;
								continue;

							case 230:
								this.state = 231;
								continue;

							case 231:
								this.state = 234;
								// A crop narrower than 5 in either direction is reset
								if ((Common.Abs(parent._projectstatus.crop.left - parent._projectstatus.crop.right) < 5.0) || (Common.Abs(parent._projectstatus.crop.top - parent._projectstatus.crop.bottom) < 5.0)) {
									// Left 100 and right 103 give a width of 3, so the crop is
									// reset even when its height is fine.
									this.state = 233;
								}
								continue;

							case 233:
								this.state = 234;
								_initcrop();
								continue;

							case 234:
								this.state = 235;
								continue;

							case 235:
								this.state = 329;
								// _aline is null here only when the file ended without an
								// "Images:" line, which is error 2298.
								if (_aline != null) {
									this.state = 237;
									continue;
								}
								this.state = 328;
								continue;

							case 237:
								this.state = 238;
								continue;

							case 238:
								this.state = 326;
								if (_aline.equals("Images:")) {
									this.state = 240;
									continue;
								}
								this.state = 325;
								continue;

							case 240:
								this.state = 241;
								// The image list always starts empty for a load.
								parent._imagelist.Initialize();
								parent._projectstatus.numImagesNeedingMarking = 0;
								_aline = _textreader1.ReadLine();
								continue;

							case 241:
								this.state = 323;
								if (_aline != null) {
									this.state = 243;
									continue;
								}
								this.state = 322;
								continue;

							case 243:
								this.state = 244;
								continue;

							case 244:
								this.state = 247;
								// ".zoeticpro/" does not contain ".zoetic/", so a path that is
								// already converted is left alone.
								if (_aline.contains(".zoetic/")) {
									this.state = 246;
								}
								continue;

							case 246:
								this.state = 247;
								// Paths of the older app's folder are moved to the pro folder
								_aline = _aline.replace(".zoetic/", ".zoeticpro/");
								continue;

							case 247:
								this.state = 317;
								if (_aline != null) {
									this.state = 249;
								}
								continue;

							case 249:
								this.state = 250;
								parent.mostCurrent.progressHelper._updateprogressstatus(processBA, parent._translations._getresourcestring("loading_project"), -1);
								// Yields once per image line so progress and the cancelled flag
								// can change between lines. It resumes via 352 into 250.
								Common.Sleep(processBA, this, 0);
								this.state = 352;
								break;

							case 250:
								this.state = 253;
								// Cancel ends the image loop at once. Images already added stay
								// until case 332 resets the project.
								if (parent._cancelled) {
									this.state = 252;
								}
								continue;

							case 252:
								this.state = 253;
								this.state = 317;
								continue;

							case 253:
								this.state = 308;
								if (_aline != null) {
									this.state = 255;
								}
								continue;

							case 255:
								this.state = 256;
								_parts = Common.Regex.Split(";", _aline);
								continue;

							case 256:
								this.state = 307;
								// Fields are 0 for the file name, 1 for date ticks and 2 for the
								// added-order position. Lines with two or fewer fields report
								// error 2293 and are skipped.
								if (_parts.length > 2) {
									this.state = 258;
									continue;
								}
								this.state = 306;
								continue;

							case 258:
								this.state = 259;
								_animagemeta = new starter._imagemeta();
								_afixparas = new starter._fixparas();
								_animagemeta.theFixParas = _afixparas;
								_adirandfilename = new getpathfromcontentresultasync._dirandfilename();
								_animagemeta.DirAndFilename = _adirandfilename;
								_animagemeta.DirAndFilename.Dir = parent._projectstatus.imagesDir;
								// The name is always joined to imagesDir, whatever directory the
								// line held.
								_animagemeta.DirAndFilename.Filename = _parts[0];
								continue;

							case 259:
								this.state = 304;
								// A missing file is only warned about. It fails the load only when
								// no image at all ends up loaded (error 22988).
								if (Common.File.Exists(_animagemeta.DirAndFilename.Dir, _animagemeta.DirAndFilename.Filename)) {
									this.state = 261;
									continue;
								}
								this.state = 303;
								continue;

							case 261:
								this.state = 262;
								_animagemeta.dateTicks = (long) Double.parseDouble(_parts[1]);
								// -1 ticks mark an undated image.
								_animagemeta.dated = _animagemeta.dateTicks != -1L;
								_animagemeta.addedOrderPos = (int) Double.parseDouble(_parts[2]);
								continue;

							case 262:
								this.state = 265;
								if (_parts.length > 3) {
									this.state = 264;
								}
								continue;

							case 264:
								this.state = 265;
								_animagemeta.userOrderPos = (int) Double.parseDouble(_parts[3]);
								// Field 3 is the user order position and field 4, when present, the use flag.
								_animagemeta.useImage = _parts.length > 4 && _parts[4].equals("true");
								continue;

							case 265:
								this.state = 287;
								// The per-image layout depends on the header version _ver. Above
								// 0.921, field 5 is the dated flag and overrides the ticks test.
								// Corners then take fields 6 to 13 as four x,y pairs.
								if (_ver > 0.921) {
									this.state = 267;
									continue;
								}
								this.state = 278;
								continue;

							case 267:
								this.state = 268;
								continue;

							case 268:
								this.state = 271;
								if (_parts.length > 5) {
									this.state = 270;
								}
								continue;

							case 270:
								this.state = 271;
								_animagemeta.dated = _parts[5].equals("true");
								continue;

							case 271:
								this.state = 276;
								if (_parts.length > 6) {
									this.state = 273;
								} else if (parent._imagelist.getSize() == 0) {
									this.state = 275;
								}
								continue;

							case 273:
								this.state = 276;
								_corners = new bitmapfunctions._pointf[4];
								{
									int d0 = _corners.length;
									for (int i0 = 0; i0 < d0; i0++) {
										_corners[i0] = new bitmapfunctions._pointf();
									}
								}
								_animagemeta.corners = _corners;
								_animagemeta.corners[0].x = (float) Double.parseDouble(_parts[6]);
								_animagemeta.corners[0].y = (float) Double.parseDouble(_parts[7]);
								_animagemeta.corners[1].x = (float) Double.parseDouble(_parts[8]);
								_animagemeta.corners[1].y = (float) Double.parseDouble(_parts[9]);
								_animagemeta.corners[2].x = (float) Double.parseDouble(_parts[10]);
								_animagemeta.corners[2].y = (float) Double.parseDouble(_parts[11]);
								_animagemeta.corners[3].x = (float) Double.parseDouble(_parts[12]);
								_animagemeta.corners[3].y = (float) Double.parseDouble(_parts[13]);
								continue;

							case 275:
								this.state = 276;
								continue;

							case 276:
								this.state = 287;
								continue;

							case 278:
								this.state = 279;
								continue;

							case 279:
								this.state = 286;
								// Up to 0.921, corners take fields 5 to 12 when present and the
								// version is above 0.86. Below 0.87, where those corners are not
								// read, composite.jpg under baseDir/_projectname is deleted for
								// each such line.
								if (_parts.length > 5 && _ver > 0.86) {
									this.state = 281;
								} else if (_ver < 0.87) {
									this.state = 283;
								} else if (parent._imagelist.getSize() == 0) {
									this.state = 285;
								}
								continue;

							case 281:
								this.state = 286;
								_corners = new bitmapfunctions._pointf[4];
								{
									int d0 = _corners.length;
									for (int i0 = 0; i0 < d0; i0++) {
										_corners[i0] = new bitmapfunctions._pointf();
									}
								}
								_animagemeta.corners = _corners;
								_animagemeta.corners[0].x = (float) Double.parseDouble(_parts[5]);
								_animagemeta.corners[0].y = (float) Double.parseDouble(_parts[6]);
								_animagemeta.corners[1].x = (float) Double.parseDouble(_parts[7]);
								_animagemeta.corners[1].y = (float) Double.parseDouble(_parts[8]);
								_animagemeta.corners[2].x = (float) Double.parseDouble(_parts[9]);
								_animagemeta.corners[2].y = (float) Double.parseDouble(_parts[10]);
								_animagemeta.corners[3].x = (float) Double.parseDouble(_parts[11]);
								_animagemeta.corners[3].y = (float) Double.parseDouble(_parts[12]);
								continue;

							case 283:
								this.state = 286;
								parent.mostCurrent.commonCode._deletefile(processBA, parent._basedir + "/" + _projectname, "composite.jpg");
								continue;

							case 285:
								this.state = 286;
								continue;

							case 286:
								this.state = 287;
								continue;

							case 287:
								this.state = 288;
								// Computed for every existing image, even one the maxImages cap
								// then drops.
								_animagemeta.points = _getimagepoints(_animagemeta, parent._projectstatus.nameL);
								continue;

							case 288:
								this.state = 301;
								// Beyond maxImages an image is dropped and only flagged, and the
								// warning is issued after the loop. With maxImages 3, the fourth
								// and later images are dropped.
								if (parent._imagelist.getSize() < parent._maximages) {
									this.state = 290;
									continue;
								}
								this.state = 300;
								continue;

							case 290:
								this.state = 291;
								parent._imagelist.Add(_animagemeta);
								continue;

							case 291:
								this.state = 298;
								// In simple mode the first image added becomes the target image,
								// overriding any targetimagefilename setting.
								if (parent._simplemode) {
									this.state = 293;
								}
								continue;

							case 293:
								this.state = 294;
								continue;

							case 294:
								this.state = 297;
								if (parent._imagelist.getSize() == 1) {
									this.state = 296;
								}
								continue;

							case 296:
								this.state = 297;
								parent._projectstatus.targetImage.Filename = _animagemeta.DirAndFilename.Filename;
								continue;

							case 297:
								this.state = 298;
								continue;

							case 298:
								this.state = 301;
								continue;

							case 300:
								this.state = 301;
								_maxnoimagesreached = true;
								continue;

							case 301:
								this.state = 304;
								continue;

							case 303:
								this.state = 304;
								parent.mostCurrent.commonCode._logmessage(processBA, "Warning: image missing " + _animagemeta.DirAndFilename.Dir + "," + _animagemeta.DirAndFilename.Filename);
								_imagemissing = true;
								continue;

							case 304:
								this.state = 307;
								continue;

							case 306:
								this.state = 307;
								parent.mostCurrent.commonCode._logmessage(processBA, "error:2293");
								_allok = false;
								continue;

							case 307:
								this.state = 308;
								continue;

							case 308:
								this.state = 309;
								// The next line is read and path-converted here. Case 316 then
								// returns to 247, which ends the loop at end of file.
								_aline = _textreader1.ReadLine();
								continue;

							case 309:
								this.state = 316;
								if (_aline != null) {
									this.state = 311;
								}
								continue;

							case 311:
								this.state = 312;
								continue;

							case 312:
								this.state = 315;
								if (_aline.contains(".zoetic/")) {
									this.state = 314;
								}
								continue;

							case 314:
								this.state = 315;
								_aline = _aline.replace(".zoetic/", ".zoeticpro/");
								continue;

							case 315:
								this.state = 316;
								continue;

							case 316:
								this.state = 247;
								continue;

							case 317:
								this.state = 320;
								// Also reached after a cancel before any image was added. Case 332
								// then returns true regardless.
								if (parent._imagelist.getSize() == 0) {
									this.state = 319;
								}
								continue;

							case 319:
								this.state = 320;
								parent.mostCurrent.commonCode._logmessage(processBA, "error:2291");
								_allok = false;
								continue;

							case 320:
								this.state = 323;
								continue;

							case 322:
								this.state = 323;
								parent.mostCurrent.commonCode._logmessage(processBA, "error:2199");
								_allok = false;
								continue;

							case 323:
								this.state = 326;
								continue;

							case 325:
								this.state = 326;
								parent.mostCurrent.commonCode._logmessage(processBA, "error:2299");
								_allok = false;
								continue;

							case 326:
								this.state = 329;
								continue;

							case 328:
								this.state = 329;
								parent.mostCurrent.commonCode._logmessage(processBA, "error:2298");
								_allok = false;
								continue;

							case 329:
								this.state = 330;
								_textreader1.Close();
								continue;

							case 330:
								this.state = 333;
								// A cancelled load discards what was read and returns true, not
								// _allok. The reader is already closed.
								if (parent._cancelled) {
									this.state = 332;
								}
								continue;

							case 332:
								this.state = 333;
								_initproject();
								_updateprojectstats();
								parent._imagemetas.Initialize();
								parent.mostCurrent.progressHelper.notifyFinished(processBA);
								Common.ReturnFromResumableSub(this, true);
								break;

							case 333:
								this.state = 336;
								if (_maxnoimagesreached) {
									this.state = 335;
								}
								continue;

							case 335:
								this.state = 336;
								parent.mostCurrent.commonCode._logmessage(processBA, "Warning:LoadProject tried to load > maxImages");
								continue;

							case 336:
								this.state = 339;
								if (_imagemissing && parent._imagelist.getSize() == 0) {
									this.state = 338;
								}
								continue;

							case 338:
								this.state = 339;
								parent.mostCurrent.commonCode._logmessage(processBA, "error:22988");
								_allok = false;
								continue;

							case 339:
								this.state = 342;
								// Files whose header version is below 1.1 lose composite.jpg in
								// baseDir/nameL.
								if (_version < 1.1) {
									this.state = 341;
								}
								continue;

							case 341:
								this.state = 342;
								parent.mostCurrent.commonCode._deletefile(processBA, Common.File.Combine(parent._basedir, parent._projectstatus.nameL), "composite.jpg");
								continue;

							case 342:
								this.state = 343;
								_updateprojectstats();
								parent._imagemetas.Initialize();
								// imageMetas is cleared before the main module repopulates its
								// media drawer.
								Common.CallSubNew(processBA, parent.mostCurrent.mainModule.getObject(), "populateMediaDrawer");
								continue;

							case 343:
								this.state = 350;
								// The sub-project message is shown only when multi-project
								// processing is on, simple mode is off and getSubProjects returns
								// a non-empty string.
								if (parent._processmultiprojects && !parent._simplemode) {
									this.state = 345;
								}
								continue;

							case 345:
								this.state = 346;
								continue;

							case 346:
								this.state = 349;
								if (!parent.mostCurrent.progressHelper.getNextProjectName(processBA, parent._basedir, parent._projectstatus.nameL).equals("")) {
									this.state = 348;
								}
								continue;

							case 348:
								this.state = 349;
								parent.mostCurrent.progressHelper._shownotification(processBA, parent._translations._getresourcestring("sub_projects_will_be_processed"), true);
								continue;

							case 349:
								this.state = 350;
								continue;

							case 350:
								this.state = -1;
								parent.mostCurrent.progressHelper.notifyFinished(processBA);
								// Returns false if any error along the way cleared _allok.
								// Warnings do not affect the result.
								Common.ReturnFromResumableSub(this, _allok);
								break;

							case 351:
								this.state = 44;
								continue;

							case 352:
								this.state = 250;
								continue;

							default:
								continue;
						}
						// Reached only by break: resume exits here until Sleep calls it again.
						return;
					}
				} catch (Exception e) {
					// With catchState 0 the current state has no handler, so the exception leaves
					// resume. Otherwise execution moves to the handler state and the exception is
					// kept for LastException.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					processBA.setLastException(e);
				}
			}
		}
	}

	/**
	 * Walks the marked images in list order and stores four transformed, scaled corner points on
	 * each image's metadata; it returns true whether it finishes or is cancelled.
	 */
	public static class ResumableSub_justCalcCorners extends BA.ResumableSub {
		int limit30;
		int limit7;
		int step30;
		int step7;
		int _p = 0;
		_imagemeta _animagemeta = null;
		bitmapfunctions._point[] _imagesize = null;
		int _subproj = 0;
		int _imageno = 0;
		bitmapfunctions._pointf _apoint = null;
		bitmapfunctions._pointf[] _amarks = null;
		int _ii = 0;
		starter parent;
		List _markedimages;

		public ResumableSub_justCalcCorners(starter parent, List list) {
			this.parent = parent;
			_markedimages = list;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						break;
					case 0:
						{
							state = 1;
							_p = 0;
							_animagemeta = new _imagemeta();
							_imagesize = new bitmapfunctions._point[1];
							int length = _imagesize.length;
							for (int i = 0; i < length; i++) {
								_imagesize[i] = new bitmapfunctions._point();
							}
							_animagemeta.Initialize();
							// The list must hold at least one entry, because Get(0) runs before
							// the loop bounds are checked.
							_animagemeta = (_imagemeta) _markedimages.Get(_p);
							_subproj = 0;
							continue;
						}
					case 1:
						state = 18;
						step7 = 1;
						limit7 = _markedimages.getSize() - 1;
						_imageno = 0;
						state = 19;
						continue;
					case 3:
						state = 4;
						// A zero-length sleep yields once per image, so a change to the cancelled
						// flag can be seen between images.
						Common.Sleep(starter.processBA, this, 0);
						state = 21;
						break;
					case 4:
						state = 7;
						if (starter._cancelled) {
							state = 6;
						}
						continue;
					case 6:
						state = 7;
						state = 18;
						continue;
					case 7:
						state = 8;
						_animagemeta = (_imagemeta) _markedimages.Get(_imageno);
						continue;
					case 8:
						state = 17;
						// An image whose projectNo differs from the last one tracked only updates
						// _subproj and gets no corners; tracking starts at project 0.
						if (_animagemeta.projectNo != _subproj) {
							state = 10;
							continue;
						}
						state = 12;
						continue;
					case 10:
						state = 17;
						_subproj = _animagemeta.projectNo;
						continue;
					case 12:
						{
							state = 13;
							_apoint = new bitmapfunctions._pointf();
							_apoint.x = _animagemeta.theFixParas.offset.x;
							_apoint.y = _animagemeta.theFixParas.offset.y;
							// The one-element array is passed in, and its first entry is then read
							// as the image's width and height.
							ccz.loadBitmap(starter.processBA, _animagemeta.DirAndFilename,
									starter._projectstatus.reqReduceScale, _imagesize, false);
							_amarks = new bitmapfunctions._pointf[4];
							int length = _amarks.length;
							for (int i = 0; i < length; i++) {
								_amarks[i] = new bitmapfunctions._pointf();
							}
							// Corners run clockwise from the origin: (0,0), (w,0), (w,h), (0,h).
							_amarks[0].x = 0.0F;
							_amarks[0].y = 0.0F;
							_amarks[1].x = _imagesize[0].x;
							_amarks[1].y = 0.0F;
							_amarks[2].x = _imagesize[0].x;
							_amarks[2].y = _imagesize[0].y;
							_amarks[3].x = 0.0F;
							_amarks[3].y = _imagesize[0].y;
							ccz.rotatePoints(starter.processBA, _amarks,
									_animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale,
									_animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, _apoint,
									_animagemeta.theFixParas.gScale);
							continue;
						}
					case 13:
						state = 16;
						step30 = 1;
						limit30 = 3;
						_ii = 0;
						state = 22;
						continue;
					case 15:
						// Each rotated corner is divided by 10
						state = 23;
						// For example, a rotated corner at (1200, 800) is stored as (120, 80).
						_amarks[_ii].x = (float) (_amarks[_ii].x / 10.0);
						_amarks[_ii].y = (float) (_amarks[_ii].y / 10.0);
						continue;
					case 16:
						state = 17;
						// A new array is assigned on each pass, so earlier corners of this image
						// are replaced rather than edited.
						_animagemeta.corners = _amarks;
						continue;
					case 17:
						state = 20;
						continue;
					case 18:
						state = -1;
						Common.ReturnFromResumableSub(this, true);
						break;
					case 19:
						state = 18;
						if (step7 > 0 && _imageno <= limit7 || step7 < 0 && _imageno >= limit7) {
							state = 3;
						}
						continue;
					case 20:
						state = 19;
						_imageno = _imageno + 0 + step7;
						continue;
					case 21:
						state = 4;
						continue;
					case 22:
						state = 16;
						if (step30 > 0 && _ii <= limit30 || step30 < 0 && _ii >= limit30) {
							state = 15;
						}
						continue;
					case 23:
						state = 22;
						_ii = _ii + 0 + step30;
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_importProject extends BA.ResumableSub {
		JavaObject _context = null;
		starter parent;

		public ResumableSub_importProject(starter parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						break;
					case 0:
						state = -1;
						starter._imagepicker = new multiimagepicker();
						_context = new JavaObject();
						// The export state is set and progress is posted with -1 before the picker
						// opens, 500 ms later.
						starter._jobstate = 13;
						ccz._updateprogressstatus(starter.processBA,
								starter._translations._getresourcestring("importing"),
								-1);
						Common.Sleep(starter.processBA, this, 500);
						state = 1;
						break;
					case 1:
						state = -1;
						_context.InitializeContext(starter.processBA);
						starter._imagepicker._initialize(starter.processBA, main.getObject(), starter.getObject(), "import",
								_context);
						// The sub ends after this call; picking is left to the picker under the
						// "import" name.
						starter._imagepicker._pickzip();
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_import_UnZipDone extends BA.ResumableSub {
		BA.IterableList fileList;
		int fileCount;
		int fileIndex;
		boolean _changefriendlyname = false;
		String _path = "";
		List _files = null;
		String _projectname = "";
		Object _f = null;
		String _thenewprojectname = "";
		boolean _res = false;
		int _result = 0;
		boolean _dummy = false;
		starter parent;
		boolean _completedwithouterror;
		int _nboffiles;

		public ResumableSub_import_UnZipDone(starter parent, boolean completedWithoutError, int nbOfFiles) {
			this.parent = parent;
			_completedwithouterror = completedWithoutError;
			_nboffiles = nbOfFiles;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			// Each case sets the next state first; "continue" runs it at once, while "break"
			// reaches the return below and suspends until Sleep or WaitFor calls resume again.
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						break;
					case 0:
						state = 1;
						_changefriendlyname = false;
						// The zip is deleted before the cancel check, so it is gone on every path,
						// including a cancelled or failed import.
						mostCurrent.commonCode._deletefile(processBA, _basedir, "import.zip");
						_path = _basedir + "/temp_import";
						continue;
					case 1:
						state = 4;
						if (_cancelled) {
							state = 3;
						}
						continue;
					case 3:
						//import was cancelled: tidy up and stop
						state = 4;
						mostCurrent.commonCode._deletefolder(processBA, _path, true);
						mostCurrent.progressHelper.notifyFinished(processBA);
						_jobstate = -1;
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 4:
						state = 5;
						_files = new List();
						_files = File.ListFiles(_path);
						_projectname = "";
						continue;
					case 5:
						state = 12;
						// The file scan runs through states 46 and 47. Finding a file ending in
						// "prj" jumps straight to 12, so the first such file wins and the rest are
						// not looked at.
						fileList = _files;
						fileIndex = 0;
						fileCount = fileList.getSize();
						state = 46;
						continue;
					case 7:
						state = 8;
						continue;
					case 8:
						//look for the project file among the unzipped files
						state = 11;
						if (mostCurrent.commonCode._getfileextension(processBA, BA.ObjectToString(_f)).equals("prj")) {
							state = 10;
						}
						continue;
					case 10:
						state = 11;
						_projectname = mostCurrent.commonCode._getbasename(processBA,
								BA.ObjectToString(_f));
						state = 12;
						continue;
					case 11:
						state = 47;
						continue;
					case 12:
						state = 45;
						// An empty name means no "prj" file was found, including when temp_import
						// is empty.
						if (_projectname.equals("")) {
							state = 14;
							continue;
						}
						state = 16;
						continue;
					case 14:
						//no project file found in the archive
						state = 45;
						mostCurrent.progressHelper._shownotification(processBA, _translations._getresourcestring("not_import_archive"),
								false);
						mostCurrent.commonCode._deletefolder(processBA, _path, true);
						mostCurrent.progressHelper.notifyFinished(processBA);
						_jobstate = -1;
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 16:
						state = 17;
						continue;
					case 17:
						state = 24;
						// This check is repeated after each rename (23 loops back to 17), so
						// installing only starts once the chosen name is free.
						if (File.Exists(_basedir + "/" + _projectname, "")) {
							state = 19;
						}
						continue;
					case 19:
						//a project with this name already exists, so ask for a new name
						state = 20;
						mostCurrent.progressHelper.notifyFinished(processBA);
						_thenewprojectname = mostCurrent.commonCode._getuniqueprojectname(processBA, _basedir,
								_projectname, _copymode);
						_jobstate = -1;
						continue;
					case 20:
						state = 23;
						if (_thenewprojectname.equals("")) {
							state = 22;
						}
						continue;
					case 22:
						state = 23;
						// Execution continues at 48 after this pause, so an empty new name always
						// ends the import there.
						Common.Sleep(processBA, this, 100);
						state = 48;
						break;
					case 23:
						state = 17;
						// This records that the project got a new name, so the rename notice is
						// shown and _result becomes 2.
						_changefriendlyname = true;
						_projectname = _thenewprojectname;
						continue;
					case 24:
						state = 25;
						Common.Sleep(processBA, this, 100);
						state = 49;
						break;
					case 25:
						state = 28;
						if (_changefriendlyname) {
							state = 27;
						}
						continue;
					case 27:
						state = 28;
						mostCurrent.progressHelper._setfriendlyname(processBA, _thenewprojectname);
						continue;
					case 28:
						state = 29;
						// Result codes passed to importCompleted: 0 when installing failed, 1 when
						// installed under its own name, 2 when installed under a new name.
						_result = 0;
						continue;
					case 29:
						state = 40;
						if (_res) {
							state = 31;
							continue;
						}
						state = 39;
						continue;
					case 31:
						state = 32;
						continue;
					case 32:
						state = 37;
						if (_changefriendlyname) {
							state = 34;
							continue;
						}
						state = 36;
						continue;
					case 34:
						state = 37;
						_result = 2;
						continue;
					case 36:
						state = 37;
						_result = 1;
						continue;
					case 37:
						state = 40;
						continue;
					case 39:
						state = 40;
						_result = 0;
						continue;
					case 40:
						state = 41;
						Common.CallSubNew3(processBA, mostCurrent.mainModule.getObject(), "importCompleted", _result,
								_projectname);
						continue;
					case 41:
						state = 44;
						// An empty name means no project is open, so the imported one is opened.
						if (_projectstatus.name.equals("")) {
							state = 43;
						}
						continue;
					case 43:
						//no project open yet, so open the imported one
						state = 44;
						mostCurrent.progressHelper._openproject(processBA, _projectname);
						Common.WaitFor("complete", processBA, this, _projectchosen());
						state = 51;
						break;
					case 44:
						state = 45;
						continue;
					case 45:
						// Normal end of the import. The cancel, not-an-archive and no-new-name
						// paths return earlier and skip the fixScreenOrientation call.
						state = -1;
						_jobstate = -1;
						Common.CallSubNew2(processBA, mostCurrent.mainModule.getObject(), "fixScreenOrientation", false);
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 46:
						state = 12;
						if (fileIndex < fileCount) {
							state = 7;
							_f = fileList.Get(fileIndex);
						}
						continue;
					case 47:
						state = 46;
						fileIndex++;
						continue;
					case 48:
						//no new name was given: the import is cancelled
						state = 23;
						mostCurrent.progressHelper._shownotification(processBA, _translations._getresourcestring("import_cancelled"),
								false);
						mostCurrent.progressHelper._updateprogressstatus(processBA, "Tidying...", -1);
						mostCurrent.commonCode._deletefolder(processBA, _path, true);
						mostCurrent.progressHelper.notifyFinished(processBA);
						_jobstate = -1;
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 49:
						state = 25;
						Common.WaitFor("complete", processBA, this, _moveprojectfiles(_path, _projectname));
						state = 50;
						break;
					case 50:
						state = 25;
						// os[0] is the Boolean sent with the "complete" event of
						// _installimportedproject.
						_res = (Boolean) os[0];
						continue;
					case 51:
						state = 44;
						_dummy = (Boolean) os[0];
						Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "setActivityBackground");
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_getSomeImages extends BA.ResumableSub {
		boolean _res = false;
		starter parent;
		boolean _askwhetheradding;

		public ResumableSub_getSomeImages(starter parent, boolean askWhetherAdding) {
			this.parent = parent;
			_askwhetheradding = askWhetherAdding;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						break;
					case 0:
						state = 1;
						// The sub waits here for the Boolean result of
						// queryAndActOnWhatToDoWithImages. Images are only processed when it is
						// true.
						Common.WaitFor("complete", processBA, this,
								Common.CallSubNew2(processBA, mostCurrent.mainModule.getObject(),
										"queryAndActOnWhatToDoWithImages", _askwhetheradding));
						state = 5;
						break;
					case 1:
						state = 4;
						if (_res) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						mostCurrent.progressHelper._updateprogressstatus(processBA,
								_translations._getresourcestring("retrieving_images"), -1);
						// Pauses 500 ms between showing the status and calling
						// _processsharedimages.
						Common.Sleep(processBA, this, 500);
						state = 6;
						break;
					case 4:
						state = -1;
						continue;
					case 5:
						state = 1;
						_res = (Boolean) os[0];
						continue;
					case 6:
						state = 4;
						_processsharedimages();
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_getSharedImages extends BA.ResumableSub {
		int lastIndex;
		int indexStep;
		List _thefiles = null;
		String _f = "";
		int _percent = 0;
		List _receivedimages = null;
		int _i = 0;
		getpathfromcontentresultasync._dirandfilename _adf = null;
		starter parent;

		public ResumableSub_getSharedImages(starter parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						break;
					case 0:
						state = 1;
						_thefiles = new List();
						_f = "";
						_percent = 0;
						_receivedimages = new List();
						_receivedimages.Initialize();
						_thefiles.Initialize();
						_thefiles = File.ListFiles(_basedir + "/receivedimages");
						continue;
					case 1:
						state = 12;
						indexStep = 1;
						// With no files, lastIndex is -1 and the loop never runs, so an empty list
						// is returned.
						lastIndex = _thefiles.getSize() - 1;
						_i = 0;
						state = 13;
						continue;
					case 3:
						state = 4;
						_f = BA.ObjectToString(_thefiles.Get(_i));
						// A zero-length Sleep gives control back after each file so the progress
						// display can be redrawn.
						Common.Sleep(processBA, this, 0);
						state = 15;
						break;
					case 4:
						state = 11;
						// Progress is only shown for more than 40 files.
						if (_thefiles.getSize() > 40) {
							state = 6;
						}
						continue;
					case 6:
						state = 7;
						continue;
					case 7:
						//only update the progress bar every 2 images
						state = 10;
						if (_i % 2 == 0) {
							state = 9;
						}
						continue;
					case 9:
						state = 10;
						// The multiplication happens before the division, so small indexes do not
						// round down to 0. With 50 files and _i = 20, the result is 2000 / 50 =
						// 40.
						_percent = (int) ((double) (_i * 100) / _thefiles.getSize());
						mostCurrent.progressHelper._updateprogressstatus(processBA,
								_translations._getresourcestring("retrieving_images"), _percent);
						continue;
					case 10:
						state = 11;
						continue;
					case 11:
						//move the received image into the project's temp images folder
						state = 14;
						// Copying and then deleting moves the file. The destination uses
						// projectStatus.nameL, so a project must already be open.
						File.Copy(_basedir + "/receivedimages", _f, _basedir + "/" + _projectstatus.nameL + "/tempimages", _f);
						File.Delete(_basedir + "/receivedimages", _f);
						_adf = new getpathfromcontentresultasync._dirandfilename();
						_adf.Initialize();
						_adf.Filename = _f;
						_adf.Dir = _basedir + "/" + _projectstatus.nameL + "/tempimages";
						// Each returned entry gives the folder and file name of the image after it
						// has been moved.
						_receivedimages.Add(_adf);
						continue;
					case 12:
						state = -1;
						Common.ReturnFromResumableSub(this, _receivedimages);
						break;
					case 13:
						state = 12;
						if (indexStep > 0 && _i <= lastIndex || indexStep < 0 && _i >= lastIndex) {
							state = 3;
						}
						continue;
					case 14:
						state = 13;
						_i = _i + 0 + indexStep;
						continue;
					case 15:
						state = 4;
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

    /**
     * Runs the thrown-images video as a resumable state machine. Each Sleep or WaitFor saves the
     * next state and returns, and resume continues from there. Returns false on cancel or when
     * sub-project loading fails, otherwise true.
     */
    public static class ResumableSub_extraVideo_throw extends BA.ResumableSub {
        public ResumableSub_extraVideo_throw(starter parent) {
            this.parent = parent;
        }
        starter parent;
        int limit159;
        int limit313;
        int limit32;
        int limit33;
        int limit43;
        int limit44;
        int limit99;
        int step159;
        int step313;
        int step32;
        int step33;
        int step43;
        int step44;
        int step99;
        CanvasWrapper.BitmapWrapper _im1 = null;
        CanvasWrapper.BitmapWrapper _imfinal = null;
        CanvasWrapper.BitmapWrapper _imtmp = null;
        bitmaptovideo _abitmaptovideo = null;
        List _markedmetaimages = null;
        _animateframe[] _frames = null;
        int _metaimageptr = 0;
        int _orignumsimul = 0;
        bitmapfunctions._point _fieldsize = null;
        CanvasWrapper _c = null;
        bitmapfunctions._point _largestimage = null;
        bitmapfunctions._point[] _dummy = null;
        int _i = 0;
        _imagemeta _animagemeta1 = null;
        bitmapfunctions._point _imsize = null;
        String[] _subprojectnames = null;
        int _numsubs = 0;
        String _tmps = "";
        int _j = 0;
        int _p = 0;
        float _scaledsize = 0f;
        boolean _spinwhilerising = false;
        bitmapfunctions._point _pt = null;
        String _backgroundfn = "";
        float _scale = 0f;
        bitmapfunctions._point _imsizescaled = null;
        bitmapfunctions._pointf _pilepos = null;
        int _latestaddition = 0;
        boolean _usethumbs = false;
        CanvasWrapper.BitmapWrapper _bmppile = null;
        boolean _keepgoing = false;
        float _ratio = 0f;
        int _percent = 0;
        int _seq = 0;
        boolean _finished = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                switch (state) {
                    case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_im1 = new CanvasWrapper.BitmapWrapper();
_imfinal = new CanvasWrapper.BitmapWrapper();
_imtmp = new CanvasWrapper.BitmapWrapper();
_abitmaptovideo = new bitmaptovideo();
_markedmetaimages = new List();
_frames = new _animateframe[parent._projectstatus.theExtraVideoSettings.numSimultaneous];
{
int d1 = _frames.length;
for (int i1 = 0;i1 < d1;i1++) {
_frames[i1] = new _animateframe();
}
}
;
_metaimageptr = (int) (0);
_orignumsimul = (int) (-1);
_fieldsize = new bitmapfunctions._point();
parent._imagemanipulator = new imagemanipulation();
_c = new CanvasWrapper();
_largestimage = new bitmapfunctions._point();
_dummy = new bitmapfunctions._point[(int) (1)];
{
int d0 = _dummy.length;
for (int i0 = 0;i0 < d0;i0++) {
_dummy[i0] = new bitmapfunctions._point();
}
}
;
_dummy[(int) (0)].Initialize();
_largestimage.Initialize();
_largestimage = commoncode._getlargestimagesize(processBA,(int) (-1),(int) (-1));
_abitmaptovideo._initialize(processBA);
_markedmetaimages.Initialize();
_i = (int) (0);
_animagemeta1 = new _imagemeta();
ccz._updateprogressstatus(processBA,parent._translations._getresourcestring("creating_throw"),(int) (0));
// Pauses briefly so the progress status can show before the heavy work.
Common.Sleep(processBA,this,(int) (100));
this.state = 284;
return;
case 284:
this.state = 1;
_imsize = new bitmapfunctions._point();
;
 break;
case 1:
//if
this.state = 14;
// When no images are loaded yet, the sub-projects are loaded instead.
if (parent._imagemetas.getSize()==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_subprojectnames = new String[(int) (1)];
Arrays.fill(_subprojectnames,"");
Common.WaitFor("complete", processBA, this, _loadmultiproject(true,_subprojectnames));
this.state = 285;
return;
case 285:
this.state = 4;
// The wait returns the number of sub-projects loaded.
_numsubs = (Integer) result[0];
;
 if (true) break;
case 4:
//if
this.state = 13;
if (_numsubs>0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
_tmps = parent._translations._getresourcestring("sub_projects_loaded");
_tmps = _tmps.replace("%1",BA.NumberToString(_numsubs));
ccz._shownotification(processBA,_tmps,Common.True);
 if (true) break;

case 8:
this.state = 9;
;
 if (true) break;

case 9:
//if
this.state = 12;
// -1 ends the routine with false. Zero carries on with an empty image list.
if (_numsubs==-1) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
Common.ReturnFromResumableSub(this,false);
return;
case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
if (true) break;

case 14:
//for
this.state = 21;
// The range is inclusive, so each image is listed duplicates+1 times. With 3 images and duplicates
// 2 the list holds 9 entries.
step32 = 1;
limit32 = parent._projectstatus.theExtraVideoSettings.duplicates;
_j = 0 ;
this.state = 286;
if (true) break;

case 286:
this.state = 21;
if ((step32 > 0 && _j <= limit32) || (step32 < 0 && _j >= limit32)) this.state = 16;
if (true) break;

case 287:
this.state = 286;
_j = ((int)(0 + _j + step32)) ;
if (true) break;

case 16:
this.state = 17;
;
if (true) break;

case 17:
//for
this.state = 20;
step33 = 1;
limit33 = parent._imagemetas.getSize()-1;
_i = 0 ;
this.state = 288;
if (true) break;

case 288:
this.state = 20;
if ((step33 > 0 && _i <= limit33) || (step33 < 0 && _i >= limit33)) this.state = 19;
if (true) break;

case 289:
this.state = 288;
_i = ((int)(0 + _i + step33)) ;
if (true) break;

case 19:
this.state = 289;
_animagemeta1 = (_imagemeta) (parent._imagemetas.Get(_i));
_markedmetaimages.Add((Object)(_animagemeta1));
 if (true) break;

case 20:
this.state = 287;
;
 if (true) break;

case 21:
//if
this.state = 24;
// Any rising time turns off the pile in the project settings themselves, and nothing here restores
// it.
if (parent._projectstatus.theExtraVideoSettings.percentTimeRising!=0) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
parent._projectstatus.theExtraVideoSettings.showPile = Common.False;
 if (true) break;

case 24:
//if
this.state = 43;
if (parent._projectstatus.theExtraVideoSettings.randomise) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
_p = (int) (0);
if (true) break;

case 27:
//for
this.state = 42;
// Five shuffle passes (0 to 4 inclusive), each moving every element to a random position.
step43 = 1;
limit43 = (int) (4);
_j = 0 ;
this.state = 290;
if (true) break;

case 290:
this.state = 42;
if ((step43 > 0 && _j <= limit43) || (step43 < 0 && _j >= limit43)) this.state = 29;
if (true) break;

case 291:
this.state = 290;
_j = ((int)(0 + _j + step43)) ;
if (true) break;

case 29:
this.state = 30;
;
if (true) break;

case 30:
//for
this.state = 41;
step44 = 1;
limit44 = _markedmetaimages.getSize()-1;
_i = 0 ;
this.state = 292;
if (true) break;

case 292:
this.state = 41;
if ((step44 > 0 && _i <= limit44) || (step44 < 0 && _i >= limit44)) this.state = 32;
if (true) break;

case 293:
this.state = 292;
_i = ((int)(0 + _i + step44)) ;
if (true) break;

case 32:
this.state = 33;
_animagemeta1 = (_imagemeta) (_markedmetaimages.Get(_i));
// Rnd's upper bound is exclusive, so p is in 0..size-1. When p equals i the element stays put.
_p = Common.Rnd((int) (0),_markedmetaimages.getSize());
if (true) break;

case 33:
//if
this.state = 40;
if (_p!=_i) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
_markedmetaimages.RemoveAt(_i);
if (true) break;

case 36:
//if
this.state = 39;
// After the removal the list is one shorter, so a target equal to the new size is pulled back by
// one.
if (_p==_markedmetaimages.getSize()) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_p = (int) (_p-1);
if (true) break;

case 39:
this.state = 40;
_markedmetaimages.InsertAt(_p,(Object)(_animagemeta1));
if (true) break;

case 40:
this.state = 293;
;
 if (true) break;

case 41:
this.state = 291;
;
 if (true) break;

case 42:
this.state = 43;
;
 if (true) break;

case 43:
//if
this.state = 46;
// With fewer images than slots, the slot count is cut to the image count. The frames array was
// already sized with the larger count, so indexing stays in range. The old value is kept so it can
// be put back on the completing path.
if (_markedmetaimages.getSize()<parent._projectstatus.theExtraVideoSettings.numSimultaneous) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
_orignumsimul = parent._projectstatus.theExtraVideoSettings.numSimultaneous;
parent._projectstatus.theExtraVideoSettings.numSimultaneous = (int) (_markedmetaimages.getSize());
 if (true) break;

case 46:
//select
this.state = 55;
switch (BA.switchObjectToInt(parent._projectstatus.theExtraVideoSettings.fieldShape,"landscape","portrait","square")) {
case 0: {
this.state = 48;
;
 break; }
case 1: {
this.state = 50;
;
 break; }
case 2: {
this.state = 52;
;
 break; }
// An unknown shape is logged and falls back to landscape.
default: {
this.state = 54;
;
 break; }
}
if (true) break;

case 48:
this.state = 55;
_fieldsize.x = (int) (1920);
_fieldsize.y = (int) (1080);
 if (true) break;

case 50:
this.state = 55;
_fieldsize.x = (int) (1080);
_fieldsize.y = (int) (1920);
 if (true) break;

case 52:
this.state = 55;
_fieldsize.x = (int) (1080);
_fieldsize.y = (int) (1080);
 if (true) break;

case 54:
this.state = 55;
commoncode._logerror(processBA,"Error: 2652");
_fieldsize.x = (int) (1920);
_fieldsize.y = (int) (1080);
 if (true) break;

case 55:
this.state = 56;
;
_scaledsize = (float) (0);
// The target size is a percentage of the shorter field side. At 25% in landscape that is 0.25*1080
// = 270 px.
_scaledsize = (float) (parent._projectstatus.theExtraVideoSettings.imageSizePercent/100.0*Common.Min(_fieldsize.x,_fieldsize.y));
_spinwhilerising = Common.False;
if (true) break;

case 56:
//if
this.state = 283;
// The bitrate setting is multiplied by one million, so 8 becomes 8000000.
if (_abitmaptovideo._startencoding(File.Combine(parent._projectstatus.theExtraVideoSettings.fn.Dir,parent._projectstatus.theExtraVideoSettings.fn.Filename),_fieldsize,Common.True,Common.True,parent._projectstatus.theExtraVideoSettings.FPS,parent._projectstatus.theExtraVideoSettings.bps*1000000,(int) (2))) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
_pt = _abitmaptovideo._getvideosize();
// The suffix uses the size reported by the encoder, for example " (1920x1080)".
parent._sizesuffix = " ("+BA.NumberToString(_pt.x)+"x"+BA.NumberToString(_pt.y)+")";
_backgroundfn = ccz.findBackgroundFile(processBA,parent._projectstatus.nameL);
if (true) break;

case 59:
//if
this.state = 64;
// A background file is sampled at the larger field side and then fitted to the field. Without one,
// a blank field is filled with the project colour.
if ((_backgroundfn).equals("") == false) { 
this.state = 61;
}else {
this.state = 63;
}if (true) break;

case 61:
this.state = 64;
_imfinal.InitializeSample(File.Combine(parent._basedir,parent._projectstatus.nameL),_backgroundfn,(int) (Common.Max(_fieldsize.x,_fieldsize.y)),(int) (Common.Max(_fieldsize.x,_fieldsize.y)));
_imfinal = commoncode._resizebitmap(processBA,_imfinal,_fieldsize.x,_fieldsize.y);
 if (true) break;

case 63:
this.state = 64;
_imfinal.InitializeMutable(_fieldsize.x,_fieldsize.y);
_c.Initialize2(_imfinal.getObject());
_c.DrawColor(parent._projectstatus.backgroundColour);
 if (true) break;

case 64:
//if
this.state = 67;
if (File.Exists(parent._projectstatus.theExtraVideoSettings.fn.Dir,parent._projectstatus.theExtraVideoSettings.fn.Filename)) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 67;
File.Delete(parent._projectstatus.theExtraVideoSettings.fn.Dir,parent._projectstatus.theExtraVideoSettings.fn.Filename);
 if (true) break;

case 67:
this.state = 68;
;
_scale = (float) (0);
_imsizescaled = new bitmapfunctions._point();
;
_pilepos = new bitmapfunctions._pointf();
;
_latestaddition = (int) (0);
_usethumbs = Common.False;
_bmppile = new CanvasWrapper.BitmapWrapper();
_usethumbs = parent._thumbsize>=Common.Max(_imsize.x*_scale,_imsize.y*_scale);
_usethumbs = false;
parent._imagemanipulator._initialize(processBA);
if (true) break;

case 68:
//for
this.state = 95;
step99 = 1;
limit99 = parent._projectstatus.theExtraVideoSettings.numSimultaneous-1;
_i = 0 ;
this.state = 294;
if (true) break;

case 294:
this.state = 95;
if ((step99 > 0 && _i <= limit99) || (step99 < 0 && _i >= limit99)) this.state = 70;
if (true) break;

case 295:
this.state = 294;
_i = ((int)(0 + _i + step99)) ;
if (true) break;

case 70:
this.state = 71;
;
if (true) break;

case 71:
//if
this.state = 94;
// Slots beyond the available images are left null.
if (_markedmetaimages.getSize()>_i) { 
this.state = 73;
}else {
this.state = 93;
}if (true) break;

case 73:
this.state = 74;
_frames[_i].Initialize();
_frames[_i].anImageMeta = (_imagemeta)(_markedmetaimages.Get(_i));
// frames start staggered (negative frame numbers) so they enter one after another
_frames[_i].frameNo = (int) (-_i*parent._projectstatus.theExtraVideoSettings.numIntermediates/(double)parent._projectstatus.theExtraVideoSettings.numSimultaneous);
_frames[_i].imageNo = _i;
if (true) break;

case 74:
//if
this.state = 79;
if (parent._projectstatus.theExtraVideoSettings.percentTimeRising==0) { 
this.state = 76;
}else {
this.state = 78;
}if (true) break;

case 76:
this.state = 79;
_frames[_i].sizePercent = (int) (100);
 if (true) break;

case 78:
this.state = 79;
// The integer step spreads growth from 10% over the rising share of the intermediates. With 30
// intermediates and 50% rising that is 100/15 = 6.67, truncated to 6.
_frames[_i].sizeStep = (int) (100/(parent._projectstatus.theExtraVideoSettings.numIntermediates*parent._projectstatus.theExtraVideoSettings.percentTimeRising/100.0));
_frames[_i].sizePercent = (int) (10);
 if (true) break;

case 79:
this.state = 80;
_frames[_i].imageNo = _i;
_frames[_i].startingRot = _randomangle(parent._projectstatus.theExtraVideoSettings.RndRotate);
_imsize = commoncode._getimagesize(processBA,_frames[_i].anImageMeta.DirAndFilename,(int) (-1));
_frames[_i].targetRotation = _pickangle(parent._projectstatus.theExtraVideoSettings.EndingRotation,_frames[_i].imageNo);
// The larger image side is scaled to the target size.
_scale = (float) (_scaledsize/(double)Common.Max(_imsize.x,_imsize.y));
if (true) break;

case 80:
//if
this.state = 83;
// If the width still reaches half the field, it is rescaled with a 10%-of-field margin added. For
// a 4000 px image in a 1920 field: 960/(4000+192) ≈ 0.229, about 916 px.
if (_imsize.x*_scale>=_fieldsize.x/2.0) { 
this.state = 82;
}if (true) break;

case 82:
this.state = 83;
_scale = (float) ((_fieldsize.x/2.0)/(_imsize.x+_fieldsize.x*0.1));
 if (true) break;

case 83:
//if
this.state = 86;
// The same limit on the height, checked after the width adjustment, so the smaller of the two
// scales wins.
if (_imsize.y*_scale>=_fieldsize.y/2.0) { 
this.state = 85;
}if (true) break;

case 85:
this.state = 86;
_scale = (float) ((_fieldsize.y/2.0)/(_imsize.y+_fieldsize.y*0.1));
 if (true) break;

case 86:
//if
this.state = 91;
if (_usethumbs) { 
this.state = 88;
}else {
this.state = 90;
}if (true) break;

case 88:
this.state = 91;
_frames[_i].theBitmap = ccz.loadThumbnailResized(processBA,_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale));
 if (true) break;

case 90:
this.state = 91;
_frames[_i].theBitmap.InitializeResize(_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale),Common.True);
 if (true) break;

case 91:
this.state = 94;
;
_imsizescaled.x = (int) (_imsize.x*_scale);
_imsizescaled.y = (int) (_imsize.y*_scale);
_frames[_i].startingPos = _getplacement(_i,_fieldsize,_imsizescaled,parent._projectstatus.theExtraVideoSettings.placementType,parent._projectstatus.theExtraVideoSettings.showPile,1.0F);
_frames[_i].targetPos = _calcendposition(_frames[_i].imageNo,_fieldsize,_imsizescaled,parent._projectstatus.theExtraVideoSettings.numPiles,parent._projectstatus.theExtraVideoSettings.EndingPos);
_frames[_i].theRender.setObject((Bitmap)(Common.Null));
// The pointer is the index of the next listed image to load.
_metaimageptr = (int) (_metaimageptr+1);
_latestaddition = _i;
 if (true) break;

case 93:
this.state = 94;
_frames[_i] = (_animateframe)(Common.Null);
 if (true) break;

case 94:
this.state = 295;
;
 if (true) break;

case 95:
//if
this.state = 98;
if (parent._projectstatus.theExtraVideoSettings.showPile) { 
this.state = 97;
}if (true) break;

case 97:
this.state = 98;
// The pile is drawn at slot 0's start position, so slot 0 must have been filled above.
_pilepos.x = _frames[(int) (0)].startingPos.x;
_pilepos.y = _frames[(int) (0)].startingPos.y;
 if (true) break;

case 98:
this.state = 99;
;
_keepgoing = Common.True;
_ratio = (float) (0);
_percent = (int) (0);
if (true) break;

case 99:
//do while
this.state = 270;
// Each pass writes one output frame. The flag is cleared first and set again by any slot with work
// left, and the loop stops on a pass where none is.
if (_keepgoing) { 
this.state = 101;
}if (true) break;

case 101:
this.state = 102;
_keepgoing = Common.False;
if (true) break;

case 102:
//if
this.state = 105;
// Cancelling stops the encoder and hides the preview before returning false.
if (parent._cancelled) { 
this.state = 104;
}if (true) break;

case 104:
this.state = 105;
_abitmaptovideo._finishencoding();
Common.CallSubNew(processBA,main.getObject(),"hidePreviewFrame");
Common.ReturnFromResumableSub(this,false);
return;
case 105:
this.state = 106;
;
// Progress counts images started against list size plus slots. With 20 images, 4 slots and 12
// started it is 1200/24 = 50. It is capped at 99 so that 100 appears only after the loop.
_percent = (int) (100.0*_metaimageptr/(_markedmetaimages.getSize()+parent._projectstatus.theExtraVideoSettings.numSimultaneous));
if (true) break;

case 106:
//if
this.state = 109;
if (_percent>99) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
_percent = (int) (99);
commoncode._logerror(processBA,"Error:over 99");
 if (true) break;

case 109:
this.state = 110;
;
ccz._updateprogressstatus(processBA,parent._translations._getresourcestring("creating_throw"),_percent);
Common.Sleep(processBA,this,(int) (0));
this.state = 296;
return;
case 296:
this.state = 110;
;
if (true) break;

case 110:
//for
this.state = 226;
step159 = 1;
limit159 = parent._projectstatus.theExtraVideoSettings.numSimultaneous-1;
_i = 0 ;
this.state = 297;
if (true) break;

case 297:
this.state = 226;
if ((step159 > 0 && _i <= limit159) || (step159 < 0 && _i >= limit159)) this.state = 112;
if (true) break;

case 298:
this.state = 297;
_i = ((int)(0 + _i + step159)) ;
if (true) break;

case 112:
this.state = 113;
;
// Yields on every slot so the interface stays responsive during long renders.
Common.Sleep(processBA,this,(int) (0));
this.state = 299;
return;
case 299:
this.state = 113;
;
if (true) break;

case 113:
//if
this.state = 225;
if (_frames[_i]!= null) { 
this.state = 115;
}if (true) break;

case 115:
this.state = 116;
;
if (true) break;

case 116:
//if
this.state = 224;
// A negative frame number only counts up towards entry and draws nothing, but it keeps the outer
// loop running.
if (_frames[_i].frameNo<0) { 
this.state = 118;
}else {
this.state = 120;
}if (true) break;

case 118:
this.state = 224;
_frames[_i].frameNo = (int) (_frames[_i].frameNo+1);
_keepgoing = Common.True;
 if (true) break;

case 120:
this.state = 121;
if (true) break;

case 121:
//if
this.state = 134;
if (parent._projectstatus.theExtraVideoSettings.showPile) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 124;
if (true) break;

case 124:
//if
this.state = 133;
// The pile is rebuilt only when a frame first appears. While the pointer still equals the slot
// count it gets i+1 in place of the pointer.
if (_frames[_i].frameNo==0) { 
this.state = 126;
}if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
//if
this.state = 132;
// Equal to the slot count means only the initial batch has been loaded so far.
if (_metaimageptr==parent._projectstatus.theExtraVideoSettings.numSimultaneous) { 
this.state = 129;
}else {
this.state = 131;
}if (true) break;

case 129:
this.state = 132;
_bmppile = _buildpile(_markedmetaimages,(int) (_i+1),_scaledsize);
 if (true) break;

case 131:
this.state = 132;
_bmppile = _buildpile(_markedmetaimages,_metaimageptr,_scaledsize);
 if (true) break;

case 132:
this.state = 133;
;
 if (true) break;

case 133:
this.state = 134;
;
if (true) break;

case 134:
//if
this.state = 166;
// Beyond the last intermediate the previous render is reused, not transformed again.
if (_frames[_i].frameNo<=parent._projectstatus.theExtraVideoSettings.numIntermediates) { 
this.state = 136;
}else {
this.state = 165;
}if (true) break;

case 136:
this.state = 137;
if (true) break;

case 137:
//if
this.state = 146;
if ((parent._projectstatus.theExtraVideoSettings.filter).equals("constant")) { 
this.state = 139;
}else {
this.state = 145;
}if (true) break;

case 139:
this.state = 140;
// The linear ratio is frame over intermediates, so frame 15 of 30 gives 0.5. Anything above 1 is
// logged and clamped.
_ratio = (float) (_frames[_i].frameNo/(double)parent._projectstatus.theExtraVideoSettings.numIntermediates);
if (true) break;

case 140:
//if
this.state = 143;
if (_ratio>1) { 
this.state = 142;
}if (true) break;

case 142:
this.state = 143;
commoncode._logerror(processBA,"Error:ratio:"+BA.NumberToString(_ratio));
_ratio = (float) (1);
 if (true) break;

case 143:
this.state = 146;
 if (true) break;

case 145:
this.state = 146;
// eased movement: sine of 0..90 degrees (57.2958 degrees per radian)
_ratio = (float) (Common.Sin(90.0*_frames[_i].frameNo/(double)parent._projectstatus.theExtraVideoSettings.numIntermediates/57.2958));
 if (true) break;

case 146:
//if
this.state = 157;
// In centre placement a still-growing image stays at its start position. _spinwhilerising is set
// false above and never changed, so it keeps its starting rotation.
if (_frames[_i].sizePercent<100 && (parent._projectstatus.theExtraVideoSettings.placementType).equals("centre")) { 
this.state = 148;
}else {
this.state = 156;
}if (true) break;

case 148:
this.state = 149;
_frames[_i].curPos = commoncode._makepointf(processBA,_frames[_i].startingPos.x,_frames[_i].startingPos.y);
if (true) break;

case 149:
//if
this.state = 154;
if (_spinwhilerising) { 
this.state = 151;
}else {
this.state = 153;
}if (true) break;

case 151:
this.state = 154;
_im1 = commoncode._transformbitmap(processBA,_frames[_i].theBitmap,(int) (2),_frames[_i].startingRot*(1-_ratio)+_frames[_i].targetRotation*_ratio,_frames[_i].sizePercent);
 if (true) break;

case 153:
this.state = 154;
_im1 = commoncode._transformbitmap(processBA,_frames[_i].theBitmap,(int) (2),_frames[_i].startingRot,_frames[_i].sizePercent);
 if (true) break;

case 154:
this.state = 157;
;
 if (true) break;

case 156:
this.state = 157;
// Position and rotation blend from start to target by the ratio. At 0.5 the image is halfway
// between the two points.
_frames[_i].curPos = commoncode._makepointf(processBA,_frames[_i].startingPos.x*(1-_ratio)+_frames[_i].targetPos.x*_ratio,_frames[_i].startingPos.y*(1-_ratio)+_frames[_i].targetPos.y*_ratio);
_im1 = commoncode._transformbitmap(processBA,_frames[_i].theBitmap,(int) (2),_frames[_i].startingRot*(1-_ratio)+_frames[_i].targetRotation*_ratio,_frames[_i].sizePercent);
 if (true) break;

case 157:
this.state = 158;
_frames[_i].sizePercent = (int) (_frames[_i].sizePercent+_frames[_i].sizeStep);
if (true) break;

case 158:
//if
this.state = 163;
// Growth overshoots (10 + 15*6 = 100, then more), so it is held at 100.
if (_frames[_i].sizePercent>100) { 
this.state = 160;
}if (true) break;

case 160:
this.state = 163;
_frames[_i].sizePercent = (int) (100);
 if (true) break;

case 163:
this.state = 166;
;
 if (true) break;

case 165:
this.state = 166;
_im1 = _frames[_i].theRender;
 if (true) break;

case 166:
//if
this.state = 223;
// Only the frame reaching exactly numIntermediates is merged into the final image. Every other
// frame just keeps its latest render.
if (_frames[_i].frameNo!=parent._projectstatus.theExtraVideoSettings.numIntermediates) { 
this.state = 168;
}else {
this.state = 210;
}if (true) break;

case 168:
this.state = 169;
if (true) break;

case 169:
//if
this.state = 180;
if (_im1!= null) { 
this.state = 171;
}else {
this.state = 179;
}if (true) break;

case 171:
this.state = 172;
if (true) break;

case 172:
//Try
this.state = 177;
this.catchState = 176;
this.state = 174;
if (true) break;

case 174:
this.state = 177;
this.catchState = 176;
_frames[_i].theRender = _im1;
 if (true) break;

case 176:
this.state = 177;
this.catchState = 0;
commoncode._logerror(processBA,"Error 1519:"+BA.ObjectToString(Common.LastException(processBA)));
 if (true) break;

case 177:
this.state = 180;
this.catchState = 0;
;
 if (true) break;

case 179:
this.state = 180;
commoncode._logerror(processBA,"Error 1214");
 if (true) break;

case 180:
this.state = 181;
_frames[_i].frameNo = (int) (_frames[_i].frameNo+1);
if (true) break;

case 181:
//if
this.state = 208;
// Once past its last intermediate, the slot is refilled with the next listed image. When the list
// is used up it is set to null, and later passes skip it.
if (_frames[_i].frameNo>parent._projectstatus.theExtraVideoSettings.numIntermediates) { 
this.state = 183;
}if (true) break;

case 183:
this.state = 184;
if (true) break;

case 184:
//if
this.state = 207;
if (_metaimageptr<_markedmetaimages.getSize()) { 
this.state = 186;
}else {
this.state = 206;
}if (true) break;

case 186:
this.state = 187;
_frames[_i].theRender.setObject((Bitmap)(Common.Null));
_frames[_i].theBitmap.setObject((Bitmap)(Common.Null));
_frames[_i].Initialize();
_frames[_i].anImageMeta = (_imagemeta)(_markedmetaimages.Get(_metaimageptr));
// A refilled slot starts at 0, not negative, so it enters on the next pass with no stagger.
_frames[_i].frameNo = (int) (0);
if (true) break;

case 187:
//if
this.state = 192;
if (parent._projectstatus.theExtraVideoSettings.percentTimeRising==0) { 
this.state = 189;
}else {
this.state = 191;
}if (true) break;

case 189:
this.state = 192;
_frames[_i].sizePercent = (int) (100);
 if (true) break;

case 191:
this.state = 192;
_frames[_i].sizeStep = (int) (100/(parent._projectstatus.theExtraVideoSettings.numIntermediates*parent._projectstatus.theExtraVideoSettings.percentTimeRising/100.0));
_frames[_i].sizePercent = (int) (10);
 if (true) break;

case 192:
this.state = 193;
_frames[_i].imageNo = _metaimageptr;
_frames[_i].startingRot = _randomangle(parent._projectstatus.theExtraVideoSettings.RndRotate);
_imsize = commoncode._getimagesize(processBA,_frames[_i].anImageMeta.DirAndFilename,(int) (-1));
_frames[_i].targetRotation = _pickangle(parent._projectstatus.theExtraVideoSettings.EndingRotation,_frames[_i].imageNo);
_scale = (float) (_scaledsize/(double)Common.Max(_imsize.x,_imsize.y));
if (true) break;

case 193:
//if
this.state = 196;
if (_imsize.x*_scale>=_fieldsize.x/2.0) { 
this.state = 195;
}if (true) break;

case 195:
this.state = 196;
_scale = (float) ((_fieldsize.x/2.0)/(_imsize.x+_fieldsize.x*0.1));
 if (true) break;

case 196:
//if
this.state = 199;
if (_imsize.y*_scale>=_fieldsize.y/2.0) { 
this.state = 198;
}if (true) break;

case 198:
this.state = 199;
_scale = (float) ((_fieldsize.y/2.0)/(_imsize.y+_fieldsize.y*0.1));
 if (true) break;

case 199:
//if
this.state = 204;
if (_usethumbs) { 
this.state = 201;
}else {
this.state = 203;
}if (true) break;

case 201:
this.state = 204;
_frames[_i].theBitmap = ccz.loadThumbnailResized(processBA,_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale));
 if (true) break;

case 203:
this.state = 204;
_frames[_i].theBitmap.InitializeResize(_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale),Common.True);
 if (true) break;

case 204:
this.state = 207;
;
_imsizescaled.x = (int) (_imsize.x*_scale);
_imsizescaled.y = (int) (_imsize.y*_scale);
_frames[_i].startingPos = _getplacement(_i,_fieldsize,_imsizescaled,parent._projectstatus.theExtraVideoSettings.placementType,parent._projectstatus.theExtraVideoSettings.showPile,1.0F);
_frames[_i].targetPos = _calcendposition(_frames[_i].imageNo,_fieldsize,_imsizescaled,parent._projectstatus.theExtraVideoSettings.numPiles,parent._projectstatus.theExtraVideoSettings.EndingPos);
_frames[_i].theRender.setObject((Bitmap)(Common.Null));
_latestaddition = _i;
_metaimageptr = (int) (_metaimageptr+1);
_keepgoing = Common.True;
 if (true) break;

case 206:
this.state = 207;
_frames[_i] = (_animateframe)(Common.Null);
 if (true) break;

case 207:
this.state = 208;
_im1.setObject((Bitmap)(Common.Null));
 if (true) break;

case 208:
this.state = 223;
;
_keepgoing = Common.True;
 if (true) break;

case 210:
this.state = 211;
if (true) break;

case 211:
//if
this.state = 222;
if (_im1!= null) { 
this.state = 213;
}else {
this.state = 221;
}if (true) break;

case 213:
this.state = 214;
if (true) break;

case 214:
//Try
this.state = 219;
this.catchState = 218;
this.state = 216;
if (true) break;

case 216:
this.state = 219;
this.catchState = 218;
// a frame that has arrived is drawn permanently into the final image
_imfinal = commoncode._drawonto(processBA,_im1,_imfinal,_frames[_i].curPos,Common.True);
_im1.setObject((Bitmap)(Common.Null));
_keepgoing = Common.True;
 if (true) break;

case 218:
this.state = 219;
this.catchState = 0;
commoncode._logerror(processBA,"Error 7392:"+BA.ObjectToString(Common.LastException(processBA)));
 if (true) break;

case 219:
this.state = 222;
this.catchState = 0;
;
 if (true) break;

case 221:
this.state = 222;
commoncode._logerror(processBA,"Error 1213");
 if (true) break;

case 222:
this.state = 223;
_frames[_i].frameNo = (int) (_frames[_i].frameNo+1);
 if (true) break;

case 223:
this.state = 224;
;
 if (true) break;

case 224:
this.state = 225;
;
 if (true) break;

case 225:
this.state = 298;
;
 if (true) break;

case 226:
this.state = 227;
;
// Each output frame starts from the accumulated final image. The pile and then the moving frames
// are drawn over it.
_imtmp.Initialize3(_imfinal.getObject());
if (true) break;

case 227:
//if
this.state = 230;
if (_bmppile != null && _bmppile.IsInitialized()) { 
this.state = 229;
}if (true) break;

case 229:
this.state = 230;
_imtmp = commoncode._drawonto(processBA,_bmppile,_imtmp,_pilepos,Common.True);
 if (true) break;

case 230:
this.state = 231;
;
// moving frames are drawn starting after the latest addition, so the newest ends on top
_seq = (int) (2);
_p = (int) (_latestaddition+1);
_finished = Common.False;
if (true) break;

case 231:
//if
this.state = 234;
// Wraps to slot 0 when the newest frame sits in the last slot.
if (_p==parent._projectstatus.theExtraVideoSettings.numSimultaneous) { 
this.state = 233;
}if (true) break;

case 233:
this.state = 234;
_p = (int) (0);
if (true) break;

case 234:
//do while
this.state = 258;
if (_finished==Common.False) { 
this.state = 236;
}if (true) break;

case 236:
this.state = 237;
if (true) break;

case 237:
//if
this.state = 248;
// Empty slots and frames not yet entered are skipped.
if (_frames[_p]!= null && _frames[_p].frameNo>=0) { 
this.state = 239;
}else {
this.state = 247;
}if (true) break;

case 239:
this.state = 240;
if (true) break;

case 240:
//if
this.state = 245;
if (_frames[_p].theRender!= null && _frames[_p].theRender.IsInitialized()) { 
this.state = 242;
}else {
this.state = 244;
}if (true) break;

case 242:
this.state = 245;
_imtmp = commoncode._drawonto(processBA,_frames[_p].theRender,_imtmp,_frames[_p].curPos,Common.True);
 if (true) break;

case 244:
this.state = 245;
;
 if (true) break;

case 245:
this.state = 248;
;
 if (true) break;

case 247:
this.state = 248;
_seq = (int) (_seq+1);
 if (true) break;

case 248:
//if
this.state = 257;
if (_p==_latestaddition) { 
this.state = 250;
}else {
this.state = 252;
}if (true) break;

case 250:
this.state = 257;
_finished = Common.True;
 if (true) break;

case 252:
this.state = 253;
_p = (int) (_p+1);
if (true) break;

case 253:
//if
this.state = 256;
if (_p==parent._projectstatus.theExtraVideoSettings.numSimultaneous) { 
this.state = 255;
}if (true) break;

case 255:
this.state = 256;
_p = (int) (0);
 if (true) break;

case 256:
this.state = 257;
;
 if (true) break;

case 257:
this.state = 234;
;
 if (true) break;

case 258:
//if
this.state = 269;
// Ends once nothing could be composed and every listed image has been used.
if (_imtmp.IsInitialized()==Common.False && _metaimageptr>=_markedmetaimages.getSize()) { 
this.state = 260;
}else {
this.state = 262;
}if (true) break;

case 260:
this.state = 269;
_keepgoing = Common.False;
 if (true) break;

case 262:
this.state = 263;
if (true) break;

case 263:
//if
this.state = 268;
if (_imtmp.IsInitialized()) { 
this.state = 265;
}else {
this.state = 267;
}if (true) break;

case 265:
this.state = 268;
// The same composed frame goes to the encoder and to the on-screen preview.
_abitmaptovideo._writeframe(_imtmp);
Common.CallSubNew2(processBA,main.getObject(),"previewFrame",(Object)(_imtmp));
 if (true) break;

case 267:
this.state = 268;
_keepgoing = Common.False;
 if (true) break;

case 268:
this.state = 269;
;
 if (true) break;

case 269:
this.state = 99;
;
 if (true) break;

case 270:
this.state = 271;
;
ccz._updateprogressstatus(processBA,parent._translations._getresourcestring("creating_throw"),(int) (100));
Common.Sleep(processBA,this,(int) (0));
this.state = 300;
return;
case 300:
this.state = 271;
;
if (true) break;

case 271:
//if
this.state = 278;
if (_imfinal.IsInitialized()) { 
this.state = 273;
}if (true) break;

case 273:
this.state = 274;
if (true) break;

case 274:
//for
this.state = 277;
step313 = 1;
// Inclusive range, so the held final image takes FPS*pauseAtEnd+1 frames. At 30 FPS and 2 that is
// 61.
limit313 = parent._projectstatus.theExtraVideoSettings.FPS*parent._projectstatus.theExtraVideoSettings.pauseAtEnd;
_i = 0 ;
this.state = 301;
if (true) break;

case 301:
this.state = 277;
if ((step313 > 0 && _i <= limit313) || (step313 < 0 && _i >= limit313)) this.state = 276;
if (true) break;

case 302:
this.state = 301;
_i = ((int)(0 + _i + step313)) ;
if (true) break;

case 276:
this.state = 302;
_abitmaptovideo._writeframe(_imfinal);
 if (true) break;

case 277:
this.state = 278;
;
 if (true) break;

case 278:
this.state = 279;
;
_abitmaptovideo._finishencoding();
if (true) break;

case 279:
//if
this.state = 282;
if (_orignumsimul!=-1) { 
this.state = 281;
}if (true) break;

case 281:
this.state = 282;
// Puts back the slot count that was reduced above.
parent._projectstatus.theExtraVideoSettings.numSimultaneous = _orignumsimul;
 if (true) break;

case 282:
this.state = 283;
;
 if (true) break;

// Also reached when the encoder fails to start, which still returns true.
case 283:
this.state = -1;
;
Common.CallSubNew(processBA,main.getObject(),"hidePreviewFrame");
Common.ReturnFromResumableSub(this,true);
return;

default:
 break;
            }
                }
                catch (Exception e) {
                    // A failure inside a guarded step jumps to that step's handler state and
                    // stores the exception so the handler can log it. With no handler set
                    // (catchState 0) the exception leaves the routine.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

/**
 * Lays out a grid, snake or spiral of tiles blended between consecutive source images. In preview
 * it returns a bitmap of grey placeholders; otherwise it saves a JPEG and returns its file name.
 * The state field picks the next step, and each Sleep returns here at a later state.
 */
public static class ResumableSub_extraVideo_poster extends BA.ResumableSub {
public ResumableSub_extraVideo_poster(starter parent, boolean _preview) {
this.parent = parent;
this._preview = _preview;
}
int limit291;
int step291;
_imagemeta _animagemeta = null;
CanvasWrapper.BitmapWrapper _imfinal = null;
CanvasWrapper.BitmapWrapper _im1 = null;
CanvasWrapper.BitmapWrapper _im2 = null;
CanvasWrapper.BitmapWrapper _im = null;
CanvasWrapper _c = null;
bitmapfunctions._point[] _dummy = null;
bitmapfunctions._pointf _curpos = null;
float[] _filter = null;
int _numimages = 0;
List _lines = null;
CanvasWrapper.RectWrapper _aline = null;
bitmapfunctions._point _topleft = null;
CanvasWrapper.RectWrapper _area = null;
String _backgroundfn = "";
bitmapfunctions._point _previewsize = null;
float _ratio = 0f;
CanvasWrapper.RectWrapper _arect = null;
float _scale = 0f;
bitmapfunctions._point _imsize = null;
float _aspect = 0f;
bitmapfunctions._point _displaysize = null;
int _numhoriz = 0;
int _numvert = 0;
int _curdir = 0;
CanvasWrapper.RectWrapper _spiralrect = null;
bitmapfunctions._point _spiralpos = null;
int _firstimage = 0;
int _im1no = 0;
int _astep = 0;
float _intermediates = 0f;
int _imageno = 0;
float _horizgap = 0f;
float _vertgap = 0f;
int _drawside = 0;
int _borderwidth = 0;
int _remainder = 0;
int _i = 0;
String _fn = "";
starter parent;
boolean _preview;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {
            while (true) {
                switch (this.state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;

                    case 0:
                        this.state = 1;
                        _animagemeta = new _imagemeta();
                        _imfinal = new CanvasWrapper.BitmapWrapper();
                        _im1 = new CanvasWrapper.BitmapWrapper();
                        _im2 = new CanvasWrapper.BitmapWrapper();
                        _im = new CanvasWrapper.BitmapWrapper();
                        _c = new CanvasWrapper();
                        _dummy = new bitmapfunctions._point[1];
                        {
                            int d0 = _dummy.length;
                            for (int i0 = 0; i0 < d0; i0++) {
                                _dummy[i0] = new bitmapfunctions._point();
                            }
                        }
                        _curpos = new bitmapfunctions._pointf();
                        _filter = new float[parent._projectstatus.Intermediates];
                        _numimages = parent._projectstatus.posterNumImages;
                        _lines = new List();
                        _aline = new CanvasWrapper.RectWrapper();
                        _topleft = new bitmapfunctions._point();
                        _dummy[0].Initialize();
                        _animagemeta.Initialize();
                        _filter = (float[]) Common.Null;
                        _area = new CanvasWrapper.RectWrapper();
                        continue;

                    case 1:
                        this.state = 4;
                        if (!parent._imagemanipulator.IsInitialized()) {
                            this.state = 3;
                        }
                        continue;

                    case 3:
                        this.state = 4;
                        parent._imagemanipulator._initialize(processBA);
                        continue;

                    case 4:
                        this.state = 5;
                        _backgroundfn = parent.mostCurrent.progressHelper.findBackgroundFile(processBA, parent._projectstatus.nameL);
                        continue;

                    case 5:
                        this.state = 28;
                        if (_preview) {
                            this.state = 7;
                            continue;
                        }
                        this.state = 21;
                        continue;

                    case 7:
                        this.state = 8;
                        _previewsize = new bitmapfunctions._point();
                        // Width over height of the poster canvas. Example: 3000x2000 gives 1.5.
                        _ratio = (float) (parent._projectstatus.posterCanvasSize.x / (double) parent._projectstatus.posterCanvasSize.y);
                        _arect = new CanvasWrapper.RectWrapper();
                        _scale = 0f;
                        continue;

                    case 8:
                        this.state = 13;
                        if (_ratio > 1) {
                            this.state = 10;
                            continue;
                        }
                        this.state = 12;
                        continue;

                    case 10:
                        this.state = 13;
                        // Landscape preview is 1000 wide. Example: a ratio of 1.5 gives 1000x666,
                        // after int truncation.
                        _previewsize = parent.mostCurrent.commonCode._makepoint(processBA, 1000, (int) (1000 / (double) _ratio));
                        continue;

                    case 12:
                        this.state = 13;
                        // Portrait preview is 1000 high. Example: a ratio of 0.75 gives 750x1000.
                        _previewsize = parent.mostCurrent.commonCode._makepoint(processBA, (int) (1000 * _ratio), 1000);
                        continue;

                    case 13:
                        this.state = 14;
                        // Scales the border into preview pixels by canvas width. Example: a canvas
                        // 3000 wide with a border of 60 gives 20.
                        _scale = (float) (1000 / (double) parent._projectstatus.posterCanvasSize.x);
                        // The tile area is the canvas inset by the border on all four sides, given
                        // as left, top, right, bottom.
                        _area.Initialize((int) (parent._projectstatus.posterBorderWidth * _scale), (int) (parent._projectstatus.posterBorderWidth * _scale), (int) (_previewsize.x - parent._projectstatus.posterBorderWidth * _scale), (int) (_previewsize.y - parent._projectstatus.posterBorderWidth * _scale));
                        continue;

                    case 14:
                        this.state = 19;
                        if ((_backgroundfn).equals("") == false) {
                            this.state = 16;
                            continue;
                        }
                        this.state = 18;
                        continue;

                    case 16:
                        this.state = 19;
                        // The background is sampled with the larger side as the limit, and
                        // resizeBitmap then forces the exact preview size.
                        _imfinal.InitializeSample(File.Combine(parent._basedir, parent._projectstatus.nameL), _backgroundfn, (int) (Common.Max(_previewsize.x, _previewsize.y)), (int) (Common.Max(_previewsize.x, _previewsize.y)));
                        _imfinal = parent.mostCurrent.commonCode._resizebitmap(processBA, _imfinal, _previewsize.x, _previewsize.y);
                        _c.Initialize2(_imfinal.getObject());
                        continue;

                    case 18:
                        this.state = 19;
                        // Without a background file, the poster starts as a mutable bitmap filled
                        // with the background colour, with _c attached to it.
                        _imfinal.InitializeMutable(_previewsize.x, _previewsize.y);
                        _c.Initialize2(_imfinal.getObject());
                        _c.DrawColor(parent._projectstatus.backgroundColour);
                        continue;

                    case 19:
                        this.state = 28;
                        continue;

                    case 21:
                        this.state = 22;
                        // At full size, the border is used unscaled.
                        _area.Initialize(parent._projectstatus.posterBorderWidth, parent._projectstatus.posterBorderWidth, parent._projectstatus.posterCanvasSize.x - parent._projectstatus.posterBorderWidth, parent._projectstatus.posterCanvasSize.y - parent._projectstatus.posterBorderWidth);
                        continue;

                    case 22:
                        this.state = 27;
                        if ((_backgroundfn).equals("") == false) {
                            this.state = 24;
                            continue;
                        }
                        this.state = 26;
                        continue;

                    case 24:
                        this.state = 27;
                        _imfinal.InitializeSample(File.Combine(parent._basedir, parent._projectstatus.nameL), _backgroundfn, (int) (Common.Max(parent._projectstatus.posterCanvasSize.x, parent._projectstatus.posterCanvasSize.y)), (int) (Common.Max(parent._projectstatus.posterCanvasSize.x, parent._projectstatus.posterCanvasSize.y)));
                        _imfinal = parent.mostCurrent.commonCode._resizebitmap(processBA, _imfinal, parent._projectstatus.posterCanvasSize.x, parent._projectstatus.posterCanvasSize.y);
                        continue;

                    case 26:
                        this.state = 27;
                        _imfinal.InitializeMutable(parent._projectstatus.posterCanvasSize.x, parent._projectstatus.posterCanvasSize.y);
                        _c.Initialize2(_imfinal.getObject());
                        _c.DrawColor(parent._projectstatus.backgroundColour);
                        continue;

                    case 27:
                        this.state = 28;
                        continue;

                    case 28:
                        this.state = 29;
                        _imsize = new bitmapfunctions._point();
                        _aspect = 0f;
                        _displaysize = new bitmapfunctions._point();
                        _numhoriz = 0;
                        _numvert = 0;
                        continue;

                    case 29:
                        this.state = 32;
                        if ((parent._projectstatus.posterType).equals("spiral")) {
                            this.state = 31;
                        }
                        continue;

                    case 31:
                        this.state = 32;
                        _curdir = 0;
                        _spiralrect = new CanvasWrapper.RectWrapper();
                        // The spiral starts one column left of the grid so that the first step
                        // right lands on column 0.
                        _spiralpos = parent.mostCurrent.commonCode._makepoint(processBA, -1, 0);
                        continue;

                    case 32:
                        this.state = 33;
                        // x of -1 marks the image size as not yet known
                        _imsize.x = -1;
                        _firstimage = 0;
                        _im1no = -1;
                        _astep = 0;
                        _intermediates = 0f;
                        _imageno = 0;
                        _horizgap = 0f;
                        _vertgap = 0f;
                        // Output tiles per step between two source images. Example: 25 tiles from
                        // 5 sources gives 24/4 = 6. This needs at least two image metas; with one,
                        // the divisor is zero and the double result is infinite or NaN.
                        _intermediates = (float) ((_numimages - 1) / (double) (parent._imagemetas.getSize() - 1));
                        _drawside = 0;
                        // A placeholder width, used only until the tile size is known on the first
                        // tile.
                        _borderwidth = 20;
                        _lines.Initialize();
                        continue;

                    case 33:
                        this.state = 237;
                        // Cancellation is checked before each tile. A cancelled run skips the save
                        // and returns _fn without setting it.
                        if (_imageno < _numimages && !parent._cancelled) {
                            this.state = 35;
                        }
                        continue;

                    case 35:
                        this.state = 36;
                        continue;

                    case 36:
                        this.state = 53;
                        // Preview skips loading and blending entirely and only draws grey
                        // placeholders.
                        if (!_preview) {
                            this.state = 38;
                        }
                        continue;

                    case 38:
                        this.state = 39;
                        continue;

                    case 39:
                        this.state = 42;
                        // Progress is reported every 10 tiles. The zero-length Sleep yields so the
                        // status can show, and the sub resumes at state 258, which re-enters at
                        // 42.
                        if (_imageno % 10 == 0) {
                            this.state = 41;
                        }
                        continue;

                    case 41:
                        this.state = 42;
                        parent.mostCurrent.progressHelper._updateprogressstatus(processBA, parent._translations._getresourcestring("creating_poster"), (int) ((_imageno * 100) / (double) _numimages));
                        Common.Sleep(processBA, this, 0);
                        this.state = 258;
                        break;

                    case 42:
                        this.state = 43;
                        // Index of the first source image of the pair blended for this tile.
                        // Example: with 6 per step, tile 13 uses sources 2 and 3.
                        _firstimage = (int) (Common.Floor(_imageno / (double) _intermediates));
                        continue;

                    case 43:
                        this.state = 52;
                        // Frames are reloaded only when the pair changes. _im1no starting at -1
                        // forces a load for the first tile.
                        if (_im1no != _firstimage) {
                            this.state = 45;
                        }
                        continue;

                    case 45:
                        this.state = 46;
                        // a new pair of source images is needed
                        _im1no = _firstimage;
                        continue;

                    case 46:
                        this.state = 51;
                        // Past the last pair, both ends of the blend are the last image, and
                        // _firstimage is held at the last index.
                        if (_firstimage < (parent._imagemetas.getSize() - 1)) {
                            this.state = 48;
                            continue;
                        }
                        this.state = 50;
                        continue;

                    case 48:
                        this.state = 51;
                        _animagemeta = (_imagemeta) (parent._imagemetas.Get(_firstimage));
                        _im1 = parent.mostCurrent.progressHelper.drawTransformedFrame(processBA, parent.mostCurrent.progressHelper.loadBitmap(processBA, _animagemeta.DirAndFilename, parent._projectstatus.reqReduceScale, _dummy, true), _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, parent._zeropoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false);
                        _animagemeta = (_imagemeta) (parent._imagemetas.Get(_firstimage + 1));
                        _im2 = parent.mostCurrent.progressHelper.drawTransformedFrame(processBA, parent.mostCurrent.progressHelper.loadBitmap(processBA, _animagemeta.DirAndFilename, parent._projectstatus.reqReduceScale, _dummy, true), _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, parent._zeropoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false);
                        continue;

                    case 50:
                        this.state = 51;
                        _animagemeta = (_imagemeta) (parent._imagemetas.Get(parent._imagemetas.getSize() - 1));
                        _im2 = parent.mostCurrent.progressHelper.drawTransformedFrame(processBA, parent.mostCurrent.progressHelper.loadBitmap(processBA, _animagemeta.DirAndFilename, parent._projectstatus.reqReduceScale, _dummy, true), _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, parent._zeropoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false);
                        // _im1 takes _im2's bitmap so that both blend inputs are the last frame.
                        _im1.Initialize3(_im2.getObject());
                        _firstimage = parent._imagemetas.getSize() - 1;
                        continue;

                    case 51:
                        this.state = 52;
                        continue;

                    case 52:
                        this.state = 53;
                        continue;

                    case 53:
                        this.state = 54;
                        // Number of steps this tile lies past its first source image. Example: 13
                        // - 2*6 = 1.
                        _astep = (int) (_imageno - _firstimage * _intermediates);
                        continue;

                    case 54:
                        this.state = 113;
                        // Layout is computed once, on the first tile. _imsize.x is no longer -1
                        // after that.
                        if (_imsize.x == -1) {
                            this.state = 56;
                        }
                        continue;

                    case 56:
                        this.state = 57;
                        continue;

                    case 57:
                        this.state = 62;
                        if (_preview) {
                            this.state = 59;
                            continue;
                        }
                        this.state = 61;
                        continue;

                    case 59:
                        this.state = 62;
                        // Preview loads no frames, so the tile shape comes from the target crop
                        // instead of _im1.
                        _imsize.x = parent._projectstatus.targetCrop.getWidth();
                        _imsize.y = parent._projectstatus.targetCrop.getHeight();
                        continue;

                    case 61:
                        this.state = 62;
                        _imsize.x = _im1.getWidth();
                        _imsize.y = _im1.getHeight();
                        continue;

                    case 62:
                        this.state = 63;
                        _aspect = (float) (_imsize.x / (double) _imsize.y);
                        // Picks a tile width so that _numimages tiles of this aspect roughly fill
                        // the area. Example: a 2000x1000 area, aspect 1.5 and 30 images give
                        // sqrt(2000000*1.5/30 + 1), about 316, so tiles are 316x210 with 6 per
                        // row.
                        _displaysize.x = (int) (Common.Sqrt(_area.getHeight() * _area.getWidth() * _aspect / (double) _numimages + 1));
                        _displaysize.y = (int) (_displaysize.x / (double) _aspect);
                        _numhoriz = (int) (Common.Floor(_area.getWidth() / (double) _displaysize.x));
                        // This is the bottom-right corner of the last tile, not its centre. With
                        // the example above, the last tile's bottom edge is 210 + 4*210 = 1050,
                        // which is past a bottom of 1000, so the tiles must shrink.
                        _curpos = parent.mostCurrent.commonCode._makepointf(processBA, _area.getLeft() + _displaysize.x + (_numimages - 1) % _numhoriz * _displaysize.x, (float) (_area.getTop() + _displaysize.y + Common.Floor((_numimages - 1) / (double) _numhoriz) * _displaysize.y));
                        continue;

                    // This loop checks the corner of the current size and shrinks by one until it
                    // fits, so it exits with the first size that fits. Example: if 300 fits but
                    // 301 does not, the loop exits with 300; a first size that fits is kept.
                    case 63:
                        // shrink the tiles until the last one fits inside the area
                        this.state = 66;
                        if (_curpos.x > _area.getRight() || _curpos.y > _area.getBottom()) {
                            this.state = 65;
                        }
                        continue;

                    case 65:
                        this.state = 63;
                        _displaysize.x = _displaysize.x - 1;
                        _displaysize.y = (int) (_displaysize.x / (double) _aspect);
                        _numhoriz = (int) (Common.Floor(_area.getWidth() / (double) _displaysize.x));
                        _curpos = parent.mostCurrent.commonCode._makepointf(processBA, _area.getLeft() + _displaysize.x + (_numimages - 1) % _numhoriz * _displaysize.x, (float) (_area.getTop() + _displaysize.y + Common.Floor((_numimages - 1) / (double) _numhoriz) * _displaysize.y));
                        continue;

                    case 66:
                        this.state = 67;
                        continue;

                    case 67:
                        this.state = 72;
                        if ((parent._projectstatus.posterType).equals("spiral")) {
                            this.state = 69;
                            continue;
                        }
                        this.state = 71;
                        continue;

                    case 69:
                        this.state = 72;
                        // Spiral lines are 5% of the shorter tile side and other types 10%.
                        // Example: a 300x200 tile gives 10 or 20.
                        _borderwidth = (int) (Common.Min(_displaysize.x, _displaysize.y) * 0.05);
                        continue;

                    case 71:
                        this.state = 72;
                        _borderwidth = (int) (Common.Min(_displaysize.x, _displaysize.y) * 0.1);
                        continue;

                    case 72:
                        this.state = 73;
                        _numhoriz = (int) (Common.Floor(_area.getWidth() / (double) _displaysize.x));
                        // The tile count is changed only here, on the first tile, before any later
                        // tile uses it. The loop bound at the top re-reads _numimages, so the new
                        // count takes effect for the whole run.
                        _remainder = _numimages % _numhoriz;
                        continue;

                    case 73:
                        // round the image count to whole rows
                        this.state = 82;
                        if (_remainder != 0) {
                            this.state = 75;
                        }
                        continue;

                    case 75:
                        this.state = 76;
                        continue;

                    case 76:
                        this.state = 81;
                        // Drop a short last row, or pad it to a full row when it is at least half
                        // full. Example: 30 tiles at 7 per row leaves 2, so the count becomes 28.
                        // At 8 per row it leaves 6, so the count becomes 32.
                        if (_remainder < _numhoriz / (double) 2) {
                            this.state = 78;
                            continue;
                        }
                        this.state = 80;
                        continue;

                    case 78:
                        this.state = 81;
                        _numimages = _numimages - _remainder;
                        continue;

                    case 80:
                        this.state = 81;
                        _numimages = _numimages + _numhoriz - _remainder;
                        continue;

                    case 81:
                        this.state = 82;
                        // Recomputed so the source images still span the adjusted tile count from
                        // first to last.
                        _intermediates = (float) ((_numimages - 1) / (double) (parent._imagemetas.getSize() - 1));
                        continue;

                    case 82:
                        this.state = 83;
                        // Exact, because the count is now a whole multiple of the row length.
                        _numvert = (int) (_numimages / (double) _numhoriz);
                        continue;

                    case 83:
                        this.state = 86;
                        // With two columns or fewer there is no spreading, and the horizontal gap
                        // stays 0. Example: a width of 2000 with 6 tiles of 316 gives 104/5 = 20.8
                        // per gap.
                        if (_numhoriz > 2) {
                            this.state = 85;
                        }
                        continue;

                    case 85:
                        this.state = 86;
                        _horizgap = (float) ((_area.getWidth() - _numhoriz * _displaysize.x) / (double) (_numhoriz - 1));
                        continue;

                    case 86:
                        this.state = 89;
                        if (_numvert > 2) {
                            this.state = 88;
                        }
                        continue;

                    case 88:
                        this.state = 89;
                        _vertgap = (float) ((_area.getHeight() - _numvert * _displaysize.y) / (double) (_numvert - 1));
                        continue;

                    case 89:
                        this.state = 109;
                        // gap_same evens out the two gaps by narrowing the area on the axis with
                        // the larger gap. gap_diff keeps both gaps. none packs the tiles with no
                        // gap and centres the block. Any other value keeps the gaps as computed.
                        switch (BA.switchObjectToInt(parent._projectstatus.posterGaps, "gap_same", "gap_diff", "none")) {
                            case 0:
                                this.state = 91;
                                continue;
                            case 1:
                                this.state = 99;
                                continue;
                            case 2:
                                this.state = 101;
                                continue;
                            default:
                                continue;
                        }

                    case 91:
                        this.state = 92;
                        continue;

                    case 92:
                        this.state = 97;
                        if (_horizgap < _vertgap) {
                            this.state = 94;
                            continue;
                        }
                        this.state = 96;
                        continue;

                    case 94:
                        this.state = 97;
                        // Half of the surplus spacing comes off each end, so the block stays
                        // centred. The bottom is re-derived from the canvas size and the border
                        // rather than from the old bottom.
                        _area.setTop((int) (_area.getTop() + (_vertgap - _horizgap) * (_numvert - 1) / (double) 2));
                        _area.setBottom((int) (parent._projectstatus.posterCanvasSize.y - parent._projectstatus.posterBorderWidth - (_vertgap - _horizgap) * (_numvert - 1) / (double) 2));
                        continue;

                    case 96:
                        this.state = 97;
                        _area.setLeft((int) (_area.getLeft() + (_horizgap - _vertgap) * (_numhoriz - 1) / (double) 2));
                        _area.setRight((int) (parent._projectstatus.posterCanvasSize.x - parent._projectstatus.posterBorderWidth - (_horizgap - _vertgap) * (_numhoriz - 1) / (double) 2));
                        continue;

                    case 97:
                        this.state = 109;
                        _horizgap = (float) (Common.Min(_horizgap, _vertgap));
                        _vertgap = _horizgap;
                        continue;

                    case 99:
                        this.state = 109;
                        continue;

                    case 101:
                        this.state = 102;
                        // The area shrinks by half the total gap on each side so that gapless
                        // tiles stay centred. A negative edge is only logged, and layout
                        // continues.
                        _area.setLeft((int) (_area.getLeft() + _horizgap * (_numhoriz - 1) / (double) 2));
                        _area.setTop((int) (_area.getTop() + _vertgap * (_numvert - 1) / (double) 2));
                        continue;

                    case 102:
                        this.state = 105;
                        if (_area.getLeft() < 0) {
                            this.state = 104;
                        }
                        continue;

                    case 104:
                        this.state = 105;
                        parent.mostCurrent.commonCode._logmessage(processBA, "error: area.left<0: " + BA.NumberToString(_area.getLeft()) + "," + BA.NumberToString(_horizgap) + "," + BA.NumberToString(_numhoriz));
                        continue;

                    case 105:
                        this.state = 108;
                        if (_area.getTop() < 0) {
                            this.state = 107;
                        }
                        continue;

                    case 107:
                        this.state = 108;
                        parent.mostCurrent.commonCode._logmessage(processBA, "error: area.top<0: " + BA.NumberToString(_area.getTop()) + "," + BA.NumberToString(_vertgap) + "," + BA.NumberToString(_numvert));
                        continue;

                    case 108:
                        this.state = 109;
                        _area.setRight((int) (parent._projectstatus.posterCanvasSize.x - parent._projectstatus.posterBorderWidth - _horizgap * (_numhoriz - 1) / (double) 2));
                        _area.setBottom((int) (parent._projectstatus.posterCanvasSize.y - parent._projectstatus.posterBorderWidth - _vertgap * (_numvert - 1) / (double) 2));
                        // Gaps are zeroed only after the area has been recentred with them.
                        _horizgap = 0f;
                        _vertgap = 0f;
                        continue;

                    case 109:
                        this.state = 112;
                        if ((parent._projectstatus.posterType).equals("spiral")) {
                            this.state = 111;
                        }
                        continue;

                    case 111:
                        this.state = 112;
                        // The spiral bounds are in grid cells, not pixels: right is the column
                        // count and bottom is the row count.
                        _spiralrect.Initialize(0, 0, _numhoriz, _numvert);
                        continue;

                    case 112:
                        this.state = 113;
                        continue;

                    case 113:
                        this.state = 197;
                        // An unknown type is logged, and the tile is drawn at whatever _curpos
                        // already holds.
                        switch (BA.switchObjectToInt(parent._projectstatus.posterType, "left_right", "snake", "spiral")) {
                            case 0:
                                this.state = 115;
                                continue;
                            case 1:
                                this.state = 117;
                                continue;
                            case 2:
                                this.state = 156;
                                continue;
                            default:
                                this.state = 196;
                                continue;
                        }

                    case 115:
                        this.state = 197;
                        // The centre of a tile is its column and row times the tile size plus gap,
                        // offset by half a tile.
                        _curpos = parent.mostCurrent.commonCode._makepointf(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + _imageno % _numhoriz * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + Common.Floor(_imageno / (double) _numhoriz) * (_displaysize.y + _vertgap)));
                        continue;

                    case 117:
                        this.state = 118;
                        continue;

                    case 118:
                        // even rows run left to right, odd rows right to left
                        this.state = 151;
                        if (Common.Floor(_imageno / (double) _numhoriz) % 2 == 0) {
                            this.state = 120;
                            continue;
                        }
                        this.state = 139;
                        continue;

                    case 120:
                        this.state = 121;
                        _curpos = parent.mostCurrent.commonCode._makepointf(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + _imageno % _numhoriz * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + Common.Floor(_imageno / (double) _numhoriz) * (_displaysize.y + _vertgap)));
                        continue;

                    case 121:
                        this.state = 137;
                        if (_imageno == 0) {
                            this.state = 123;
                            continue;
                        }
                        this.state = 125;
                        continue;

                    case 123:
                        this.state = 137;
                        _drawside = 1;
                        continue;

                    case 125:
                        this.state = 126;
                        continue;

                    case 126:
                        this.state = 133;
                        // A row end takes top and right edges so the line turns down into the next
                        // row. A row start, other than the first tile, takes only the left edge.
                        if (_imageno % _numhoriz == _numhoriz - 1) {
                            this.state = 128;
                            continue;
                        }
                        if (_imageno % _numhoriz == 0) {
                            this.state = 130;
                            continue;
                        }
                        this.state = 132;
                        continue;

                    case 128:
                        this.state = 133;
                        _drawside = 3;
                        continue;

                    case 130:
                        this.state = 133;
                        _drawside = 8;
                        continue;

                    case 132:
                        this.state = 133;
                        _drawside = 1;
                        continue;

                    case 133:
                        this.state = 136;
                        // The count is a multiple of the row length, so the last tile always ends
                        // a row. On an even row it therefore carries 3 here, and removing the
                        // right edge leaves only the top.
                        if (_imageno == _numimages - 1) {
                            this.state = 135;
                        }
                        continue;

                    case 135:
                        this.state = 136;
                        _drawside = _drawside - 2;
                        continue;

                    case 136:
                        this.state = 137;
                        continue;

                    case 137:
                        this.state = 151;
                        continue;

                    case 139:
                        this.state = 140;
                        _curpos = parent.mostCurrent.commonCode._makepointf(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + (_numhoriz - _imageno % _numhoriz - 1) * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + Common.Floor(_imageno / (double) _numhoriz) * (_displaysize.y + _vertgap)));
                        continue;

                    case 140:
                        this.state = 147;
                        if (_imageno % _numhoriz == _numhoriz - 1) {
                            // Odd rows are mirrored, so column numhoriz-1 sits at the left and
                            // gets top plus left. Column 0 sits at the right and gets only the
                            // right edge.
                            this.state = 142;
                            continue;
                        }
                        if (_imageno % _numhoriz == 0) {
                            this.state = 144;
                            continue;
                        }
                        this.state = 146;
                        continue;

                    case 142:
                        this.state = 147;
                        _drawside = 9;
                        continue;

                    case 144:
                        this.state = 147;
                        _drawside = 2;
                        continue;

                    case 146:
                        this.state = 147;
                        _drawside = 1;
                        continue;

                    case 147:
                        this.state = 150;
                        // On an odd row the last tile sits at the left end with 9. Removing the
                        // left edge leaves only the top.
                        if (_imageno == _numimages - 1) {
                            this.state = 149;
                        }
                        continue;

                    case 149:
                        this.state = 150;
                        _drawside = _drawside - 8;
                        continue;

                    case 150:
                        this.state = 151;
                        continue;

                    case 151:
                        this.state = 154;
                        // Tiles in the last row also get the bottom edge.
                        if (Common.Floor(_imageno / (double) _numhoriz) == (_numvert - 1)) {
                            this.state = 153;
                        }
                        continue;

                    case 153:
                        this.state = 154;
                        _drawside = _drawside + 4;
                        continue;

                    case 154:
                        this.state = 197;
                        continue;

                    case 156:
                        this.state = 157;
                        continue;

                    case 157:
                        // spiral direction: 0 right, 1 down, 2 left, 3 up
                        this.state = 194;
                        switch (_curdir) {
                            case 0:
                                this.state = 159;
                                continue;
                            case 1:
                                this.state = 168;
                                continue;
                            case 2:
                                this.state = 177;
                                continue;
                            case 3:
                                this.state = 186;
                                continue;
                            default:
                                continue;
                        }

                    case 159:
                        this.state = 160;
                        _spiralpos.x = _spiralpos.x + 1;
                        _drawside = 5;
                        continue;

                    case 160:
                        this.state = 163;
                        // Turn down on reaching the last column of the current ring.
                        if (_spiralpos.x == _spiralrect.getRight() - 1) {
                            this.state = 162;
                        }
                        continue;

                    case 162:
                        this.state = 163;
                        _curdir = 1;
                        _drawside = 3;
                        continue;

                    case 163:
                        this.state = 166;
                        if (_imageno == _numimages - 1) {
                            this.state = 165;
                        }
                        continue;

                    case 165:
                        this.state = 166;
                        _drawside = 7;
                        continue;

                    case 166:
                        this.state = 194;
                        continue;

                    case 168:
                        this.state = 169;
                        _spiralpos.y = _spiralpos.y + 1;
                        _drawside = 10;
                        continue;

                    case 169:
                        this.state = 172;
                        if (_spiralpos.y == _spiralrect.getBottom() - 1) {
                            this.state = 171;
                        }
                        continue;

                    case 171:
                        this.state = 172;
                        _curdir = 2;
                        _drawside = 6;
                        continue;

                    case 172:
                        this.state = 175;
                        if (_imageno == _numimages - 1) {
                            this.state = 174;
                        }
                        continue;

                    case 174:
                        this.state = 175;
                        _drawside = 14;
                        continue;

                    case 175:
                        this.state = 194;
                        continue;

                    case 177:
                        this.state = 178;
                        _spiralpos.x = _spiralpos.x - 1;
                        _drawside = 5;
                        continue;

                    case 178:
                        this.state = 181;
                        if (_spiralpos.x == _spiralrect.getLeft()) {
                            this.state = 180;
                        }
                        continue;

                    case 180:
                        this.state = 181;
                        _curdir = 3;
                        _drawside = 12;
                        continue;

                    case 181:
                        this.state = 184;
                        if (_imageno == _numimages - 1) {
                            this.state = 183;
                        }
                        continue;

                    case 183:
                        this.state = 184;
                        _drawside = 13;
                        continue;

                    case 184:
                        this.state = 194;
                        continue;

                    case 186:
                        this.state = 187;
                        _drawside = 10;
                        _spiralpos.y = _spiralpos.y - 1;
                        continue;

                    case 187:
                        this.state = 190;
                        // The upward run stops one row below the top because the top row's first
                        // cell was already visited. Shrinking the rect then starts the next ring,
                        // and the next step right lands on the new left column.
                        if (_spiralpos.y == _spiralrect.getTop() + 1) {
                            this.state = 189;
                        }
                        continue;

                    case 189:
                        // one ring done: move inwards
                        this.state = 190;
                        _drawside = 9;
                        _curdir = 0;
                        _spiralrect.setLeft(_spiralrect.getLeft() + 1);
                        _spiralrect.setRight(_spiralrect.getRight() - 1);
                        _spiralrect.setTop(_spiralrect.getTop() + 1);
                        _spiralrect.setBottom(_spiralrect.getBottom() - 1);
                        continue;

                    case 190:
                        this.state = 193;
                        if (_imageno == _numimages - 1) {
                            this.state = 192;
                        }
                        continue;

                    case 192:
                        this.state = 193;
                        _drawside = 11;
                        continue;

                    case 193:
                        this.state = 194;
                        continue;

                    case 194:
                        this.state = 197;
                        _curpos = parent.mostCurrent.commonCode._makepointf(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + _spiralpos.x * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + _spiralpos.y * (_displaysize.y + _vertgap)));
                        continue;

                    case 196:
                        this.state = 197;
                        parent.mostCurrent.commonCode._logmessage(processBA, "Error: Unknown posterType");
                        continue;

                    case 197:
                        this.state = 236;
                        if (_preview == false) {
                            this.state = 199;
                            continue;
                        }
                        this.state = 235;
                        continue;

                    case 199:
                        this.state = 200;
                        continue;

                    case 200:
                        this.state = 217;
                        if (_filter == null) {
                            this.state = 202;
                            continue;
                        }
                        this.state = 210;
                        continue;

                    case 202:
                        this.state = 203;
                        continue;

                    case 203:
                        this.state = 208;
                        // catchState is set before entering the guarded state, so an exception
                        // thrown there is routed to state 207.
                        this.catchState = 207;
                        this.state = 205;
                        continue;

                    case 205:
                        this.state = 208;
                        this.catchState = 207;
                        // The blend weight is the fractional position between the two sources.
                        // Example: 13/6 - 2 is about 0.17. If the blend throws, the error is
                        // logged and _im keeps the previous tile's bitmap.
                        _im = parent.mostCurrent.commonCode._blendbitmaps(processBA, _im1.Resize(_displaysize.x, _displaysize.y, true), _im2.Resize(_displaysize.x, _displaysize.y, true), (float) (_imageno / (double) _intermediates - _firstimage), parent._projectstatus.backgroundColour);
                        continue;

                    case 207:
                        this.state = 208;
                        this.catchState = 0;
                        parent.mostCurrent.commonCode._logmessage(processBA, "Error 22172:" + BA.ObjectToString(Common.LastException(processBA)));
                        continue;

                    case 208:
                        this.state = 217;
                        this.catchState = 0;
                        continue;

                    case 210:
                        this.state = 211;
                        continue;

                    case 211:
                        this.state = 216;
                        this.catchState = 215;
                        this.state = 213;
                        continue;

                    case 213:
                        this.state = 216;
                        this.catchState = 215;
                        _im = parent.mostCurrent.commonCode._blendbitmaps(processBA, _im1.Resize(_displaysize.x, _displaysize.y, true), _im2.Resize(_displaysize.x, _displaysize.y, true), (float) (1 - _filter[_astep]), parent._projectstatus.backgroundColour);
                        continue;

                    case 215:
                        this.state = 216;
                        this.catchState = 0;
                        parent.mostCurrent.commonCode._logmessage(processBA, "Error 36272:" + BA.ObjectToString(Common.LastException(processBA)));
                        continue;

                    case 216:
                        this.state = 217;
                        this.catchState = 0;
                        continue;

                    case 217:
                        this.state = 233;
                        // Flow lines are collected only for snake and spiral posters, and only
                        // when posterFlowBorder is set.
                        if (parent._projectstatus.posterType.equals("spiral") || parent._projectstatus.posterType.equals("snake")) {
                            if (parent._projectstatus.posterFlowBorder) {
                                this.state = 219;
                            }
                        }
                        continue;

                    case 219:
                        this.state = 220;
                        _c.Initialize2(_im.getObject());
                        // The tile's top-left on the poster, derived from its centre.
                        _topleft = parent.mostCurrent.commonCode._makepoint(processBA, (int) (_curpos.x - _im.getWidth() / (double) 2), (int) (_curpos.y - _im.getHeight() / (double) 2));
                        continue;

                    // drawside bits: 1 top edge, 2 right edge, 4 bottom edge, 8 left edge
                    case 220:
                        this.state = 223;
                        if (Bit.And(_drawside, 1) == 1) {
                            this.state = 222;
                        }
                        continue;

                    case 222:
                        this.state = 223;
                        _aline = new CanvasWrapper.RectWrapper();
                        // Horizontal lines run half a border width past both ends so they meet the
                        // vertical lines at the corners.
                        _aline.Initialize((int) (_topleft.x + 0 - _borderwidth / (double) 2), _topleft.y + 0, (int) (_im.getWidth() + _topleft.x + _borderwidth / (double) 2), _topleft.y + 0);
                        _lines.Add(_aline.getObject());
                        continue;

                    case 223:
                        this.state = 226;
                        if (Bit.And(_drawside, 2) == 2) {
                            this.state = 225;
                        }
                        continue;

                    case 225:
                        this.state = 226;
                        _aline = new CanvasWrapper.RectWrapper();
                        _aline.Initialize(_im.getWidth() + _topleft.x, (int) (_topleft.y + 0 - _borderwidth / (double) 2), _im.getWidth() + _topleft.x, (int) (_im.getHeight() + _topleft.y + _borderwidth / (double) 2));
                        _lines.Add(_aline.getObject());
                        continue;

                    case 226:
                        this.state = 229;
                        if (Bit.And(_drawside, 4) == 4) {
                            this.state = 228;
                        }
                        continue;

                    case 228:
                        this.state = 229;
                        _aline = new CanvasWrapper.RectWrapper();
                        _aline.Initialize((int) (_topleft.x + 0 - _borderwidth / (double) 2), _im.getHeight() + _topleft.y, (int) (_im.getWidth() + _topleft.x + _borderwidth / (double) 2), _im.getHeight() + _topleft.y);
                        _lines.Add(_aline.getObject());
                        continue;

                    case 229:
                        this.state = 232;
                        if (Bit.And(_drawside, 8) == 8) {
                            this.state = 231;
                        }
                        continue;

                    case 231:
                        this.state = 232;
                        _aline = new CanvasWrapper.RectWrapper();
                        _aline.Initialize(_topleft.x + 0, (int) (_topleft.y + 0 - _borderwidth / (double) 2), _topleft.x + 0, (int) (_im.getHeight() + _topleft.y + _borderwidth / (double) 2));
                        _lines.Add(_aline.getObject());
                        continue;

                    case 232:
                        this.state = 233;
                        _im = _c.getBitmap();
                        continue;

                    case 233:
                        this.state = 236;
                        _imfinal = parent.mostCurrent.commonCode._drawonto(processBA, _im, _imfinal, _curpos, true);
                        continue;

                    case 235:
                        this.state = 236;
                        _arect.Initialize((int) (_curpos.x - _displaysize.x / (double) 2), (int) (_curpos.y - _displaysize.y / (double) 2), (int) (_curpos.x + _displaysize.x / (double) 2), (int) (_curpos.y + _displaysize.y / (double) 2));
                        // Placeholder grey level rises with the index. Example: tile 15 of 30 is
                        // level 127, and tile 0 is black.
                        _c.DrawRect(_arect.getObject(), Colors.ARGB(255, (int) ((_imageno * 255) / (double) _numimages), (int) ((_imageno * 255) / (double) _numimages), (int) ((_imageno * 255) / (double) _numimages)), true, 0f);
                        continue;

                    case 236:
                        this.state = 33;
                        // This yields after every tile. The resume lands at 259, and that is the
                        // only place _imageno advances.
                        Common.Sleep(processBA, this, 10);
                        this.state = 259;
                        break;

                    case 237:
                        this.state = 257;
                        if (_preview) {
                            this.state = 239;
                            continue;
                        }
                        this.state = 241;
                        continue;

                    case 239:
                        this.state = 257;
                        // Preview returns the canvas bitmap instead of a file name.
                        Common.ReturnFromResumableSub(this, _c.getBitmap());
                        break;

                    case 241:
                        this.state = 242;
                        continue;

                    case 242:
                        this.state = 256;
                        if (!parent._cancelled) {
                            this.state = 244;
                        }
                        continue;

                    case 244:
                        this.state = 245;
                        continue;

                    case 245:
                        this.state = 252;
                        if (_lines.getSize() > 0) {
                            this.state = 247;
                        }
                        continue;

                    case 247:
                        this.state = 248;
                        _c.Initialize2(_imfinal.getObject());
                        continue;

                    case 248:
                        this.state = 251;
                        step291 = 1;
                        // Loops i from 0 to size-1 inclusive, through states 260, 250 and 261.
                        limit291 = _lines.getSize() - 1;
                        _i = 0;
                        this.state = 260;
                        continue;

                    case 250:
                        this.state = 261;
                        _aline.setObject((Rect) (_lines.Get(_i)));
                        // Every line uses the same colour and a stroke of _borderwidth.
                        _c.DrawLine(_aline.getLeft(), _aline.getTop(), _aline.getRight(), _aline.getBottom(), parent._projectstatus.posterFlowColour, _borderwidth);
                        continue;

                    case 251:
                        this.state = 252;
                        continue;

                    case 252:
                        this.state = 255;
                        // thumbs is created only together with Poster, so it is made only when
                        // Poster itself is missing.
                        if (File.Exists(parent._basedir, "Poster") == false) {
                            this.state = 254;
                        }
                        continue;

                    case 254:
                        this.state = 255;
                        File.MakeDir(parent._basedir, "Poster");
                        File.MakeDir(File.Combine(parent._basedir, "Poster"), "thumbs");
                        continue;

                    case 255:
                        this.state = 256;
                        _fn = parent.mostCurrent.commonCode._createfilename(processBA, File.Combine(parent._basedir, "Poster"), parent._projectstatus.nameL + "_poster.jpg", 31);
                        parent.mostCurrent.commonCode._savebitmap(processBA, _imfinal, File.Combine(parent._basedir, "Poster"), _fn);
                        // The thumbnail is built from the file just saved, so it must follow
                        // saveBitmap.
                        _createposterthumbnail(parent.mostCurrent.commonCode._builddirandfilename(processBA, File.Combine(parent._basedir, "Poster"), _fn), true);
                        continue;

                    case 256:
                        this.state = 257;
                        Common.ReturnFromResumableSub(this, _fn);
                        break;

                    case 257:
                        this.state = -1;
                        continue;

                    case 258:
                        this.state = 42;
                        continue;

                    case 259:
                        this.state = 33;
                        _imageno = _imageno + 1;
                        continue;

                    case 260:
                        this.state = 251;
                        if (this.step291 > 0 && _i <= this.limit291 || this.step291 < 0 && _i >= this.limit291) {
                            this.state = 250;
                        }
                        continue;

                    case 261:
                        this.state = 260;
                        _i = _i + 0 + step291;
                        continue;

                    default:
                        continue;
                }
                return;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Locals and loop bounds are fields so their values survive each Sleep between resume calls.
 */
public static class ResumableSub_extraVideo_compositeToSingle extends BA.ResumableSub {
public ResumableSub_extraVideo_compositeToSingle(starter parent) {
this.parent = parent;
}
		int limit34;
		int limit39;
		int limit45;
		int limit53;
		int limit64;
		int limit79;
		int step34;
		int step39;
		int step45;
		int step53;
		int step64;
		int step79;
		starter parent;
		CanvasWrapper.BitmapWrapper _im1 = null;
		CanvasWrapper.BitmapWrapper _imfinal = null;
		CanvasWrapper.BitmapWrapper _imtmp = null;
		int _imageno = 0;
		_imagemeta _animagemeta = null;
		bitmaptovideo _abitmaptovideo = null;
		int _i = 0;
		int _p = 0;
		bitmapfunctions._point[] _dummy = null;
		bitmapfunctions._point _size = null;
		bitmapfunctions._point _pt = null;
		int _cnt = 0;
		int _percent = 0;

		// Resumable state machine: Sleep and Return leave the method, "break" moves on to the next state.
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			// Each pass runs one state. Sleep and Return leave the method, and resume re-enters at
			// the saved state.
			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this, null);
							return;

						case 0:
							this.state = 1;
							_im1 = new CanvasWrapper.BitmapWrapper();
							_imfinal = new CanvasWrapper.BitmapWrapper();
							_imtmp = new CanvasWrapper.BitmapWrapper();
							_imageno = 0;
							_animagemeta = new _imagemeta();
							_abitmaptovideo = new bitmaptovideo();
							starter._bitmaphelper = new bitmapfunctions();
							_i = 0;
							starter._bitmaphelper._initialize(starter.processBA);
							starter._jobstate = 18;
							ccz._updateprogressstatus(starter.processBA, starter._translations._getresourcestring("creating_animate"), 0);
							_abitmaptovideo._initialize(starter.processBA);
							Common.Sleep(starter.processBA, this, 100);
							// The first image must be loaded in 56 before state 1, because _size,
							// _im1 and _imfinal all come from it and PrepareVideo and the blank
							// frames depend on them.
							this.state = 56;
							return;

						case 1:
							// remove an existing output file first
							this.state = 4;
							if (Common.File.Exists(starter._projectstatus.theExtraVideoSettings.fn.Dir, starter._projectstatus.theExtraVideoSettings.fn.Filename)) {
								this.state = 3;
							}
							break;

						case 3:
							this.state = 4;
							Common.File.Delete(starter._projectstatus.theExtraVideoSettings.fn.Dir, starter._projectstatus.theExtraVideoSettings.fn.Filename);
							break;

						case 4:
							this.state = 5;
							_abitmaptovideo._initialize(starter.processBA);
							break;

						case 5:
							this.state = 55;
							// bps is scaled by 1,000,000, so a setting of 8 passes 8000000. If
							// PrepareVideo returns false, no frames are written and state 55 ends
							// the sub.
							if (_abitmaptovideo._startencoding(Common.File.Combine(starter._projectstatus.theExtraVideoSettings.fn.Dir, starter._projectstatus.theExtraVideoSettings.fn.Filename), _size, true, true, starter._projectstatus.theExtraVideoSettings.FPS, starter._projectstatus.theExtraVideoSettings.bps * 1000000, 2)) {
								this.state = 7;
							}
							break;

						case 7:
							this.state = 8;
							_pt = _abitmaptovideo._getvideosize();
							// For example " (1920x1080)", taken from the size the encoder actually
							// chose rather than _size.
							starter._sizesuffix = " (" + BA.NumberToString(_pt.x) + "x" + BA.NumberToString(_pt.y) + ")";
							break;

						case 8:
							this.state = 15;
							if (starter._projectstatus.theExtraVideoSettings.blankAtStart != 0) {
								this.state = 10;
							}
							break;

						case 10:
							this.state = 11;
							_im1 = commoncode._createfilledbitmap(starter.processBA, _im1.getWidth(), _im1.getHeight(), Common.Colors.Black);
							break;

						case 11:
							// For i = 0 To blankAtStart - 1: blank frames
							this.state = 14;
							step34 = 1;
							limit34 = starter._projectstatus.theExtraVideoSettings.blankAtStart - 1;
							_i = 0;
							this.state = 57;
							break;

						case 13:
							this.state = 58;
							_abitmaptovideo._writeframe(_im1);
							break;

						case 14: {
							this.state = 15;
							// Reloads the first image, because state 10 overwrote _im1 with a
							// black frame of the same size.
							CanvasWrapper.BitmapWrapper scaled = ccz.loadBitmap(starter.processBA, _animagemeta.DirAndFilename, starter._projectstatus.reqReduceScale, _dummy, true);
							_im1 = ccz.drawTransformedFrame(starter.processBA, scaled, _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, starter._zeropoint, 1.0F, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1.0F, true);
							break;
						}

						case 15:
							// For i = 0 To FPS * pauseAtStart: pause on the first image
							this.state = 18;
							step39 = 1;
							// The limit is inclusive, so FPS 25 with pauseAtStart 2 writes 51
							// frames, and a pause of 0 still writes one.
							limit39 = starter._projectstatus.theExtraVideoSettings.FPS * starter._projectstatus.theExtraVideoSettings.pauseAtStart;
							_i = 0;
							this.state = 59;
							break;

						case 17:
							this.state = 60;
							_abitmaptovideo._writeframe(_imfinal);
							Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imfinal);
							break;

						case 18:
							this.state = 19;
							_cnt = 2;
							_percent = 0;
							break;

						case 19:
							// For imageno = p To imageMetas.Size - 1
							this.state = 46;
							step45 = 1;
							// The limit is read once on entry, so items added to _imagemetas
							// during the loop are not visited.
							limit45 = starter._imagemetas.getSize() - 1;
							// Starts at _p, which is 1 after state 56, because image 0 already
							// seeded _imfinal.
							_imageno = _p;
							this.state = 61;
							break;

						case 21:
							this.state = 22;
							// Only reached when the list holds at least two images (p=1 <=
							// Size-1), so the divisor is never zero. With 5 images, imageno 2
							// gives 50.
							_percent = (int) (_imageno * 100 / (double) (starter._imagemetas.getSize() - 1));
							ccz._updateprogressstatus(starter.processBA, starter._translations._getresourcestring("creating_animate"), _percent);
							Common.Sleep(starter.processBA, this, 0);
							// Sleep(0) yields so the progress update can show; state 63 then loads
							// the image for this imageno.
							this.state = 63;
							return;

						case 22:
							this.state = 45;
							if (_im1 != null) {
								this.state = 24;
							} else {
								this.state = 44;
							}
							break;

						case 24:
							this.state = 25;
							break;

						case 25:
							// Try: errors jump to state 41
							this.state = 42;
							// Any exception thrown while catchState is 41 resumes at state 41
							// instead of leaving resume.
							this.catchState = 41;
							this.state = 27;
							break;

						case 27:
							this.state = 28;
							this.catchState = 41;
							break;

						case 28:
							// For i = 0 To numIntermediates - 1: blend towards the next image
							this.state = 35;
							step53 = 1;
							limit53 = starter._projectstatus.theExtraVideoSettings.numIntermediates - 1;
							_i = 0;
							this.state = 64;
							break;

						case 30:
							this.state = 31;
							// Blend weight is 1/cnt * i/(numIntermediates-1). For example, with
							// cnt 2 and numIntermediates 5 it runs 0, 0.125, 0.25, 0.375, 0.5, so
							// the last intermediate frame reaches the same 1/cnt weight that state
							// 35 applies.
							_imtmp = starter._bitmaphelper._mergebitmapswithalpha(_imfinal, _im1, (float) (1.0 / _cnt * _i / (starter._projectstatus.theExtraVideoSettings.numIntermediates - 1)));
							_abitmaptovideo._writeframe(_imtmp);
							break;

						case 31:
							this.state = 34;
							// Cancellation is checked only between intermediate frames. It closes
							// the video, hides the preview and returns false.
							if (starter._cancelled) {
								this.state = 33;
							}
							break;

						case 33:
							this.state = 34;
							_abitmaptovideo._finishencoding();
							Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
							Common.ReturnFromResumableSub(this, false);
							return;

						case 34:
							this.state = 65;
							Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imtmp);
							break;

						case 35:
							this.state = 36;
							// Folds the current image into _imfinal with weight 1/cnt, where cnt
							// is 2 for the second image, 3 for the third, and so on, so every
							// image gets an equal share of the composite.
							_imfinal = starter._bitmaphelper._mergebitmaps(_imfinal, _im1, (float) (1.0 / _cnt));
							break;

						case 36:
							// For i = 0 To numStepsAtEnd * FPS - 1
							this.state = 39;
							step64 = 1;
							limit64 = starter._projectstatus.theExtraVideoSettings.numStepsAtEnd * starter._projectstatus.theExtraVideoSettings.FPS - 1;
							_i = 0;
							this.state = 66;
							break;

						case 38:
							this.state = 67;
							// Repeats the last intermediate frame, not _imfinal, numStepsAtEnd *
							// FPS times.
							_abitmaptovideo._writeframe(_imtmp);
							break;

						case 39:
							this.state = 42;
							Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imfinal);
							break;

						case 41:
							this.state = 42;
							// Cleared before handling, so a failure inside the handler propagates
							// out of resume.
							this.catchState = 0;
							commoncode._showerror(starter.processBA, "Error 7335:" + BA.ObjectToString(Common.LastException(starter.processBA)));
							break;

						case 42:
							this.state = 45;
							this.catchState = 0;
							// Runs after both normal completion and the error path through 41, so
							// cnt advances for every image that reached the Try. A null image in
							// state 44 does not advance it.
							_cnt++;
							break;

						case 44:
							this.state = 45;
							commoncode._showerror(starter.processBA, "Error 11191");
							break;

						case 45:
							this.state = 62;
							break;

						case 46:
							this.state = 47;
							ccz._updateprogressstatus(starter.processBA, starter._translations._getresourcestring("creating_animate"), 100);
							Common.Sleep(starter.processBA, this, 0);
							this.state = 68;
							return;

						case 47:
							this.state = 54;
							// The end pause is written only when a composite exists.
							if (_imfinal.IsInitialized()) {
								this.state = 49;
							}
							break;

						case 49:
							this.state = 50;
							break;

						case 50:
							// For i = 0 To FPS * pauseAtEnd: pause on the final image
							this.state = 53;
							step79 = 1;
							limit79 = starter._projectstatus.theExtraVideoSettings.FPS * starter._projectstatus.theExtraVideoSettings.pauseAtEnd;
							_i = 0;
							this.state = 69;
							break;

						case 52:
							this.state = 70;
							_abitmaptovideo._writeframe(_imfinal);
							break;

						case 53:
							this.state = 54;
							break;

						case 54:
							this.state = 55;
							_abitmaptovideo._finishencoding();
							break;

						case 55:
							this.state = -1;
							Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
							Common.ReturnFromResumableSub(this, true);
							return;

						case 56: {
							this.state = 1;
							_p = 0;
							_animagemeta.Initialize();
							_animagemeta = (_imagemeta) starter._imagemetas.Get(_p);
							_p++;
							_dummy = new bitmapfunctions._point[1];
							{
								int d0 = _dummy.length;
								for (int i0 = 0; i0 < d0; i0++) {
									_dummy[i0] = new bitmapfunctions._point();
								}
							}
							_dummy[0].Initialize();
							CanvasWrapper.BitmapWrapper scaled = ccz.loadBitmap(starter.processBA, _animagemeta.DirAndFilename, starter._projectstatus.reqReduceScale, _dummy, true);
							_im1 = ccz.drawTransformedFrame(starter.processBA, scaled, _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, starter._zeropoint, 1.0F, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1.0F, true);
							_imfinal = _im1;
							_size = new bitmapfunctions._point();
							_size.Initialize();
							_size.x = _im1.getWidth();
							_size.y = _im1.getHeight();
							break;
						}

						case 57:
							this.state = 14;
							// For-loop test: step is always 1 here and the limit is inclusive.
							// State 58 increments, then returns to this test.
							if ((step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34)) this.state = 13;
							break;

						case 58:
							this.state = 57;
							_i = 0 + _i + step34;
							break;

						case 59:
							this.state = 18;
							if ((step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39)) this.state = 17;
							break;

						case 60:
							this.state = 59;
							_i = 0 + _i + step39;
							break;

						case 61:
							this.state = 46;
							if ((step45 > 0 && _imageno <= limit45) || (step45 < 0 && _imageno >= limit45)) this.state = 21;
							break;

						case 62:
							this.state = 61;
							_imageno = 0 + _imageno + step45;
							break;

						case 63: {
							this.state = 22;
							_animagemeta = (_imagemeta) starter._imagemetas.Get(_imageno);
							CanvasWrapper.BitmapWrapper scaled = ccz.loadBitmap(starter.processBA, _animagemeta.DirAndFilename, starter._projectstatus.reqReduceScale, _dummy, true);
							_im1 = ccz.drawTransformedFrame(starter.processBA, scaled, _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, starter._zeropoint, 1.0F, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1.0F, true);
							break;
						}

						case 64:
							this.state = 35;
							if ((step53 > 0 && _i <= limit53) || (step53 < 0 && _i >= limit53)) this.state = 30;
							break;

						case 65:
							this.state = 64;
							_i = 0 + _i + step53;
							break;

						case 66:
							this.state = 39;
							if ((step64 > 0 && _i <= limit64) || (step64 < 0 && _i >= limit64)) this.state = 38;
							break;

						case 67:
							this.state = 66;
							_i = 0 + _i + step64;
							break;

						case 68:
							this.state = 47;
							break;

						case 69:
							this.state = 53;
							if ((step79 > 0 && _i <= limit79) || (step79 < 0 && _i >= limit79)) this.state = 52;
							break;

						case 70:
							this.state = 69;
							_i = 0 + _i + step79;
							break;

						default:
							break;
					}
				} catch (Exception e) {
					// Outside a Try region the exception propagates. Inside one, it jumps to the
					// handler state and is stored for LastException.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					starter.processBA.setLastException(e);
				}
			}
		}
	}

    // Renders the selected photos into a video, sliding/fading each one towards its aligned position.
    public static class ResumableSub_extraVideo_AnimatePhotosToAlignmentPos extends BA.ResumableSub {
		public ResumableSub_extraVideo_AnimatePhotosToAlignmentPos(starter parent) {
			this.parent = parent;
		}
        /**
         * The bounds of each loop are kept in fields so they survive the yields inside the loop.
         */
        int limit106;
        int limit227;
        int limit252;
        int limit263;
        int limit287;
        int limit295;
        int limit44;
        int limit54;
        int limit71;
        int step106;
        int step227;
        int step252;
        int step263;
        int step287;
        int step295;
        int step44;
        int step54;
        int step71;
        CanvasWrapper.BitmapWrapper _im1 = null;
        CanvasWrapper.BitmapWrapper _imfinal = null;
        CanvasWrapper.BitmapWrapper _imfinalprev = null;
        CanvasWrapper.BitmapWrapper _imtmp = null;
        _imagemeta _animagemeta = null;
        bitmaptovideo _abitmaptovideo = null;
        /**
         * One slot per simultaneous animation. A null slot has no photo left to show.
         */
        _animateframe[] _frames = null;
        /**
         * Index of the next photo to load into a slot. It also drives the progress percentage.
         */
        int _metaimageptr = 0;
        /**
         * -1 means numSimultaneous was not reduced. Any other value is restored at the end of a
         * normal run.
         */
        int _orignumsimul = 0;
        /**
         * Set by an arrival pass that wrote no frame. It triggers the single-slot cross-fade on
         * the next written frame.
         */
        boolean _justskipped = false;
        boolean _res = false;
        bitmapfunctions._point[] _dummy = null;
        bitmapfunctions._point _size = null;
        bitmapfunctions._point _imsize = null;
        int _percent = 0;
        float _ratio = 0.0F;
        bitmapfunctions._point _pt = null;
        int _i = 0;
        int _steps = 0;
        int _j = 0;
        boolean _keepgoing = false;
        CanvasWrapper.BitmapWrapper _bmpforoutro = null;
        boolean _skipframe = false;
        bitmapfunctions._point _cropsize = null;
        float _f = 0.0F;
        int _maxsidesize = 0;
        int _maxsize = 0;
        float _scale = 0.0F;
        float _r = 0.0F;
        /**
         * Running count that sets the 1/_seq blend weight of each moving photo.
         */
        int _seq = 0;
        CanvasWrapper.BitmapWrapper _tmp = null;
        CanvasWrapper.BitmapWrapper _imfinaltmp = null;
        starter parent;

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            case 0:
                                state = 1;
                                _im1 = new CanvasWrapper.BitmapWrapper();
                                _imfinal = new CanvasWrapper.BitmapWrapper();
                                _imfinalprev = new CanvasWrapper.BitmapWrapper();
                                _imtmp = new CanvasWrapper.BitmapWrapper();
                                _animagemeta = new _imagemeta();
                                _abitmaptovideo = new bitmaptovideo();
                                starter._bitmaphelper = new bitmapfunctions();
                                _frames = new _animateframe[starter._projectstatus.theExtraVideoSettings.numSimultaneous];
                                for (int i = 0; i < _frames.length; i++) {
                                    _frames[i] = new _animateframe();
                                }
                                _metaimageptr = 0;
                                _orignumsimul = -1;
                                _justskipped = false;
                                starter._jobstate = 18;
                                continue;
                            case 1:
                                state = 4;
                                // The aligned placement hands off to the composite routine and
                                // returns its boolean result. The video steps below do not run on
                                // that path.
                                if (starter._projectstatus.theExtraVideoSettings.placementType.equals("aligned")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                // WaitFor resumes this method at state 292, with the routine's
                                // result in os[0].
                                Common.WaitFor("complete", starter.processBA, this,
                                        starter._extravideo_compositetosingle());
                                state = 292;
                                break;
                            case 4:
                                state = 5;
                                _abitmaptovideo._initialize(starter.processBA);
                                ccz._updateprogressstatus(starter.processBA,
                                        starter._translations._getresourcestring("creating_animate"), 0);
                                Common.Sleep(starter.processBA, this, 100);
                                state = 293;
                                break;
                            case 5:
                                state = 8;
                                // numSimultaneous is written back to the shared project, so
                                // _frames keeps the length it was created with. Loops use
                                // numSimultaneous-1 as their limit, which leaves trailing slots
                                // unused.
                                if (starter._imagemetas.getSize() < starter._projectstatus.theExtraVideoSettings.numSimultaneous) {
                                    state = 7;
                                }
                                continue;
                            case 7:
                                // fewer photos than simultaneous slots: shrink temporarily, restored at the end
                                state = 8;
                                _orignumsimul = starter._projectstatus.theExtraVideoSettings.numSimultaneous;
                                // Example: 3 photos and 5 slots give 3, and a single photo 1.
                                starter._projectstatus.theExtraVideoSettings.numSimultaneous = starter._imagemetas.getSize();
                                continue;
                            case 8:
                                state = 9;
                                _animagemeta.Initialize();
                                // Expects at least one entry in _imagemetas, because the first
                                // photo is read unconditionally. Its fixed render sets the size of
                                // every video frame.
                                _animagemeta = (_imagemeta) starter._imagemetas.Get(0);
                                // This one reusable point array is passed to every
                                // _loadbitmapscaled call below.
                                _dummy = new bitmapfunctions._point[1];
                                for (int i = 0; i < _dummy.length; i++) {
                                    _dummy[i] = new bitmapfunctions._point();
                                }
                                _dummy[0].Initialize();
                                starter._bitmaphelper._initialize(starter.processBA);
                                _size = new bitmapfunctions._point();
                                _size.Initialize();
                                continue;
                            case 9:
                                state = 12;
                                // Any existing output is removed before the encoder opens the same
                                // path.
                                if (File.Exists(starter._projectstatus.theExtraVideoSettings.fn.Dir,
                                        starter._projectstatus.theExtraVideoSettings.fn.Filename)) {
                                    state = 11;
                                }
                                continue;
                            case 11:
                                state = 12;
                                File.Delete(starter._projectstatus.theExtraVideoSettings.fn.Dir,
                                        starter._projectstatus.theExtraVideoSettings.fn.Filename);
                                continue;
                            case 12:
                                state = 13;
                                _imsize = new bitmapfunctions._point();
                                _percent = 0;
                                _ratio = 0.0F;
                                _imtmp = ccz.loadBitmap(starter.processBA, _animagemeta.DirAndFilename,
                                        starter._projectstatus.reqReduceScale, _dummy, true);
                                // Per the argument order seen at state 109, this draws the first
                                // photo at full ratio, alpha and size at its fixed position.
                                _im1 = ccz.drawBlendedFrame(starter.processBA, _imtmp,
                                        _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale,
                                        _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint,
                                        commoncode._makepointf(starter.processBA, 0.0F, 0.0F), 0.0F, starter._zeropoint,
                                        1.0F, 1.0F, 1.0F, 1.0F,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                _size.x = _im1.getWidth();
                                _size.y = _im1.getHeight();
                                continue;
                            case 13:
                                state = 288;
                                // bps is multiplied by 1,000,000, so 8 becomes 8,000,000. If the
                                // encoder does not start, every frame step is skipped and the run
                                // goes straight to the numSimultaneous restore.
                                if (_abitmaptovideo._startencoding(
                                        File.Combine(starter._projectstatus.theExtraVideoSettings.fn.Dir,
                                                starter._projectstatus.theExtraVideoSettings.fn.Filename),
                                        _size, true, true, starter._projectstatus.theExtraVideoSettings.FPS,
                                        starter._projectstatus.theExtraVideoSettings.bps * 1000000, 2)) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 16;
                                // The suffix uses the size the encoder reports, which may differ
                                // from _size. Example: " (1920x1080)".
                                _pt = _abitmaptovideo._getvideosize();
                                starter._sizesuffix = " (" + BA.NumberToString(_pt.x) + "x"
                                        + BA.NumberToString(_pt.y) + ")";
                                _percent = 0;
                                ccz._updateprogressstatus(starter.processBA,
                                        starter._translations._getresourcestring("creating_animate"), _percent);
                                continue;
                            case 16:
                                state = 33;
                                if (starter._projectstatus.theExtraVideoSettings.blankAtStart != 0) {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                state = 19;
                                _im1 = commoncode._createfilledbitmap(starter.processBA, _im1.getWidth(), _im1.getHeight(),
                                        starter._projectstatus.backgroundColour);
                                continue;
                            case 19:
                                // blank frames at the start
                                state = 32;
                                step44 = 1;
                                // blankAtStart counts frames, not seconds: a value of 5 writes 5
                                // background frames.
                                limit44 = starter._projectstatus.theExtraVideoSettings.blankAtStart - 1;
                                _i = 0;
                                state = 294;
                                continue;
                            case 21:
                                state = 22;
                                _abitmaptovideo._writeframe(_im1);
                                continue;
                            case 22:
                                state = 31;
                                // Every 10 frames the method yields with Sleep(0) so the UI thread
                                // can update and set _cancelled.
                                if (_i % 10 == 0) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                Common.Sleep(starter.processBA, this, 0);
                                state = 296;
                                break;
                            case 25:
                                state = 30;
                                if (starter._cancelled) {
                                    state = 27;
                                }
                                continue;
                            // Cancelling here leaves only the blank-frame loop. State 72 then
                            // finishes the file and returns false.
                            case 27:
                                state = 30;
                                state = 32;
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 295;
                                continue;
                            case 32:
                                state = 33;
                                // Because the blank frames replaced _im1 with a plain background,
                                // the first photo is drawn again from _imtmp.
                                _im1 = ccz.drawBlendedFrame(starter.processBA, _imtmp,
                                        _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale,
                                        _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint,
                                        commoncode._makepointf(starter.processBA, 0.0F, 0.0F), 0.0F, starter._zeropoint,
                                        1.0F, 0.0F, 1.0F, 1.0F,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                continue;
                            case 33:
                                state = 52;
                                if (starter._projectstatus.theExtraVideoSettings.pauseAtStart != 0) {
                                    state = 35;
                                    continue;
                                }
                                state = 51;
                                continue;
                            case 35:
                                state = 36;
                                continue;
                            case 36:
                                // hold the first photo for pauseAtStart seconds
                                state = 49;
                                step54 = 1;
                                // FPS 30 with a 2-second pause gives limit 59, which writes 60
                                // frames.
                                limit54 = starter._projectstatus.theExtraVideoSettings.FPS
                                        * starter._projectstatus.theExtraVideoSettings.pauseAtStart - 1;
                                _steps = 0;
                                state = 297;
                                continue;
                            case 38:
                                state = 39;
                                continue;
                            case 39:
                                state = 48;
                                if (_steps % starter._projectstatus.theExtraVideoSettings.FPS == 0) {
                                    state = 41;
                                }
                                continue;
                            case 41:
                                state = 42;
                                Common.Sleep(starter.processBA, this, 100);
                                state = 299;
                                break;
                            case 42:
                                state = 47;
                                if (starter._cancelled) {
                                    state = 44;
                                }
                                continue;
                            case 44:
                                state = 47;
                                state = 49;
                                continue;
                            case 47:
                                state = 48;
                                continue;
                            case 48:
                                state = 298;
                                _abitmaptovideo._writeframe(_im1);
                                continue;
                            case 49:
                                state = 52;
                                // After the start pause the first photo is already in the
                                // composite, so the pointer starts at 1 and that photo is not
                                // animated again.
                                _imfinal.Initialize3(_im1.getObject());
                                _metaimageptr = 1;
                                continue;
                            case 51:
                                state = 52;
                                // Without a start pause the composite begins as background, and
                                // the first photo animates in like the rest.
                                _imfinal = commoncode._createfilledbitmap(starter.processBA, _im1.getWidth(), _im1.getHeight(),
                                        starter._projectstatus.backgroundColour);
                                continue;
                            case 52:
                                state = 53;
                                // Adding 1 to the divisor keeps progress below 100 until the outro
                                // sets it. Example: 9 photos with pointer 3 give 30.
                                _percent = (int) (100.0 * _metaimageptr / (starter._imagemetas.getSize() + 1));
                                ccz._updateprogressstatus(starter.processBA,
                                        starter._translations._getresourcestring("creating_animate"), _percent);
                                Common.Sleep(starter.processBA, this, 0);
                                state = 300;
                                break;
                            case 53:
                                // prepare the frames that animate at the same time
                                state = 68;
                                step71 = 1;
                                limit71 = starter._projectstatus.theExtraVideoSettings.numSimultaneous - 1;
                                _j = 0;
                                state = 301;
                                continue;
                            case 55:
                                state = 56;
                                continue;
                            case 56:
                                state = 67;
                                // Slots beyond the number of remaining photos are set to null at
                                // state 66.
                                if (starter._imagemetas.getSize() > _metaimageptr) {
                                    state = 58;
                                    continue;
                                }
                                state = 66;
                                continue;
                            case 58:
                                state = 59;
                                Common.Sleep(starter.processBA, this, 0);
                                state = 303;
                                break;
                            case 59:
                                state = 64;
                                if (starter._projectstatus.theExtraVideoSettings.percentTimeRising == 0) {
                                    state = 61;
                                    continue;
                                }
                                state = 63;
                                continue;
                            case 61:
                                state = 64;
                                _frames[_j].sizePercent = 100;
                                _frames[_j].sizeStep = 0;
                                continue;
                            case 63:
                                state = 64;
                                // Growth runs over percentTimeRising percent of the move, from 10%
                                // up to the 100% cap applied later. Example: 40 intermediates at
                                // 25% gives 100 / 10 = a step of 10 per frame. A percentTimeRising
                                // of 0 shows the photo at full size immediately.
                                _frames[_j].sizeStep = (int) (100.0 / (starter._projectstatus.theExtraVideoSettings.numIntermediates
                                        * starter._projectstatus.theExtraVideoSettings.percentTimeRising / 100.0));
                                _frames[_j].sizePercent = 10;
                                continue;
                            case 64:
                                state = 67;
                                _frames[_j].rotation = starter._randomangle(starter._projectstatus.theExtraVideoSettings.RndRotate);
                                _imsize = commoncode._getimagesize(starter.processBA,
                                        _frames[_j].anImageMeta.DirAndFilename, -1);
                                _frames[_j].startingPos = starter._getplacement(_metaimageptr, _size, _imsize,
                                        starter._projectstatus.theExtraVideoSettings.placementType, false, 1.0F);
                                _frames[_j].theBitmap = ccz.loadBitmap(starter.processBA,
                                        _frames[_j].anImageMeta.DirAndFilename, starter._projectstatus.reqReduceScale, _dummy, true);
                                continue;
                            case 66:
                                state = 67;
                                _frames[_j] = (_animateframe) Common.Null;
                                continue;
                            case 67:
                                state = 302;
                                // The pointer advances even when a slot got no photo, which is how
                                // it can exceed the photo count. State 209 tests for that to end
                                // the loop.
                                _metaimageptr++;
                                continue;
                            case 68:
                                state = 69;
                                _keepgoing = true;
                                _bmpforoutro = new CanvasWrapper.BitmapWrapper();
                                // Until a frame is previewed, the outro starts from the composite
                                // so far: after a start pause, a single photo is already in it.
                                _bmpforoutro.Initialize3(_imfinal.getObject());
                                _skipframe = false;
                                continue;
                            case 69:
                                // main loop: one video frame per pass
                                state = 267;
                                if (_keepgoing) {
                                    state = 71;
                                }
                                continue;
                            case 71:
                                state = 72;
                                _keepgoing = false;
                                _skipframe = false;
                                continue;
                            case 72:
                                state = 75;
                                // Checked once per pass before any frame is drawn. Cancelling
                                // finishes the partial video, hides the preview and returns false.
                                if (starter._cancelled) {
                                    state = 74;
                                }
                                continue;
                            case 74:
                                state = 75;
                                _abitmaptovideo._finishencoding();
                                Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
                                Common.ReturnFromResumableSub(this, false);
                                break;
                            case 75:
                                state = 76;
                                _percent = (int) (100.0 * _metaimageptr / (starter._imagemetas.getSize() + 1));
                                ccz._updateprogressstatus(starter.processBA,
                                        starter._translations._getresourcestring("creating_animate"), _percent);
                                continue;
                            case 76:
                                state = 187;
                                step106 = 1;
                                limit106 = starter._projectstatus.theExtraVideoSettings.numSimultaneous - 1;
                                _i = 0;
                                state = 304;
                                continue;
                            case 78:
                                state = 79;
                                Common.Sleep(starter.processBA, this, 0);
                                state = 306;
                                break;
                            case 79:
                                state = 186;
                                if (_frames[_i] != null) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                state = 82;
                                continue;
                            case 82:
                                state = 185;
                                // A slot with a negative frameNo is still waiting out its
                                // staggered start. It only counts up and keeps the loop alive.
                                if (_frames[_i].frameNo < 0) {
                                    state = 84;
                                    continue;
                                }
                                state = 86;
                                continue;
                            case 84:
                                // not started yet
                                state = 185;
                                _frames[_i].frameNo = _frames[_i].frameNo + 1;
                                _keepgoing = true;
                                continue;
                            case 86:
                                state = 87;
                                continue;
                            case 87:
                                state = 184;
                                // Reaching numIntermediates means the photo has arrived, and it is
                                // merged at state 155.
                                if (_frames[_i].frameNo < starter._projectstatus.theExtraVideoSettings.numIntermediates) {
                                    state = 89;
                                    continue;
                                }
                                state = 155;
                                continue;
                            case 89:
                                state = 90;
                                continue;
                            case 90:
                                state = 123;
                                if (starter._projectstatus.theExtraVideoSettings.placementType.equals("aligned")) {
                                    state = 92;
                                    continue;
                                }
                                state = 94;
                                continue;
                            case 92:
                                state = 123;
                                _ratio = 1.0F;
                                continue;
                            case 94:
                                state = 95;
                                continue;
                            case 95:
                                state = 122;
                                // Frames before slideIn are sliding in from an edge of the crop.
                                // Later frames move toward their fixed position.
                                if (_frames[_i].frameNo >= starter._projectstatus.theExtraVideoSettings.slideIn) {
                                    state = 97;
                                    continue;
                                }
                                state = 111;
                                continue;
                            case 97:
                                state = 98;
                                continue;
                            case 98:
                                state = 109;
                                // The last numStepsToInvisible+1 moving steps are drawn exactly at
                                // the target. With numIntermediates 30 and numStepsToInvisible 5,
                                // that is from frame 24 on.
                                if (_frames[_i].frameNo >= starter._projectstatus.theExtraVideoSettings.numIntermediates - 1
                                        - starter._projectstatus.theExtraVideoSettings.numStepsToInvisible) {
                                    state = 100;
                                    continue;
                                }
                                state = 102;
                                continue;
                            case 100:
                                state = 109;
                                _ratio = 1.0F;
                                continue;
                            case 102:
                                state = 103;
                                continue;
                            case 103:
                                state = 108;
                                if (starter._projectstatus.theExtraVideoSettings.filter.equals("constant")) {
                                    state = 105;
                                    continue;
                                }
                                state = 107;
                                continue;
                            case 105:
                                // linear movement
                                state = 108;
                                // The denominator cannot be zero when this runs. If
                                // numIntermediates - numStepsToInvisible - slideIn were 0 or 1,
                                // the test above would already send every frame to ratio 1.
                                // Example: slideIn 5, numIntermediates 30, numStepsToInvisible 5
                                // gives a denominator of 20, and frame 15 gives ratio 0.5.
                                _ratio = (float) ((double) (_frames[_i].frameNo - starter._projectstatus.theExtraVideoSettings.slideIn)
                                        / (starter._projectstatus.theExtraVideoSettings.numIntermediates
                                        - starter._projectstatus.theExtraVideoSettings.numStepsToInvisible
                                        - starter._projectstatus.theExtraVideoSettings.slideIn));
                                continue;
                            case 107:
                                // eased movement along a quarter sine (degrees to radians)
                                state = 108;
                                // Uses the same fraction as the linear case, passed through
                                // sin(90° x), so it starts fast and slows on arrival. At x = 0.5
                                // the ratio is sin 45° ≈ 0.707 instead of 0.5.
                                _ratio = (float) Common.Sin(90.0 * (_frames[_i].frameNo - starter._projectstatus.theExtraVideoSettings.slideIn)
                                        / (starter._projectstatus.theExtraVideoSettings.numIntermediates
                                        - starter._projectstatus.theExtraVideoSettings.numStepsToInvisible
                                        - starter._projectstatus.theExtraVideoSettings.slideIn) / 57.2958);
                                continue;
                            case 108:
                                state = 109;
                                continue;
                            case 109:
                                state = 122;
                                _frames[_i].theRender = ccz.drawBlendedFrame(starter.processBA,
                                        _frames[_i].theBitmap, _frames[_i].anImageMeta.theFixParas.rotationPoint,
                                        _frames[_i].anImageMeta.theFixParas.scale, _frames[_i].anImageMeta.theFixParas.angle,
                                        _frames[_i].anImageMeta.theFixParas.newPoint, _frames[_i].startingPos, _frames[_i].rotation,
                                        starter._zeropoint, _ratio, 0.0F, _frames[_i].curAlpha,
                                        (float) (_frames[_i].sizePercent / 100.0),
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                continue;
                            case 111:
                                // sliding in from an edge of the target crop
                                state = 112;
                                _cropsize = new bitmapfunctions._point();
                                _f = 0.0F;
                                _cropsize.x = starter._projectstatus.targetCrop.getRight() - starter._projectstatus.targetCrop.getLeft();
                                _cropsize.y = starter._projectstatus.targetCrop.getBottom() - starter._projectstatus.targetCrop.getTop();
                                // _f converts crop coordinates to output pixels, so _maxsidesize
                                // always comes to 0.2 * maxOutputDimension. Example:
                                // maxOutputDimension 2000 gives 400, and a 4000-pixel-wide bitmap
                                // then gets _scale 0.1.
                                _f = (float) (starter._projectstatus.maxOutputDimension
                                        / Common.Max(_cropsize.x, _cropsize.y));
                                _maxsidesize = (int) (_f * Common.Max(_cropsize.x, _cropsize.y) * 0.2);
                                _maxsize = (int) Common.Max(_frames[_i].theBitmap.getWidth(),
                                        _frames[_i].theBitmap.getHeight());
                                _scale = (float) ((double) _maxsidesize / _maxsize);
                                _imsize = commoncode._makepoint(starter.processBA,
                                        (int) (_frames[_i].theBitmap.getWidth() * _scale),
                                        (int) (_frames[_i].theBitmap.getHeight() * _scale));
                                _r = 0.0F;
                                // slideIn cannot be 0 here, because with slideIn 0 every frameNo
                                // is >= slideIn and this branch is never taken. _r runs from 0 up
                                // to (slideIn-1)/slideIn.
                                _r = (float) ((double) _frames[_i].frameNo / starter._projectstatus.theExtraVideoSettings.slideIn);
                                continue;
                            case 112:
                                state = 121;
                                switch (BA.switchObjectToInt(starter._projectstatus.theExtraVideoSettings.placementType,
                                        "left", "right", "bottom", "top")) {
                                    case 0:
                                        state = 114;
                                        continue;
                                    case 1:
                                        state = 116;
                                        continue;
                                    case 2:
                                        state = 118;
                                        continue;
                                    case 3:
                                        state = 120;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 114:
                                state = 121;
                                // The slide distance _r*_imsize is in output pixels, and dividing
                                // by _f turns it back into crop units. Example: _imsize.x 400 and
                                // _f 2 move the frame up to 200 units in from the left edge,
                                // centred vertically.
                                _frames[_i].startingPos.x = (float) ((double) (_r * _imsize.x) / _f
                                        + starter._projectstatus.targetCrop.getLeft());
                                _frames[_i].startingPos.y = (float) ((double) starter._projectstatus.targetCrop.getTop()
                                        + starter._projectstatus.targetCrop.getHeight() / 2.0);
                                continue;
                            case 116:
                                state = 121;
                                _frames[_i].startingPos.x = (float) (starter._projectstatus.targetCrop.getRight()
                                        - (double) (_r * _imsize.x) / _f);
                                _frames[_i].startingPos.y = (float) ((double) starter._projectstatus.targetCrop.getTop()
                                        + starter._projectstatus.targetCrop.getHeight() / 2.0);
                                continue;
                            case 118:
                                state = 121;
                                _frames[_i].startingPos.x = (float) ((starter._projectstatus.targetCrop.getRight()
                                        + starter._projectstatus.targetCrop.getLeft()) / 2.0);
                                _frames[_i].startingPos.y = (float) (starter._projectstatus.targetCrop.getBottom()
                                        - (double) (_r * _imsize.y) / _f);
                                continue;
                            case 120:
                                state = 121;
                                _frames[_i].startingPos.x = (float) ((starter._projectstatus.targetCrop.getRight()
                                        + starter._projectstatus.targetCrop.getLeft()) / 2.0);
                                _frames[_i].startingPos.y = (float) (starter._projectstatus.targetCrop.getTop()
                                        + (double) (_r * _imsize.y) / _f);
                                continue;
                            case 121:
                                state = 122;
                                // sizePercent is fixed for the whole slide, with sizeStep 0.
                                // Example: _scale 0.1 and _f 2 give 5%. startingPos is changed in
                                // place, so the later move toward the target begins where the
                                // slide ended.
                                _frames[_i].sizePercent = (int) ((double) (100.0F * _scale) / _f);
                                _frames[_i].sizeStep = 0;
                                // Drawn unrotated at startingPos with ratio 0 and the configured
                                // alpha, so only the slide moves the photo.
                                _frames[_i].theRender = ccz.drawBlendedFrame(starter.processBA,
                                        _frames[_i].theBitmap, _frames[_i].anImageMeta.theFixParas.rotationPoint,
                                        _frames[_i].anImageMeta.theFixParas.scale, 0.0F,
                                        commoncode._makepointf(starter.processBA, 0.0F, 0.0F),
                                        _frames[_i].startingPos, 0.0F, starter._zeropoint,
                                        0.0F, 0.0F, starter._projectstatus.theExtraVideoSettings.alpha,
                                        (float) ((double) _scale / _f),
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                continue;
                            case 122:
                                state = 123;
                                continue;
                            case 123:
                                state = 126;
                                // A missing render only reports the error, and the step continues.
                                if (_frames[_i].theRender == null) {
                                    state = 125;
                                }
                                continue;
                            case 125:
                                state = 126;
                                commoncode._showerror(starter.processBA, "Error 1214");
                                continue;
                            case 126:
                                // fade in, hold, or fade out
                                state = 147;
                                // Alpha is updated after this step's render, so each frame is
                                // drawn with the alpha from the previous step. A photo that starts
                                // at curAlpha 0 is therefore invisible on its first drawn frame.
                                if (_frames[_i].frameNo < starter._projectstatus.theExtraVideoSettings.numStepsToAlpha) {
                                    state = 128;
                                    continue;
                                }
                                if (_frames[_i].frameNo >= starter._projectstatus.theExtraVideoSettings.numIntermediates
                                        - starter._projectstatus.theExtraVideoSettings.numStepsToInvisible) {
                                    // A zero numStepsToInvisible skips the fade-out, which also
                                    // keeps the division at state 140 from being by zero.
                                    if (starter._projectstatus.theExtraVideoSettings.numStepsToInvisible != 0) {
                                        state = 140;
                                        continue;
                                    }
                                }
                                state = 138;
                                continue;
                            case 128:
                                state = 129;
                                continue;
                            case 129:
                                state = 136;
                                if (_frames[_i].curAlpha < starter._projectstatus.theExtraVideoSettings.alpha) {
                                    state = 131;
                                }
                                continue;
                            case 131:
                                state = 132;
                                // The fade-in adds alpha/numStepsToAlpha per step and is clamped
                                // just below. Example: alpha 0.8 over 4 steps adds 0.2 per step.
                                _frames[_i].curAlpha = (float) ((double) _frames[_i].curAlpha
                                        + (double) starter._projectstatus.theExtraVideoSettings.alpha
                                        / starter._projectstatus.theExtraVideoSettings.numStepsToAlpha);
                                continue;
                            case 132:
                                state = 135;
                                if (_frames[_i].curAlpha > starter._projectstatus.theExtraVideoSettings.alpha) {
                                    state = 134;
                                }
                                continue;
                            case 134:
                                state = 135;
                                _frames[_i].curAlpha = starter._projectstatus.theExtraVideoSettings.alpha;
                                continue;
                            case 135:
                                state = 136;
                                continue;
                            case 136:
                                state = 147;
                                continue;
                            case 138:
                                state = 147;
                                _frames[_i].curAlpha = starter._projectstatus.theExtraVideoSettings.alpha;
                                continue;
                            case 140:
                                state = 141;
                                _frames[_i].curAlpha = (float) ((double) _frames[_i].curAlpha
                                        - (double) starter._projectstatus.theExtraVideoSettings.alpha
                                        / starter._projectstatus.theExtraVideoSettings.numStepsToInvisible);
                                continue;
                            case 141:
                                state = 146;
                                // The first photo never fades out. Later photos stop fading at
                                // alpha/(imageNo-1): with alpha 0.9 and imageNo 4 the floor is
                                // 0.3. Because imageNo 1 is sent elsewhere, the division never
                                // sees zero.
                                if (_frames[_i].imageNo == 1) {
                                    state = 143;
                                    continue;
                                }
                                if ((double) _frames[_i].curAlpha < (double) starter._projectstatus.theExtraVideoSettings.alpha
                                        / (_frames[_i].imageNo - 1)) {
                                    state = 145;
                                }
                                continue;
                            case 143:
                                state = 146;
                                _frames[_i].curAlpha = starter._projectstatus.theExtraVideoSettings.alpha;
                                continue;
                            case 145:
                                state = 146;
                                _frames[_i].curAlpha = (float) ((double) starter._projectstatus.theExtraVideoSettings.alpha
                                        / (_frames[_i].imageNo - 1));
                                continue;
                            case 146:
                                state = 147;
                                continue;
                            case 147:
                                state = 148;
                                _frames[_i].sizePercent = _frames[_i].sizePercent + _frames[_i].sizeStep;
                                continue;
                            case 148:
                                state = 153;
                                // Growth stops at 100%.
                                if (_frames[_i].sizePercent > 100) {
                                    state = 150;
                                }
                                continue;
                            case 150:
                                state = 153;
                                _frames[_i].sizePercent = 100;
                                continue;
                            case 153:
                                state = 184;
                                _frames[_i].frameNo = _frames[_i].frameNo + 1;
                                _keepgoing = true;
                                continue;
                            case 155:
                                // frame has arrived: merge it into the accumulated image and load the next photo
                                state = 156;
                                // When a photo arrives it is drawn once at full ratio, alpha and
                                // size, then merged. _skipframe stops this pass from writing a
                                // video frame.
                                _frames[_i].theRender = ccz.drawBlendedFrame(starter.processBA,
                                        _frames[_i].theBitmap, _frames[_i].anImageMeta.theFixParas.rotationPoint,
                                        _frames[_i].anImageMeta.theFixParas.scale, _frames[_i].anImageMeta.theFixParas.angle,
                                        _frames[_i].anImageMeta.theFixParas.newPoint, _frames[_i].startingPos, _frames[_i].rotation,
                                        starter._zeropoint, 1.0F, 0.0F, 1.0F, 1.0F,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                _skipframe = true;
                                continue;
                            case 156:
                                state = 167;
                                if (_frames[_i].theRender != null) {
                                    state = 158;
                                    continue;
                                }
                                state = 166;
                                continue;
                            case 158:
                                state = 159;
                                continue;
                            case 159:
                                state = 164;
                                // While catchState is 163, an exception from the merge shows the
                                // error and the loop carries on with the next step. State 164 sets
                                // catchState back to 0 so later exceptions propagate.
                                catchState = 163;
                                state = 161;
                                continue;
                            case 161:
                                state = 164;
                                catchState = 163;
                                _imfinalprev.Initialize3(_imfinal.getObject());
                                // Weight 1/imageNo keeps _imfinal a running average of every photo
                                // merged so far. Photo 1 gets weight 1 and replaces the starting
                                // image. Photo 4 gets 0.25, leaving 0.75 for the three already
                                // there, so after n photos each contributes 1/n.
                                _imfinal = starter._bitmaphelper._mergebitmapswithalpha(_imfinal,
                                        _frames[_i].theRender, (float) (1.0 / _frames[_i].imageNo));
                                _keepgoing = true;
                                continue;
                            case 163:
                                state = 164;
                                catchState = 0;
                                commoncode._showerror(starter.processBA,
                                        "Error 4392:" + BA.ObjectToString(Common.LastException(starter.processBA)));
                                continue;
                            case 164:
                                state = 167;
                                catchState = 0;
                                continue;
                            case 166:
                                state = 167;
                                commoncode._showerror(starter.processBA, "Error 1213");
                                continue;
                            case 167:
                                state = 183;
                                // A slot is refilled with the next photo at frameNo 0, so only the
                                // initial setup staggers slots. imageNo is 1-based, which the
                                // merge weight and the alpha floor both rely on.
                                if (_metaimageptr < starter._imagemetas.getSize()) {
                                    state = 169;
                                    continue;
                                }
                                state = 182;
                                continue;
                            case 169:
                                state = 170;
                                _frames[_i].frameNo = 0;
                                _frames[_i].imageNo = _metaimageptr + 1;
                                _frames[_i].anImageMeta = (_imagemeta) starter._imagemetas.Get(_metaimageptr);
                                continue;
                            case 170:
                                state = 175;
                                // A numStepsToAlpha below 1 means no fade-in, so the photo starts
                                // at full alpha.
                                if (starter._projectstatus.theExtraVideoSettings.numStepsToAlpha < 1) {
                                    state = 172;
                                    continue;
                                }
                                state = 174;
                                continue;
                            case 172:
                                state = 175;
                                _frames[_i].curAlpha = starter._projectstatus.theExtraVideoSettings.alpha;
                                continue;
                            case 174:
                                state = 175;
                                _frames[_i].curAlpha = 0.0F;
                                continue;
                            case 175:
                                state = 180;
                                if (starter._projectstatus.theExtraVideoSettings.percentTimeRising == 0) {
                                    state = 177;
                                    continue;
                                }
                                state = 179;
                                continue;
                            case 177:
                                state = 180;
                                _frames[_i].sizePercent = 100;
                                _frames[_i].sizeStep = 0;
                                continue;
                            case 179:
                                state = 180;
                                // Uses the same size ramp as the initial slot setup. Example: 40
                                // intermediates at 25% gives 10% growth per frame, starting at
                                // 10%.
                                _frames[_i].sizeStep = (int) (100.0 / (starter._projectstatus.theExtraVideoSettings.numIntermediates
                                        * starter._projectstatus.theExtraVideoSettings.percentTimeRising / 100.0));
                                _frames[_i].sizePercent = 10;
                                continue;
                            case 180:
                                state = 183;
                                _frames[_i].rotation = starter._randomangle(starter._projectstatus.theExtraVideoSettings.RndRotate);
                                _imsize = commoncode._getimagesize(starter.processBA,
                                        _frames[_i].anImageMeta.DirAndFilename, -1);
                                _frames[_i].startingPos = starter._getplacement(_metaimageptr, _size, _imsize,
                                        starter._projectstatus.theExtraVideoSettings.placementType, false, 1.0F);
                                _frames[_i].theBitmap = ccz.loadBitmap(starter.processBA,
                                        _frames[_i].anImageMeta.DirAndFilename, starter._projectstatus.reqReduceScale, _dummy, true);
                                _metaimageptr++;
                                _keepgoing = true;
                                continue;
                            case 182:
                                state = 183;
                                // When no photos remain, the slot is emptied. Later passes skip
                                // null slots, and the loop ends once no slot sets _keepgoing.
                                _frames[_i] = (_animateframe) Common.Null;
                                continue;
                            case 183:
                                state = 184;
                                continue;
                            case 184:
                                state = 185;
                                continue;
                            case 185:
                                state = 186;
                                continue;
                            case 186:
                                state = 305;
                                continue;
                            case 187:
                                state = 188;
                                // _imtmp must be uninitialized here, because the blend loop treats
                                // an initialized _imtmp as already holding content. _seq starts at
                                // 2, so the second visible render is blended at 1/2.
                                _seq = 2;
                                _imtmp.setObject((Bitmap) Common.Null);
                                continue;
                            case 188:
                                // blend the moving frames together
                                state = 209;
                                step227 = 1;
                                limit227 = starter._projectstatus.theExtraVideoSettings.numSimultaneous - 1;
                                _i = 0;
                                state = 307;
                                continue;
                            case 190:
                                state = 191;
                                continue;
                            case 191:
                                state = 208;
                                if (_frames[_i] != null && _frames[_i].frameNo >= 0) {
                                    state = 193;
                                    continue;
                                }
                                state = 207;
                                continue;
                            case 193:
                                state = 194;
                                continue;
                            case 194:
                                state = 205;
                                if (_frames[_i].theRender != null && _frames[_i].theRender.IsInitialized()) {
                                    state = 196;
                                    continue;
                                }
                                state = 204;
                                continue;
                            case 196:
                                state = 197;
                                continue;
                            case 197:
                                state = 202;
                                if (_imtmp != null && _imtmp.IsInitialized()) {
                                    state = 201;
                                    continue;
                                }
                                state = 199;
                                continue;
                            case 199:
                                state = 202;
                                _imtmp.Initialize3(_frames[_i].theRender.getObject());
                                continue;
                            case 201:
                                state = 202;
                                // Each later visible render is blended in with weight 1/_seq.
                                // Slots 0, 1 and 2 all visible get 1 (copied), 1/2 and 1/3.
                                _imtmp = commoncode._blendbitmaps(starter.processBA, _imtmp, _frames[_i].theRender,
                                        (float) (1.0 / _seq), starter._projectstatus.backgroundColour);
                                _seq++;
                                continue;
                            case 202:
                                state = 205;
                                continue;
                            case 204:
                                state = 205;
                                continue;
                            case 205:
                                state = 208;
                                continue;
                            case 207:
                                state = 208;
                                // Empty and not-yet-started slots still advance _seq. The blend
                                // weight of a slot therefore depends on its position, not only on
                                // how many renders came before it.
                                _seq++;
                                continue;
                            case 208:
                                state = 308;
                                continue;
                            case 209:
                                state = 266;
                                // The loop stops early only when nothing was rendered this pass
                                // and the pointer has passed the end of the photo list.
                                if (!_imtmp.IsInitialized()) {
                                    if (_metaimageptr > starter._imagemetas.getSize()) {
                                        state = 211;
                                        continue;
                                    }
                                }
                                state = 213;
                                continue;
                            case 211:
                                state = 266;
                                _keepgoing = false;
                                continue;
                            case 213:
                                state = 214;
                                continue;
                            case 214:
                                state = 265;
                                // If no slot rendered this pass, no video frame is written.
                                if (!_imtmp.IsInitialized()) {
                                    state = 216;
                                    continue;
                                }
                                state = 218;
                                continue;
                            case 216:
                                state = 265;
                                continue;
                            case 218:
                                state = 219;
                                // The blend of the moving photos is laid over the accumulated
                                // composite using the configured alpha.
                                _imtmp = commoncode._blendbitmaps(starter.processBA, _imfinal, _imtmp,
                                        starter._projectstatus.theExtraVideoSettings.alpha,
                                        starter._projectstatus.backgroundColour);
                                continue;
                            case 219:
                                state = 222;
                                if (starter._projectstatus.theExtraVideoSettings.brighten) {
                                    state = 221;
                                }
                                continue;
                            case 221:
                                state = 222;
                                _imtmp = starter._bitmaphelper._normalisebitmap(_imtmp, 1.0F);
                                continue;
                            case 222:
                                state = 257;
                                // frameNo was incremented at state 153. It equals numIntermediates
                                // on the pass that drew the last moving step, one pass before the
                                // photo is merged. Only single-slot mode holds that frame.
                                if (starter._projectstatus.theExtraVideoSettings.numSimultaneous == 1) {
                                    if (_frames[0].frameNo == starter._projectstatus.theExtraVideoSettings.numIntermediates) {
                                        if (starter._projectstatus.theExtraVideoSettings.numStepsAtEnd != 0) {
                                            state = 224;
                                            continue;
                                        }
                                    }
                                }
                                state = 240;
                                continue;
                            case 224:
                                state = 225;
                                continue;
                            case 225:
                                // hold the arrived photo for numStepsAtEnd seconds
                                state = 238;
                                step252 = 1;
                                // The hold repeats _imtmp numStepsAtEnd * FPS times, for example 2
                                // * 30 = 60 frames, in place of the single frame written at state
                                // 253.
                                limit252 = starter._projectstatus.theExtraVideoSettings.numStepsAtEnd
                                        * starter._projectstatus.theExtraVideoSettings.FPS - 1;
                                _j = 0;
                                state = 309;
                                continue;
                            case 227:
                                state = 228;
                                _abitmaptovideo._writeframe(_imtmp);
                                continue;
                            case 228:
                                state = 237;
                                // Yields for 100 ms once per second of held video so cancel and
                                // progress can be handled.
                                if (_j % starter._projectstatus.theExtraVideoSettings.FPS == 0) {
                                    state = 230;
                                }
                                continue;
                            case 230:
                                state = 231;
                                Common.Sleep(starter.processBA, this, 100);
                                state = 311;
                                break;
                            case 231:
                                state = 236;
                                if (starter._cancelled) {
                                    state = 233;
                                }
                                continue;
                            case 233:
                                state = 236;
                                // Cancelling here leaves only the hold loop. The main loop checks
                                // the flag again at state 72 and finishes the file there.
                                state = 238;
                                continue;
                            case 236:
                                state = 237;
                                continue;
                            case 237:
                                state = 310;
                                continue;
                            case 238:
                                state = 257;
                                continue;
                            case 240:
                                state = 241;
                                continue;
                            case 241:
                                state = 256;
                                // On an arrival pass no frame is written, only the flag is set. In
                                // single-slot mode the next written frame is then preceded by a
                                // cross-fade from the last previewed frame.
                                if (!_skipframe) {
                                    state = 243;
                                    continue;
                                }
                                state = 255;
                                continue;
                            case 243:
                                state = 244;
                                continue;
                            case 244:
                                state = 253;
                                if (_justskipped) {
                                    if (starter._projectstatus.theExtraVideoSettings.numSimultaneous == 1) {
                                        state = 246;
                                        continue;
                                    }
                                }
                                state = 252;
                                continue;
                            case 246:
                                state = 247;
                                _tmp = new CanvasWrapper.BitmapWrapper();
                                continue;
                            case 247:
                                // cross-fade from the previous frame over half a second
                                state = 250;
                                step263 = 1;
                                // The value is truncated to an int. FPS 30 gives 15 frames
                                // weighted 0, 1/15 … 14/15. FPS 25 gives limit 11, so 12 frames
                                // weighted j/12.5.
                                limit263 = (int) (starter._projectstatus.theExtraVideoSettings.FPS / 2.0 - 1.0);
                                _j = 0;
                                state = 312;
                                continue;
                            case 249:
                                state = 313;
                                _tmp = starter._bitmaphelper._mergebitmapswithalpha(_bmpforoutro, _imtmp,
                                        (float) ((double) _j / (starter._projectstatus.theExtraVideoSettings.FPS / 2.0)));
                                _abitmaptovideo._writeframe(_tmp);
                                continue;
                            case 250:
                                state = 253;
                                _justskipped = false;
                                continue;
                            case 252:
                                state = 253;
                                _justskipped = false;
                                continue;
                            case 253:
                                state = 256;
                                _abitmaptovideo._writeframe(_imtmp);
                                continue;
                            case 255:
                                state = 256;
                                _justskipped = true;
                                continue;
                            case 256:
                                state = 257;
                                continue;
                            case 257:
                                state = 264;
                                if (!_skipframe) {
                                    state = 259;
                                }
                                continue;
                            case 259:
                                state = 260;
                                continue;
                            case 260:
                                state = 263;
                                if (_imtmp != null) {
                                    state = 262;
                                }
                                continue;
                            case 262:
                                state = 263;
                                // _bmpforoutro always holds the most recently previewed frame. It
                                // is the source for the single-slot cross-fade and for the outro.
                                _bmpforoutro.Initialize3(_imtmp.getObject());
                                Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imtmp);
                                continue;
                            case 263:
                                state = 264;
                                continue;
                            case 264:
                                state = 265;
                                continue;
                            case 265:
                                state = 266;
                                continue;
                            case 266:
                                state = 69;
                                continue;
                            case 267:
                                state = 268;
                                _imfinaltmp = new CanvasWrapper.BitmapWrapper();
                                // Copied before the outro so _imfinaltmp holds the composite even
                                // if the outro loop writes nothing.
                                _imfinaltmp.Initialize3(_imfinal.getObject());
                                continue;
                            case 268:
                                // outro: fade the last frame into the final composite
                                state = 271;
                                step287 = 1;
                                // The loop includes i = numIntermediates, so the outro writes
                                // numIntermediates+1 frames with weights 1 down to 0. With 20
                                // intermediates that is 21 frames: 1, 0.95 … 0.
                                limit287 = starter._projectstatus.theExtraVideoSettings.numIntermediates;
                                _i = 0;
                                state = 314;
                                continue;
                            case 270:
                                state = 315;
                                _imfinaltmp = commoncode._blendbitmaps(starter.processBA, _imfinal, _bmpforoutro,
                                        (float) (1.0 - (double) _i / starter._projectstatus.theExtraVideoSettings.numIntermediates),
                                        starter._projectstatus.backgroundColour);
                                _abitmaptovideo._writeframe(_imfinaltmp);
                                continue;
                            case 271:
                                state = 272;
                                // The pause at the end repeats the last outro frame.
                                _bmpforoutro.Initialize3(_imfinaltmp.getObject());
                                ccz._updateprogressstatus(starter.processBA,
                                        starter._translations._getresourcestring("creating_animate"), 100);
                                Common.Sleep(starter.processBA, this, 1000);
                                state = 316;
                                break;
                            case 272:
                                state = 287;
                                if (_bmpforoutro.IsInitialized()) {
                                    state = 274;
                                }
                                continue;
                            case 274:
                                state = 275;
                                continue;
                            case 275:
                                // hold the final composite for pauseAtEnd seconds
                                state = 286;
                                step295 = 1;
                                // Unlike the start pause there is no -1, so FPS*pauseAtEnd+1
                                // frames are written. FPS 30 for 3 s gives 91 frames, and a
                                // pauseAtEnd of 0 still writes one frame.
                                limit295 = starter._projectstatus.theExtraVideoSettings.FPS
                                        * starter._projectstatus.theExtraVideoSettings.pauseAtEnd;
                                _i = 0;
                                state = 317;
                                continue;
                            case 277:
                                state = 278;
                                _abitmaptovideo._writeframe(_bmpforoutro);
                                continue;
                            case 278:
                                state = 285;
                                // Yields for 10 ms every 10 frames to refresh progress and check
                                // cancel.
                                if (_i % 10 == 0) {
                                    state = 280;
                                }
                                continue;
                            case 280:
                                state = 281;
                                ccz._updateprogressstatus(starter.processBA,
                                        starter._translations._getresourcestring("creating_animate"), 100);
                                Common.Sleep(starter.processBA, this, 10);
                                state = 319;
                                break;
                            case 281:
                                state = 284;
                                if (starter._cancelled) {
                                    state = 283;
                                }
                                continue;
                            case 283:
                                state = 284;
                                _abitmaptovideo._finishencoding();
                                Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
                                Common.ReturnFromResumableSub(this, false);
                                break;
                            case 284:
                                state = 285;
                                continue;
                            case 285:
                                state = 318;
                                continue;
                            case 286:
                                state = 287;
                                continue;
                            case 287:
                                state = 288;
                                _abitmaptovideo._finishencoding();
                                continue;
                            case 288:
                                state = 291;
                                if (_orignumsimul != -1) {
                                    state = 290;
                                }
                                continue;
                            case 290:
                                state = 291;
                                // Puts back the numSimultaneous value that was reduced at state
                                // 143.
                                starter._projectstatus.theExtraVideoSettings.numSimultaneous = _orignumsimul;
                                continue;
                            case 291:
                                state = -1;
                                Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
                                Common.ReturnFromResumableSub(this, true);
                                break;
                            case 292:
                                state = 4;
                                _res = (Boolean) os[0];
                                Common.ReturnFromResumableSub(this, _res);
                                break;
                            case 293:
                                state = 5;
                                continue;
                            case 294:
                                state = 32;
                                // The loop test runs while _i <= limit44, since step44 is always 1
                                // here. Every loop in this method uses the same form.
                                if (step44 > 0 && _i <= limit44 || step44 < 0 && _i >= limit44) {
                                    state = 21;
                                }
                                continue;
                            case 295:
                                state = 294;
                                _i = _i + 0 + step44;
                                continue;
                            case 296:
                                state = 25;
                                continue;
                            case 297:
                                state = 49;
                                if (step54 > 0 && _steps <= limit54 || step54 < 0 && _steps >= limit54) {
                                    state = 38;
                                }
                                continue;
                            case 298:
                                state = 297;
                                _steps = _steps + 0 + step54;
                                continue;
                            case 299:
                                state = 42;
                                continue;
                            case 300:
                                state = 53;
                                // Freed after the first yield. The blend loop depends on _imtmp
                                // being uninitialized before it runs.
                                _imtmp.setObject((Bitmap) Common.Null);
                                _im1.setObject((Bitmap) Common.Null);
                                continue;
                            case 301:
                                state = 68;
                                if (step71 > 0 && _j <= limit71 || step71 < 0 && _j >= limit71) {
                                    state = 55;
                                }
                                continue;
                            case 302:
                                state = 301;
                                _j = _j + 0 + step71;
                                continue;
                            case 303:
                                // staggered start: later frames begin with a negative frame number
                                state = 59;
                                _frames[_j].Initialize();
                                _frames[_j].anImageMeta = (_imagemeta) starter._imagemetas.Get(_metaimageptr);
                                // Slot j starts at -j*numIntermediates/numSimultaneous and waits
                                // one pass per step below zero. With numIntermediates 30 and 3
                                // slots, the starts are 0, -10 and -20, which spaces the photos a
                                // third of a move apart.
                                _frames[_j].frameNo = (int) ((double) (-_j * starter._projectstatus.theExtraVideoSettings.numIntermediates)
                                        / starter._projectstatus.theExtraVideoSettings.numSimultaneous);
                                _frames[_j].imageNo = _metaimageptr + 1;
                                _frames[_j].curAlpha = 0.0F;
                                continue;
                            case 304:
                                state = 187;
                                if (step106 > 0 && _i <= limit106 || step106 < 0 && _i >= limit106) {
                                    state = 78;
                                }
                                continue;
                            case 305:
                                state = 304;
                                _i = _i + 0 + step106;
                                continue;
                            case 306:
                                state = 79;
                                continue;
                            case 307:
                                state = 209;
                                if (step227 > 0 && _i <= limit227 || step227 < 0 && _i >= limit227) {
                                    state = 190;
                                }
                                continue;
                            case 308:
                                state = 307;
                                _i = _i + 0 + step227;
                                continue;
                            case 309:
                                state = 238;
                                if (step252 > 0 && _j <= limit252 || step252 < 0 && _j >= limit252) {
                                    state = 227;
                                }
                                continue;
                            case 310:
                                state = 309;
                                _j = _j + 0 + step252;
                                continue;
                            case 311:
                                state = 231;
                                continue;
                            case 312:
                                state = 250;
                                if (step263 > 0 && _j <= limit263 || step263 < 0 && _j >= limit263) {
                                    state = 249;
                                }
                                continue;
                            case 313:
                                state = 312;
                                _j = _j + 0 + step263;
                                continue;
                            case 314:
                                state = 271;
                                if (step287 > 0 && _i <= limit287 || step287 < 0 && _i >= limit287) {
                                    state = 270;
                                }
                                continue;
                            case 315:
                                state = 314;
                                _i = _i + 0 + step287;
                                continue;
                            case 316:
                                state = 272;
                                continue;
                            case 317:
                                state = 286;
                                if (step295 > 0 && _i <= limit295 || step295 < 0 && _i >= limit295) {
                                    state = 277;
                                }
                                continue;
                            case 318:
                                state = 317;
                                _i = _i + 0 + step295;
                                continue;
                            case 319:
                                state = 281;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the exception propagates.
                    // Otherwise the run continues at the handler state with the exception recorded
                    // for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    starter.processBA.setLastException(e);
                }
            }
        }
    }

	/**
	 * Resumable form of the processing routine: each resume() call runs states until it must wait,
	 * saves the next state in state, and returns; state -1 means finished.
	 */
	public static class ResumableSub_doProcess extends BA.ResumableSub {
		public ResumableSub_doProcess(starter parent, boolean _justsinglecomp, boolean _justaligningimages) {
			this.parent = parent;
			this._justsinglecomp = _justsinglecomp;
            this._justaligningimages = _justaligningimages;
        }

		starter parent;
		boolean _justsinglecomp;
        boolean _justaligningimages;
        String[] _subprojectnames = null;
		int _numsubs = 0;
		String _tmps = "";
		boolean _result = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
                        break;
					case 1:
						state = 4;
						if (Common.Not(parent._imagelist.IsInitialized())) {
							state = 3;
                        }
                        break;
					case 3:
						state = 4;
						parent.mostCurrent.commonCode._showerror(processBA, "WARNING:0001");
						Common.ReturnFromResumableSub(this, false);
						return;
					case 4:
						state = 7;
						if (parent._imagelist.getSize() == 0) {
							state = 6;
                        }
                        break;
					case 6:
						state = 7;
						parent.mostCurrent.commonCode._showerror(processBA, "WARNING:0002");
						Common.ReturnFromResumableSub(this, false);
						return;
					case 7:
						state = 8;
						// _jobstate stays 2 while images are processed and is set back to -1 in
						// state 30.
						parent._jobstate = 2;
						break;
					case 8:
						state = 19;
						// Sub-projects are loaded only when no image metadata exists yet.
						if (parent._imagemetas.getSize() == 0) {
							state = 10;
                        }
                        break;
					case 10:
						state = 11;
						_subprojectnames = new String[1];
						Arrays.fill(_subprojectnames, "");
						Common.WaitFor("complete", processBA, this, parent._loadmultiproject(true, _subprojectnames));
						// The next resume() arrives with the loaded sub-project count in
						// result[0], so state 31 must read it before state 11 branches on it.
						state = 31;
						return;
                    case 31:
                        state = 11;
                        _numsubs = (Integer) result[0];
                        break;
					// A count of zero shows no message and carries on; only a negative count stops
					// processing with false.
					case 11:
						state = 18;
						if (_numsubs == 1) {
							state = 13;
                            break;
                        }
						if (_numsubs > 1) {
							state = 15;
                            break;
                        }
						if (_numsubs < 0) {
							state = 17;
                        }
                        break;
					case 13:
						state = 18;
						parent.mostCurrent.progressHelper._shownotification(processBA, parent._translations._getresourcestring("sub_project_loaded"), true);
						break;
					case 15:
						state = 18;
						_tmps = parent._translations._getresourcestring("sub_projects_loaded");
						_tmps = _tmps.replace("%1", BA.NumberToString(_numsubs));
						parent.mostCurrent.progressHelper._shownotification(processBA, _tmps, true);
						break;
					case 17:
						state = 18;
						Common.ReturnFromResumableSub(this, false);
						return;
					case 18:
						state = 19;
                        break;
					// startRendering runs only when the fixed folder already exists; a fresh
					// folder is created instead and rendering is not started.
					case 19:
						state = 24;
						if (Common.Not(Common.File.Exists(parent._basedir + "/" + parent._projectstatus.nameL + "/fixed", ""))) {
							state = 21;
                            break;
                        }
                        state = 23;
                        break;
                    case 23:
                        state = 24;
                        parent.mostCurrent.progressHelper._deletefolder(processBA, parent.getObject(), parent._basedir + "/" + parent._projectstatus.nameL + "/fixed");
                        break;
					case 21:
						state = 24;
						Common.File.MakeDir(parent._basedir + "/" + parent._projectstatus.nameL, "/fixed");
						break;
					case 24:
						state = 25;
						parent._imagemanipulator._initialize(processBA);

						// Sleep(0) gives control back once before the long processImages call;
						// resuming continues at state 32.
						Common.Sleep(processBA, this, 0);
						state = 32;
						return;
                    case 32:
                        state = 25;
                        parent._reducedframecount = 0;
                        Common.WaitFor("complete", processBA, this, parent._imagemanipulator.processAllImages(_justsinglecomp, _justaligningimages));
                        state = 33;
						return;
                    case 33:
                        state = 25;
                        _result = (Boolean) result[0];
                        break;
					// A cancelled run records two completed stages, a normal run three, whatever
					// processImages returned.
					case 25:
						state = 30;
						if (parent._cancelled) {
							state = 27;
                            break;
                        }
                        state = 29;
                        break;
					case 27:
						state = 30;
						parent._projectstatus.stagesCompleted = 2;
						parent.mostCurrent.progressHelper._shownotification(processBA, "Cancelled", true);
						break;
					case 29:
						state = 30;
						parent._projectstatus.stagesCompleted = 3;
						// the aligned zip of an earlier run is out of date and is made anew
						Common.File.Delete(parent._sharedfolder, parent._projectstatus.nameL + "images.zip");
						// the aligned images, drawn as the video draws its frames, are kept in the fixed folder
						for (int _i = 0; _i < parent._imagemetas.getSize(); _i++) {
							_imagemeta _m = (_imagemeta) parent._imagemetas.Get(_i);
							bitmapfunctions._point[] _dummy = new bitmapfunctions._point[] {new bitmapfunctions._point()};
							parent.mostCurrent.commonCode._savebitmap(processBA, parent.mostCurrent.progressHelper.drawTransformedFrame(processBA, parent.mostCurrent.progressHelper.loadBitmap(processBA, _m.DirAndFilename, parent._projectstatus.reqReduceScale, _dummy, true), _m.theFixParas.rotationPoint, _m.theFixParas.scale, _m.theFixParas.angle, _m.theFixParas.newPoint, parent._zeropoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false), parent._basedir + "/" + parent._projectstatus.nameL + "/fixed", _m.DirAndFilename.Filename);
						}
						break;
					case 30:
						state = -1;
						parent._jobstate = -1;
						Common.ReturnFromResumableSub(this, _result);
						return;
				}
			}
		}
	}

	/**
	 * Resumable form of composite building; _jobstate stays 3 for the whole run.
	 */
	public static class ResumableSub_doComposites extends BA.ResumableSub {
		public ResumableSub_doComposites(starter parent) {
			this.parent = parent;
		}

		starter parent;
		boolean _res = false;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
						parent._jobstate = 3;
						break;
					case 1:
						state = 4;
						if (Common.Not(Common.File.Exists(parent._basedir + "/" + parent._projectstatus.nameL + "/fixed/composites", ""))) {
							state = 3;
                        }
                        break;
					case 3:
						state = 4;
						Common.File.MakeDir(parent._basedir + "/" + parent._projectstatus.nameL + "/fixed", "composites");
						break;
					case 4:
						state = 5;
						Common.WaitFor("complete", processBA, this, parent._justcalccorners(parent._imagemetas));
						state = 9;
						return;
                    case 9:
                        state = 5;
                        _res = (Boolean) result[0];
                        break;
					// A false result from prepareComposites only shows a warning; the images are
					// still saved and compositing still runs.
					case 5:
						state = 8;
						if (!_res) {
							state = 7;
                        }
                        break;
					case 7:
						state = 8;
						parent.mostCurrent.commonCode._showerror(processBA, "Error 1296");
						break;
					case 8:
						state = -1;
						// Both previews are saved before compositing, so they come from the image
						// shown before compositing starts.
						parent.mostCurrent.commonCode._savebitmap(processBA, Common.LoadBitmap(parent._projectstatus.targetImage.Dir, parent._projectstatus.targetImage.Filename), File.Combine(parent._basedir, parent._projectstatus.nameL), "lastfull.jpg");
						parent.mostCurrent.commonCode._savebitmap(processBA, Common.LoadBitmap(parent._projectstatus.targetImage.Dir, parent._projectstatus.targetImage.Filename), File.Combine(parent._basedir, parent._projectstatus.nameL), "prev.jpg");

						Common.WaitFor("complete", processBA, this, parent._imagemanipulator._compositeallinfolder(parent._basedir + "/" + parent._projectstatus.nameL + "/fixed/composites", parent._projectstatus.Intermediates));
						state = 10;
						return;
					// The composite result passes straight back to the caller, and _jobstate is
					// reset to -1 only after compositing finishes.
					case 10:
						state = -1;
						_result = (Integer) result[0];
						parent._jobstate = -1;
						Common.ReturnFromResumableSub(this, _result);
						return;
				}
			}
		}
	}

    /**
     * Resumable state machine for the export pipeline. Each resume call runs states until one
     * returns; WaitFor stores a continuation state first, so the awaited sub's value arrives in
     * result[0] on the next call.
     */
    public static class ResumableSub_doAllSteps extends BA.ResumableSub {
        starter parent;
        int _startatstage;
        boolean _justsinglecomp;
        boolean _res = false;
        int _result = 0;
        int _dummy = 0;

        public ResumableSub_doAllSteps(starter host, int startAtStage, boolean justSingleComp) {
            this.parent = host;
            this._startatstage = startAtStage;
            this._justsinglecomp = justSingleComp;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;
                        continue;

                    case 1:
                        state = 26;
                        // Stages 0 to 2 go through processing. Stage 3 and above skip straight to
                        // the crop check at 26.
                        if (_startatstage < 3) state = 3;
                        continue;

                    case 3:
                        state = 4;
                        continue;

                    case 4:
                        state = 25;
                        // Processing reruns when stage 3 was never recorded or there are no image
                        // metas, even if it was recorded. Otherwise it is skipped.
                        if (parent._projectstatus.stagesCompleted < 3 || parent._imagemetas.getSize() == 0) state = 6;
                        continue;

                    case 6:
                        state = 7;
                        parent._cancelled = false;
                        continue;

                    case 7:
                        state = 12;
                        // An empty project name ends the sub with true, meaning success, before
                        // _jobstate is touched.
                        if (parent._projectstatus.name.equals("")) state = 9;
                        continue;

                    case 9:
                        state = 12;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 12:
                        state = 13;
                        // _jobstate is 2 while processing, 3 while composites run, and -1 once
                        // the run ends or aborts.
                        parent._jobstate = 2;
                        continue;

                    case 13:
                        state = 18;
                        // Both branches make the same _doprocess call and differ only in their
                        // continuation state, 66 or 67, which behave the same.
                        if (parent._processstage == 2) state = 15;
                        else state = 17;
                        continue;

                    case 15:
                        state = 18;
                        Common.WaitFor("complete", processBA, this,
                                parent._doprocess(_justsinglecomp, false));
                        // Overrides the state set above, so the next resume reads the Boolean in
                        // case 66 before going on to 18.
                        this.state = 66;
                        return;

                    case 17:
                        state = 18;
                        Common.WaitFor("complete", processBA, this,
                                parent._doprocess(_justsinglecomp, false));
                        this.state = 67;
                        return;

                    case 18:
                        state = 21;
                        // Cancellation is checked before _res, so a cancelled run returns false
                        // with no error shown.
                        if (parent._cancelled) state = 20;
                        continue;

                    case 20:
                        state = 21;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        // Every abort path sets _jobstate to -1 and notifies progress before
                        // returning false.
                        parent._jobstate = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 21:
                        state = 24;
                        if (!_res) state = 23;
                        continue;

                    case 23:
                        state = 24;
                        parent.mostCurrent.commonCode._showerror(processBA,
                                "Error 25201");
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        parent._jobstate = -1;
                        parent.mostCurrent.progressHelper._shownotification(
                                processBA,
                                parent._translations._getresourcestring("something_wrong"),
                                true);
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 24:
                        state = 25;
                        // Recorded only after a successful, uncancelled run, so a later call with
                        // stage below 3 skips processing.
                        parent._projectstatus.stagesCompleted = 3;
                        continue;

                    case 25:
                        state = 26;
                        continue;

                    case 26:
                        // second condition: onlyProcFullCrop
                        state = 29;
                        // The crop check only runs when onlyProcFullCrop is set. A target outside
                        // the crop aborts before composites start.
                        if (parent._projectstatus.onlyProcFullCrop
                                && !parent._checkiftargetiswithincrop()) state = 28;
                        continue;

                    case 28:
                        state = 29;
                        parent.mostCurrent.progressHelper._shownotification(
                                processBA,
                                parent._translations._getresourcestring("target_not_covered_by_crop"),
                                true);
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        parent._jobstate = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 29:
                        state = 62;
                        // Stages below 4 build composites. A higher stage only gets the final
                        // cancel check.
                        if (_startatstage < 4) state = 31;
                        continue;

                    case 31:
                        state = 32;
                        // continue to composites
                        continue;

                    case 32:
                        state = 61;
                        // A cancel from processing or earlier skips composites entirely.
                        if (!parent._cancelled) state = 34;
                        continue;

                    case 34:
                        state = 35;
                        parent._jobstate = 3;
                        continue;

                    case 35:
                        state = 40;
                        // File.Exists with an empty name tests the directory itself. A missing
                        // folder is created, and startComposites is then not called; an existing
                        // folder gets startComposites instead. The two never both run.
                        if (Common.Not(Common.File.Exists(
                                parent._basedir + "/"
                                        + parent._projectstatus.nameL
                                        + "/fixed/composites", "")))
                            state = 37;
                        else state = 39;
                        continue;

                    case 37:
                        state = 40;
                        // Creates the whole fixed/composites path under the project folder.
                        Common.File.MakeDir(parent._basedir + "/"
                                + parent._projectstatus.nameL,
                                "/fixed/composites");
                        continue;

                    case 39:
                        state = 40;
                        parent.mostCurrent.progressHelper._deletefolder(
                                processBA,
                                parent.getObject(),
                                parent._basedir + "/"
                                        + parent._projectstatus.nameL
                                        + "/fixed/composites");
                        continue;

                    case 40:
                        state = 41;
                        Common.WaitFor("complete", processBA, this,
                                parent._docomposites());
                        this.state = 68;
                        return;

                    case 41:
                        state = 52;
                        // Zero means composites succeeded. Any other code ends the sub with false
                        // after a message.
                        if (_result != 0) state = 43;
                        continue;

                    case 43:
                        state = 44;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        continue;

                    case 44:
                        state = 51;
                        // The failed flag takes priority over the code. Code 2 gets the encoder
                        // message, and any other code gets a numbered error. For example, 5 shows
                        // "Error5:3537".
                        if (parent._failed) state = 46;
                        else if (_result == 2) state = 48;
                        else state = 50;
                        continue;

                    case 46:
                        state = 51;
                        // The sub waits until the message sub completes before returning false.
                        // Its Integer result is discarded in case 69.
                        Common.WaitFor("complete", processBA, this,
                                Common.CallSubNew3(
                                        processBA,
                                        parent.mostCurrent.mainModule
                                                .getObject(),
                                        "displayAsyncMsg",
                                        "Unknown error but probably out of memory ",
                                        "Fatal Error"));
                        this.state = 69;
                        return;

                    case 48:
                        state = 51;
                        Common.WaitFor("complete", processBA, this,
                                Common.CallSubNew3(
                                        processBA,
                                        parent.mostCurrent.mainModule
                                                .getObject(),
                                        "displayAsyncMsg",
                                        "Could not find an encoder codec - your device is probably not compatible with Zoetic. Sorry.\nCreating posters should still work.",
                                        "Fatal Error"));
                        this.state = 70;
                        return;

                    case 50:
                        state = 51;
                        parent.mostCurrent.commonCode._showerror(
                                processBA,
                                "Error" + BA.NumberToString(_result) + ":3537");
                        continue;

                    case 51:
                        state = 52;
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 52:
                        state = 53;
                        // Delayed so the drawer refresh runs after this step rather than inside
                        // it. It is reached only when composites returned 0.
                        Common.CallSubDelayed(processBA,
                                parent.mostCurrent.mainModule.getObject(),
                                "populateMediaDrawer");
                        continue;

                    case 53:
                        state = 60;
                        // Success messages and stats updates are skipped when failed or cancelled
                        // is set, even after a zero code.
                        if (!parent._failed && !parent._cancelled) state = 55;
                        continue;

                    case 55:
                        state = 56;
                        parent.mostCurrent.progressHelper._shownotification(
                                processBA,
                                parent._translations._getresourcestring("video_created")
                                        + parent._sizesuffix,
                                false);
                        continue;

                    case 56:
                        state = 59;
                        // Shown only when _reducedframecount is positive and the project's output dimension
                        // is below maxDimension.
                        if (parent._reducedframecount > 0
                                && parent._projectstatus.maxOutputDimension < parent._maxdimension)
                            state = 58;
                        continue;

                    case 58:
                        state = 59;
                        parent.mostCurrent.progressHelper._shownotification(
                                processBA,
                                parent._translations._getresourcestring("frames_reduced_pro"),
                                true);
                        continue;

                    case 59:
                        state = 60;
                        parent._jobstate = -1;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        parent._updateprojectstats();
                        continue;

                    case 60:
                        state = 61;
                        // fall through
                        continue;

                    case 61:
                        state = 62;
                        // fall through
                        continue;

                    case 62:
                        state = 65;
                        // A cancel noticed here still ends with true; it only resets _jobstate
                        // and closes progress.
                        if (parent._cancelled) state = 64;
                        continue;

                    case 64:
                        state = 65;
                        parent._jobstate = -1;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        continue;

                    case 65:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 66:
                        this.state = 18;
                        _res = (Boolean) result[0];
                        continue;

                    case 67:
                        this.state = 18;
                        _res = (Boolean) result[0];
                        continue;

                    case 68:
                        this.state = 41;
                        // hidePreviewFrame runs, and _jobstate returns to -1, whatever code
                        // _processcomposites gave.
                        _result = (Integer) result[0];
                        Common.CallSubNew(processBA,
                                parent.mostCurrent.mainModule.getObject(),
                                "hidePreviewFrame");
                        parent._jobstate = -1;
                        continue;

                    case 69:
                        this.state = 51;
                        _dummy = (Integer) result[0];
                        continue;

                    case 70:
                        this.state = 51;
                        _dummy = (Integer) result[0];
                        continue;
                }
            }
        }
    }

    // Runs eye detection on the images of imageList, starting at imageNo, as a resumable sub.
    public static class ResumableSub_detectEyes extends BA.ResumableSub {
        boolean allImages;
        _imagemeta imageMeta = null;
        CanvasWrapper.BitmapWrapper bitmap = null;
        bitmapfunctions._point imageSize = null;
        float resizeScale = 0.0f;
        float scale = 0.0f;
        starter parent;
        int imageNo;

        public ResumableSub_detectEyes(starter parent, boolean allImages, int imageNo) {
            this.parent = parent;
            this.allImages = allImages;
            this.imageNo = imageNo;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        this.imageMeta = new _imagemeta();
                        this.bitmap = new CanvasWrapper.BitmapWrapper();
                        break;
                    case 1:
                        state = 4;
                        // The loop ends once imageNo runs past the list or the user cancels. Main
                        // is then told through eyes_Processed, and the sub returns with no resume
                        // scheduled.
                        if (this.imageNo < starter._imagelist.getSize() && !starter._cancelled) {
                            break;
                        } else {
                            state = 3;
                            break;
                        }
                    case 3:
                        state = 4;
                        Common.CallSubDelayed(starter.processBA, main.getObject(), "eyes_Processed");
                        return;
                    case 4:
                        state = 5;
                        // The percentage uses int arithmetic for imageNo * 100 before the double
                        // division. For example, image 3 of 12 gives 300 / 12 = 25.
                        ccz._updateprogressstatus(starter.processBA, starter._translations._getresourcestring("detecting_eyes"), (int) (this.imageNo * 100 / (double) starter._imagelist.getSize()));
                        Common.Sleep(starter.processBA, this, 100);
                        // Sleep suspends the sub so the progress update can be drawn before the
                        // heavy work. On resume it re-enters at 45, which only forwards to 5, so
                        // image loading always follows the pause.
                        this.state = 45;
                        return;
                    case 5:
                        state = 8;
                        if (!starter._facerecogniser.IsInitialized()) {
                            state = 7;
                            break;
                        } else {
                            break;
                        }
                    case 7:
                        state = 8;
                        starter._facerecogniser._initialize(starter.processBA);
                        break;
                    case 8:
                        state = 9;
                        // Copied to the shared static because state 43 reads starter.allImages
                        // rather than this field when chaining to the next image.
                        starter._allimages = this.allImages;
                        break;
                    case 9:
                        state = 18;
                        // Until eyes have been detected once, a bundled test face is scanned
                        // instead of imageNo. This run then ends at state 17 without touching
                        // imageNo, so any further step must come from the face_Scanned event,
                        // which receives imageNo as its tag.
                        if (!starter._eyesdetected) {
                            state = 11;
                            break;
                        } else {
                            break;
                        }
                    case 11:
                        state = 12;
                        break;
                    case 12:
                        state = 17;
                        if (!starter._facerecogniser._isoperational()) {
                            state = 14;
                            break;
                        } else {
                            state = 16;
                            break;
                        }
                    case 14:
                        state = 17;
                        ccz._shownotification(starter.processBA, starter._translations._getresourcestring("function_not_available"), true);
                        Common.CallSubDelayed(starter.processBA, main.getObject(), "eyes_Processed");
                        break;
                    case 16:
                        state = 17;
                        starter._facerecogniser._scanface(Common.LoadBitmap(File.getDirAssets(), "testface.jpg"), starter.getObject(), "face_Scanned", BA.NumberToString(this.imageNo));
                        break;
                    case 17:
                        state = 18;
                        return;
                    case 18:
                        state = 19;
                        this.imageMeta = (_imagemeta) starter._imagelist.Get(this.imageNo);
                        break;
                    case 19:
                        state = 44;
                        // Images already fully marked are skipped unless every image was
                        // requested. The skip starts a fresh detectEyes for imageNo + 1 instead of
                        // looping here.
                        if (this.imageMeta.allMarked && !this.allImages) {
                            state = 43;
                            break;
                        } else {
                            state = 21;
                            break;
                        }
                    case 21:
                        state = 22;
                        this.imageSize = commoncode._getimagesize(starter.processBA, this.imageMeta.DirAndFilename, -1);
                        break;
                    case 22:
                        state = 33;
                        // Devices below 300 always get a resize so the longer side is 1000 px. For
                        // example, 4000x3000 gives resizeScale 4 and a 1000x750 bitmap, and
                        // 800x600 gives 0.8 and an upscaled 1000x750.
                        if (commoncode._getdevicescale(starter.processBA) < 300) {
                            state = 24;
                            break;
                        } else {
                            state = 26;
                            break;
                        }
                    case 24:
                        state = 33;
                        this.resizeScale = (float) (Common.Max(this.imageSize.x, this.imageSize.y) / starter._maxsize);
                        this.bitmap.InitializeResize(this.imageMeta.DirAndFilename.Dir, this.imageMeta.DirAndFilename.Filename, (int) (this.imageSize.x / (double) this.resizeScale), (int) (this.imageSize.y / (double) this.resizeScale), true);
                        // The recognizer is given the resize factor so that detected positions can
                        // be related back to the full image size.
                        starter._facerecogniser._setscale(this.resizeScale);
                        break;
                    case 26:
                        state = 27;
                        starter._facerecogniser._setscale(1.0f);
                        break;
                    case 27:
                        state = 32;
                        // Full-size loading only happens within MaxResolution. With MaxResolution
                        // 2000, a 3000x1500 image gets resizeScale 1.5 and becomes 2000x1000.
                        if (this.imageSize.x <= starter._projectstatus.MaxResolution && this.imageSize.y <= starter._projectstatus.MaxResolution) {
                            state = 31;
                            break;
                        } else {
                            state = 29;
                            break;
                        }
                    case 29:
                        state = 32;
                        this.resizeScale = (float) (Common.Max(this.imageSize.x, this.imageSize.y) / starter._projectstatus.MaxResolution);
                        this.bitmap.InitializeResize(this.imageMeta.DirAndFilename.Dir, this.imageMeta.DirAndFilename.Filename, (int) (this.imageSize.x / (double) this.resizeScale), (int) (this.imageSize.y / (double) this.resizeScale), true);
                        starter._facerecogniser._setscale(this.resizeScale);
                        commoncode._logmessage(starter.processBA, "Warning: unexpected resizing of image");
                        break;
                    case 31:
                        state = 32;
                        this.bitmap.Initialize(this.imageMeta.DirAndFilename.Dir, this.imageMeta.DirAndFilename.Filename);
                        break;
                    case 32:
                        state = 33;
                        break;
                    case 33:
                        state = 36;
                        if (Common.Max(this.bitmap.getWidth(), this.bitmap.getHeight()) > starter._maxsize) {
                            state = 35;
                            break;
                        } else {
                            break;
                        }
                    case 35:
                        state = 36;
                        // The new factor compounds with the earlier one. For example, a 1000 px
                        // bitmap with maxSize 500 gives scale 2, so an earlier resizeScale of 4
                        // becomes 8 in total. Resize keeps the aspect ratio within a maxSize
                        // square.
                        this.scale = (float) (Common.Max(this.bitmap.getWidth(), this.bitmap.getHeight()) / starter._maxsize);
                        this.bitmap = this.bitmap.Resize(starter._maxsize, starter._maxsize, true);
                        starter._facerecogniser._setscale(starter._facerecogniser._getscale() * this.scale);
                        break;
                    case 36:
                        state = 41;
                        // Support is checked again here because the branch through state 18 skips
                        // the earlier check. When unsupported, main is still sent eyes_Processed
                        // so it is not left waiting.
                        if (!starter._facerecogniser._isoperational()) {
                            state = 38;
                            break;
                        } else {
                            state = 40;
                            break;
                        }
                    case 38:
                        state = 41;
                        ccz._shownotification(starter.processBA, starter._translations._getresourcestring("function_not_available"), true);
                        Common.CallSubDelayed(starter.processBA, main.getObject(), "eyes_Processed");
                        break;
                    case 40:
                        state = 41;
                        // scanFace reports back through face_Scanned, tagged with imageNo, and the
                        // sub then finishes at state 44.
                        starter._facerecogniser._scanface(this.bitmap, starter.getObject(), "face_Scanned", BA.NumberToString(this.imageNo));
                        break;
                    case 41:
                        state = 44;
                        break;
                    case 43:
                        state = 44;
                        starter._detecteyes(starter._allimages, this.imageNo + 1);
                        break;
                    case 44:
                        state = -1;
                        break;
                    case 45:
                        state = 5;
                        break;
                }
            }
        }
    }
public static class _imagemeta{
public boolean IsInitialized;
public getpathfromcontentresultasync._dirandfilename DirAndFilename;
public long dateTicks;
public boolean dated;
public int addedOrderPos;
public int userOrderPos;
public boolean useImage;
public boolean allMarked;
public int projectNo;
public float scale;
public float zoomToFitCrop;
public bitmapfunctions._pointf[] points;
public bitmapfunctions._pointf[] corners;
public _fixparas theFixParas;
public void Initialize() {
IsInitialized = true;
DirAndFilename = new getpathfromcontentresultasync._dirandfilename();
dateTicks = 0L;
dated = false;
addedOrderPos = 0;
userOrderPos = 0;
useImage = false;
allMarked = false;
projectNo = 0;
scale = 0f;
zoomToFitCrop = 0f;
theFixParas = new _fixparas();
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static class _extravideosettings{
public boolean IsInitialized;
public String typ;
public int FPS;
public int numIntermediates;
public int numSimultaneous;
public float alpha;
public int numStepsToAlpha;
public int numStepsToInvisible;
public String RndRotate;
public String placementType;
public int pauseAtStart;
public int pauseAtEnd;
public int numStepsAtEnd;
public String endPosSweep;
public String endPosEdge;
public String fieldShape;
public String EndingPos;
public String EndingRotation;
public int numPiles;
public int imageSizePercent;
public int percentTimeRising;
public boolean showPile;
public int duplicates;
public boolean randomise;
public String endTidyness;
public int bps;
public boolean brighten;
public float startScale;
public String filter;
public int blankAtStart;
public int slideIn;
public float globalScale;
public getpathfromcontentresultasync._dirandfilename fn;
public void Initialize() {
IsInitialized = true;
typ = "";
RndRotate = "";
placementType = "";
endPosSweep = "";
endPosEdge = "";
fieldShape = "";
EndingPos = "";
EndingRotation = "";
endTidyness = "";
filter = "";
fn = new getpathfromcontentresultasync._dirandfilename();
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static class _projectstatus{
public boolean IsInitialized;
public String name;
public String nameL;
public String imagesDir;
public getpathfromcontentresultasync._dirandfilename targetImage;
public CanvasWrapper.RectWrapper targetCrop;
public bitmapfunctions._pointf targetTransformedRotPt;
public bitmapfunctions._rectf crop;
public bitmapfunctions._rectf compGlobalBox;
public boolean cropVideo;
public String CropFill;
public int FPS;
public int Intermediates;
public int backgroundColour;
public int markerCol;
public boolean orderByDate;
public boolean MaintainView;
public boolean onlyProcFullCrop;
public boolean avPoints;
public bitmapfunctions._point customColourPt;
public int bps;
public String compositeComponents;
public String filter;
public int MaxResolution;
public int maxOutputDimension;
public int blankAtStart;
public int pauseAtStart;
public int pauseAtEnd;
public String subtitles;
public boolean subtitlesOnlyYear;
public int posterBorderWidth;
public int posterNumImages;
public bitmapfunctions._point posterCanvasSize;
public String posterGaps;
public String posterType;
public boolean posterFlowBorder;
public int posterFlowColour;
public int imageBeingMarked;
public int numDated;
public int numImagesNeedingMarking;
public int stagesCompleted;
public float reqReduceScale;
public getpathfromcontentresultasync._dirandfilename largestImage;
public bitmapfunctions._point largestImageRes;
public float largestImageSize;
public _extravideosettings theExtraVideoSettings;
public void Initialize() {
IsInitialized = true;
name = "";
nameL = "";
imagesDir = "";
targetImage = new getpathfromcontentresultasync._dirandfilename();
targetImage.Dir = "";
targetImage.Filename = "";
targetCrop = new CanvasWrapper.RectWrapper();
targetTransformedRotPt = new bitmapfunctions._pointf();
crop = new bitmapfunctions._rectf();
compGlobalBox = new bitmapfunctions._rectf();
CropFill = "";
customColourPt = new bitmapfunctions._point();
compositeComponents = "";
filter = "";
subtitles = "";
posterCanvasSize = new bitmapfunctions._point();
posterGaps = "";
posterType = "";
largestImage = new getpathfromcontentresultasync._dirandfilename();
largestImageRes = new bitmapfunctions._point();
theExtraVideoSettings = new _extravideosettings();
theExtraVideoSettings.Initialize();
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static class _animateframe{
public boolean IsInitialized;
public _imagemeta anImageMeta;
public int imageNo;
public int frameNo;
public int sizePercent;
public int sizeStep;
public bitmapfunctions._pointf startingPos;
public bitmapfunctions._pointf targetPos;
public bitmapfunctions._pointf curPos;
public int startingRot;
public int targetRotation;
public int rotation;
public float curAlpha;
public CanvasWrapper.BitmapWrapper theBitmap;
public CanvasWrapper.BitmapWrapper theRender;
public void Initialize() {
IsInitialized = true;
anImageMeta = new _imagemeta();
imageNo = 0;
frameNo = 0;
sizePercent = 0;
sizeStep = 0;
startingPos = new bitmapfunctions._pointf();
targetPos = new bitmapfunctions._pointf();
curPos = new bitmapfunctions._pointf();
startingRot = 0;
targetRotation = 0;
rotation = 0;
curAlpha = 0f;
theBitmap = new CanvasWrapper.BitmapWrapper();
theRender = new CanvasWrapper.BitmapWrapper();
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static class _dirfilenameproject{
public boolean IsInitialized;
public getpathfromcontentresultasync._dirandfilename DF;
public String project;
public String sortTerm;
public void Initialize() {
IsInitialized = true;
DF = new getpathfromcontentresultasync._dirandfilename();
project = "";
sortTerm = "";
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static class _rectangle{
public boolean IsInitialized;
public int x;
public int y;
public int width;
public int height;
public void Initialize() {
IsInitialized = true;
x = 0;
y = 0;
width = 0;
height = 0;
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static String _process_globals() throws Exception{
_imagelist = new List();
_imagemetas = new List();
_projectstatus = new _projectstatus();
_projectstatus.Initialize();
_translations = new multilingual();
_imagemanipulator = new imagemanipulation();
_imagepicker = new multiimagepicker();
_bitmaphelper = new bitmapfunctions();
_runtimepermissions = new RuntimePermissions();
_progresstimer = new Timer();
_retrytimer = new Timer();
_startintent = new IntentWrapper();
_cropcentre = new bitmapfunctions._point();
_croprect = new bitmapfunctions._rectf();
_sharedfile = new getpathfromcontentresultasync._dirandfilename();
_archiver = new ArchiverForB4A();
_facerecogniser = new facerec();
_housekeepingtimer = new Timer();
_workerthread = new Threading();
_pathresolver = new getpathfromcontentresultasync();
_resolvedfile = new getpathfromcontentresultasync._dirandfilename();
_resolvedfiles = new getpathfromcontentresultasync._dirandfilename[0];
_importtimer = new Timer();
_exporttimer = new Timer();
_cleanuptimer = new Timer();
_camerasizes = new cameraexclass._camerasize[0];
_supportedsizes = new List();
_lastcapturedfile = new getpathfromcontentresultasync._dirandfilename();
_zeropoint = new bitmapfunctions._point();
_notificationlog = new List();
_idletimer = new Timer();
_targetimages = new getpathfromcontentresultasync._dirandfilename[1];
_targetimages[0] = new getpathfromcontentresultasync._dirandfilename();
_editororigin = new bitmapfunctions._point();
_itemtoshow = new getpathfromcontentresultasync._dirandfilename();
// constants: two eye markers per image (points 0 and 1); -1 means the subtitle size is still to be worked out
_pointcount = 2;
_secondpoint = 1;
_angleto = 1;
_scaleto = 1;
_rot_to = 1;
_subtitlefontsize = -1;
_qsize = 1000;
_maximages = 1000;
_thumbsize = 200;
_maxsize = 1000;
_canvassize = 1000;
_maxnotifications = 100;
_colorred = Colors.Red;
_colorgreen = Colors.Green;
_colorgray = Colors.Gray;
return "";
}
public static void _tidytempfiles(String _projectname,boolean _delcomposite) throws Exception{
new ResumableSub_TidyTempFiles(null,_projectname,_delcomposite).resume(processBA, null);
}
public static Common.ResumableSubWrapper _loadproject(String _projectname) throws Exception{
ResumableSub_loadProject rsub = new ResumableSub_loadProject(null,_projectname);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper _doprocess(boolean _justsinglecomp,boolean _justaligningimages) throws Exception{
ResumableSub_doProcess rsub = new ResumableSub_doProcess(null,_justsinglecomp,_justaligningimages);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper _docomposites() throws Exception{
ResumableSub_doComposites rsub = new ResumableSub_doComposites(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper _doallsteps(int _startatstage,boolean _justsinglecomp) throws Exception{
ResumableSub_doAllSteps rsub = new ResumableSub_doAllSteps(null,_startatstage,_justsinglecomp);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void _detecteyes(boolean _allimages,int _imageno) throws Exception{
new ResumableSub_detectEyes(null,_allimages,_imageno).resume(processBA, null);
}
public static Common.ResumableSubWrapper _import_unzipdone(boolean _completedwithouterror,int _nboffiles) throws Exception{
ResumableSub_import_UnZipDone rsub = new ResumableSub_import_UnZipDone(null,_completedwithouterror,_nboffiles);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void _importproject() throws Exception{
new ResumableSub_importProject(null).resume(processBA, null);
}
public static void _processintent(IntentWrapper _intent1) throws Exception{
new ResumableSub_processIntent(null,_intent1).resume(processBA, null);
}
public static Common.ResumableSubWrapper _processintent2(IntentWrapper _intent1) throws Exception{
ResumableSub_processIntent2 rsub = new ResumableSub_processIntent2(null,_intent1);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper _moveprojectfiles(String _curpath,String _projectname) throws Exception{
ResumableSub_moveProjectFiles rsub = new ResumableSub_moveProjectFiles(null,_curpath,_projectname);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void _pauseandexitapp() throws Exception{
new ResumableSub_pauseAndExitApp(null).resume(processBA, null);
}
public static Common.ResumableSubWrapper _makeextravideo(String _typ,String _filename) throws Exception{
ResumableSub_makeExtraVideo rsub = new ResumableSub_makeExtraVideo(null,_typ,_filename);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper _justcalccorners(List _markedimages) throws Exception{
ResumableSub_justCalcCorners rsub = new ResumableSub_justCalcCorners(null,_markedimages);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Zoom about the crop centre that makes the quadrilateral _q cover the crop _r; -1 when the centre
// lies outside _q. A result of 1 or less means _q already covers the crop.
public static float _coverzoom(bitmapfunctions._pointf[] _q,bitmapfunctions._rectf _r) throws Exception{
double _ox = (_r.left+_r.right)/2.0;
double _oy = (_r.top+_r.bottom)/2.0;
float[] _cx = new float[]{_r.left,_r.right,_r.right,_r.left};
float[] _cy = new float[]{_r.top,_r.top,_r.bottom,_r.bottom};
double _turn = 0;
double _zoom = 0;
for (int _k = 0;_k < 4;_k++) {
_turn = _turn+_q[_k].x*_q[(_k+1)%4].y-_q[(_k+1)%4].x*_q[_k].y;
}
for (int _k = 0;_k < 4;_k++) {
double _ex = _q[(_k+1)%4].x-_q[_k].x;
double _ey = _q[(_k+1)%4].y-_q[_k].y;
// _a is the centre's distance inside this edge, _b how far a crop corner reaches beyond it
double _a = (_turn<0 ? -1 : 1)*(_ex*(_oy-_q[_k].y)-_ey*(_ox-_q[_k].x));
if (_a<=0) {
return -1f;
}
for (int _c = 0;_c < 4;_c++) {
double _b = (_turn<0 ? -1 : 1)*(_ex*(_cy[_c]-_oy)-_ey*(_cx[_c]-_ox));
_zoom = Common.Max(_zoom,-_b/_a);
}
}
return (float) _zoom;
}
public static class ResumableSub_calcCornerZoomsToCoverCrop extends BA.ResumableSub {
public ResumableSub_calcCornerZoomsToCoverCrop(starter parent,boolean _keepaspect) {
this.parent = parent;
this._keepaspect = _keepaspect;
}
starter parent;
boolean _keepaspect;
int _i = 0;
_imagemeta _ime = null;
float _zoom = 0f;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
_i = 0;
if (true) break;

case 1:
// one image per pass, so cancel can be seen between images; the result is false when cancelled
if (_i>=parent._imagemetas.getSize() || parent._cancelled) {
this.state = -1;
Common.ReturnFromResumableSub(this,Common.Not(parent._cancelled));return;
}
_ime = (_imagemeta)(parent._imagemetas.Get(_i));
_zoom = 1f;
if (_ime.corners != null && _ime.corners.length>3) {
_zoom = _coverzoom(_ime.corners,parent._projectstatus.crop);
}
// with _keepaspect an image that already covers the crop keeps its size; otherwise it is also
// shrunk until it just covers it. Without a usable centre the image is left as it is.
if (_zoom<0 || (_keepaspect && _zoom<1)) {
_zoom = 1f;
}
_ime.zoomToFitCrop = _zoom;
_i = _i+1;
Common.Sleep(processBA,this,0);
return;
}
}
}
}
public static boolean _checkiftargetiswithincrop() throws Exception{
_imagemeta _ime = null;
for (int _i = 0;_i < _imagelist.getSize();_i++) {
_ime = (_imagemeta)(_imagelist.Get(_i));
if (_ime.DirAndFilename.Filename.equals(_projectstatus.targetImage.Filename)) {
// a target without corners is drawn as it is, so it covers the crop
if (_ime.corners == null || _ime.corners.length<4) {
return true;
}
float _zoom = _coverzoom(_ime.corners,_projectstatus.crop);
return _zoom>=0 && _zoom<=1;
}
}
return true;
}
public static String _initproject() throws Exception{
// a new, empty project with the default settings
_projectstatus = new _projectstatus();
_projectstatus.Initialize();
_setprojectdefaults(true,false);
_setextravideodefaults();
_projectstatus.reqReduceScale = 1f;
_imagelist.Initialize();
_imagemetas.Initialize();
return "";
}
public static String _initprojectupdateoption(boolean _updatesettings) throws Exception{
// the archived project was the open one: it is replaced by an empty project
_initproject();
if (_updatesettings) {
_savesettings();
}
return "";
}
public static String _initcrop() throws Exception{
// the crop, in percent of the square that holds the aligned images, starts as the whole of it
if (_checkforvalidtargetimage(true)) {
_projectstatus.crop.left = 0f;
_projectstatus.crop.top = 0f;
_projectstatus.crop.right = 100f;
_projectstatus.crop.bottom = 100f;
}
return "";
}
public static boolean _checkforvalidtargetimage(boolean _pick) throws Exception{
_imagemeta _ime = null;
if (_projectstatus.targetImage.Filename.equals("") == false && File.Exists(_projectstatus.targetImage.Dir,_projectstatus.targetImage.Filename)) {
return true;
}
// with _pick the first image in use becomes the target
if (_pick && _imagelist.IsInitialized()) {
for (int _i = 0;_i < _imagelist.getSize();_i++) {
_ime = (_imagemeta)(_imagelist.Get(_i));
if (_ime.useImage) {
_projectstatus.targetImage.Dir = _ime.DirAndFilename.Dir;
_projectstatus.targetImage.Filename = _ime.DirAndFilename.Filename;
return true;
}
}
}
return false;
}
public static String _updateprojectstats() throws Exception{
_imagemeta _ime = null;
_projectstatus.numImagesNeedingMarking = 0;
_projectstatus.numDated = 0;
if (_imagelist.IsInitialized()) {
for (int _i = 0;_i < _imagelist.getSize();_i++) {
_ime = (_imagemeta)(_imagelist.Get(_i));
if (_ime.useImage && _ime.allMarked == false) {
_projectstatus.numImagesNeedingMarking = _projectstatus.numImagesNeedingMarking+1;
}
if (_ime.dated) {
_projectstatus.numDated = _projectstatus.numDated+1;
}
}
}
Common.CallSubDelayed(processBA,main.getObject(),"updateStatus");
return "";
}
public static bitmapfunctions._pointf[] _getimagepoints(_imagemeta _ime,String _projectname) throws Exception{
bitmapfunctions._pointf[] _pts = mostCurrent.progressHelper.loadPoints(processBA,File.Combine(_basedir,_projectname.toLowerCase()),_ime.DirAndFilename.Filename);
// an image is marked once all its points are placed; a missing point reads as -1
_ime.allMarked = true;
for (int _i = 0;_i < _pts.length;_i++) {
if (_pts[_i].x<0 || _pts[_i].y<0) {
_ime.allMarked = false;
}
}
return _pts;
}
public static boolean _usebackup() throws Exception{
if (File.Exists(_basedir,_projectstatus.nameL+".prj.bak") == false) {
return false;
}
File.Copy(_basedir,_projectstatus.nameL+".prj.bak",_basedir,_projectstatus.nameL+".prj");
return true;
}
public static boolean _convertoldproject(String _projectname) throws Exception{
File.TextReaderWrapper _tr = new File.TextReaderWrapper();
File.TextWriterWrapper _tw = new File.TextWriterWrapper();
String _s = "";
// The original is kept as .prj.old. The copy gets a 0.569 version line, after which the loader
// reads the remaining lines as they are.
try {
File.Copy(_basedir,_projectname+".prj",_basedir,_projectname+".prj.old");
_tr.Initialize(File.OpenInput(_basedir,_projectname+".prj.old").getObject());
_tw.Initialize(File.OpenOutput(_basedir,_projectname+".prj",false).getObject());
_tw.WriteLine("Version=0.569");
_s = _tr.ReadLine();
if (_s != null && _s.startsWith("Version")) {
_s = _tr.ReadLine();
}
while (_s != null) {
_tw.WriteLine(_s);
_s = _tr.ReadLine();
}
_tr.Close();
_tw.Close();
 }
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent.commonCode._logerror(processBA,"Error: could not convert "+_projectname+".prj");
return false;
 };
return true;
}
public static String _preparealignedimages() throws Exception{
String _dir = File.Combine(_basedir,_projectstatus.nameL);
List _files = null;
String _f = "";
// the export takes composite.jpg and the aligned images of the fixed folder, copied to exportimages
if (File.Exists(_dir,"composite.jpg") == false) {
mostCurrent.commonCode._generatecomposite(processBA,_dir,"composite.jpg");
}
File.MakeDir(_dir,"exportimages");
_files = File.ListFiles(File.Combine(_dir,"fixed"));
for (int _i = 0;_i < _files.getSize();_i++) {
_f = BA.ObjectToString(_files.Get(_i));
if (mostCurrent.commonCode._getfileextension(processBA,_f).equals("jpg")) {
File.Copy(File.Combine(_dir,"fixed"),_f,File.Combine(_dir,"exportimages"),_f);
}
}
return "";
}
public static String _prepareforexport() throws Exception{
// the archive takes the project file, so it is written first
_saveproject(false);
return "";
}
public static CanvasWrapper.BitmapWrapper _buildpile(List _images,int _count,float _size) throws Exception{
CanvasWrapper.BitmapWrapper _pile = null;
_imagemeta _ime = null;
int _side = (int) (_size*1.5);
// the first _count images, drawn on top of each other
_pile = mostCurrent.commonCode._createfilledbitmap(processBA,_side,_side,Colors.Transparent);
for (int _i = 0;_i < Common.Min(_count,_images.getSize());_i++) {
_ime = (_imagemeta)(_images.Get(_i));
_pile = mostCurrent.commonCode._drawonto(processBA,Common.LoadBitmapResize(_ime.DirAndFilename.Dir,_ime.DirAndFilename.Filename,(int) (_size),(int) (_size),true),_pile,mostCurrent.commonCode._makepointf(processBA,(float) (_side/2.0),(float) (_side/2.0)),Common.True);
}
return _pile;
}
public static String _createprojectthumbnailifnecessary(String _project,getpathfromcontentresultasync._dirandfilename _source) throws Exception{
String _dir = File.Combine(_basedir,_project.toLowerCase());
List _files = null;
if (File.Exists(_dir,"thumb.jpg")) {
return "";
}
// without a given image the first image of the project is used
if (_source == null && File.Exists(File.Combine(_dir,"images"),"")) {
_files = File.ListFiles(File.Combine(_dir,"images"));
for (int _i = 0;_i < _files.getSize();_i++) {
if (File.IsDirectory(File.Combine(_dir,"images"),BA.ObjectToString(_files.Get(_i))) == false) {
_source = mostCurrent.commonCode._builddirandfilename(processBA,File.Combine(_dir,"images"),BA.ObjectToString(_files.Get(_i)));
break;
}
}
}
if (_source == null) {
return "";
}
try {
mostCurrent.commonCode._savebitmap(processBA,Common.LoadBitmapResize(_source.Dir,_source.Filename,_thumbsize,_thumbsize,true),_dir,"thumb.jpg");
 }
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent.commonCode._logerror(processBA,"Error: no thumbnail for "+_project);
 };
return "";
}
public static getpathfromcontentresultasync._dirandfilename _createposterthumbnail(getpathfromcontentresultasync._dirandfilename _poster,boolean _replace) throws Exception{
getpathfromcontentresultasync._dirandfilename _thumb = mostCurrent.commonCode._builddirandfilename(processBA,File.Combine(_poster.Dir,"thumbs"),_poster.Filename);
// the thumbnail sits in the thumbs folder beside the poster; an existing one is kept unless _replace
if (File.Exists(_thumb.Dir,_thumb.Filename) && _replace == false) {
return _thumb;
}
try {
File.MakeDir(_poster.Dir,"thumbs");
mostCurrent.commonCode._savebitmap(processBA,Common.LoadBitmapResize(_poster.Dir,_poster.Filename,_thumbsize,_thumbsize,true),_thumb.Dir,_thumb.Filename);
 }
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent.commonCode._logerror(processBA,"Error: no thumbnail for "+_poster.Filename);
return (getpathfromcontentresultasync._dirandfilename) Common.Null;
 };
return _thumb;
}
public static _loadchosenimagesreturn _loadchosenimages(List _files) throws Exception{
_loadchosenimagesreturn _t = new _loadchosenimagesreturn();
getpathfromcontentresultasync._dirandfilename _adf = null;
_imagemeta _ime = null;
boolean _duplicate = false;
exif _exif = new exif();
boolean[] _dated = new boolean[1];
long _ticks = 0L;
_t.Initialize();
_exif._initialize(processBA);
_t.filesSelected = _files != null && _files.IsInitialized() && _files.getSize()>0;
// each image is moved into the project's images folder and added to the end of the list
for (int _i = 0;_t.filesSelected && _i < _files.getSize();_i++) {
if (_imagelist.getSize()>=_maximages) {
_t.maxNoImagesReached = true;
break;
}
_adf = (getpathfromcontentresultasync._dirandfilename)(_files.Get(_i));
_duplicate = File.Exists(_projectstatus.imagesDir,_adf.Filename);
// the date is read before the move, which writes the image again without its EXIF
_ticks = _exif._getdatetaken(_adf.Dir,_adf.Filename,_dated);
_adf = _processimage(_projectstatus.imagesDir,_adf,_t);
if (_adf == null) {
if (_duplicate) {
_t.duplicate = _t.duplicate+1;
 }else {
_t.badFiles = _t.badFiles+1;
 };
continue;
}
_ime = new _imagemeta();
_ime.Initialize();
_ime.DirAndFilename = _adf;
_ime.dateTicks = _ticks;
_ime.dated = _dated[0];
_ime.useImage = true;
_ime.addedOrderPos = _imagelist.getSize();
_ime.userOrderPos = _imagelist.getSize();
_ime.points = _getimagepoints(_ime,_projectstatus.nameL);
_imagelist.Add((Object)(_ime));
}
if (_t.filesSelected) {
// the next output job aligns again, with the new images
_imagemetas.Clear();
_checkforvalidtargetimage(true);
_saveproject(false);
_updateprojectstats();
}
return _t;
}
public static String _picsloaded_event(List _pictures,int _ignored) throws Exception{
_loadchosenimages(_pictures);
if (_ignored > 0) {
mostCurrent.progressHelper._shownotification(processBA,BA.NumberToString(_ignored)+" ignored",false);
}
mostCurrent.progressHelper.notifyFinished(processBA);
return "";
}
public static void _processsharedimages() throws Exception{
new ResumableSub_processSharedImages(null).resume(processBA, null);
}
// Takes the images received from other apps into the open project; without any, the user picks
// images, which come back through PicsLoaded_Event.
public static class ResumableSub_processSharedImages extends BA.ResumableSub {
public ResumableSub_processSharedImages(starter parent) {
this.parent = parent;
}
starter parent;
List _receivedimages = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
case 0:
this.state = 1;
if (parent._hasreceivedimages() == false) {
this.state = -1;
parent.mostCurrent.progressHelper.notifyFinished(processBA);
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
parent._imagepicker._initialize(processBA, main.getObject(), starter.getObject(), "PicsLoaded", _context);
parent._imagepicker._pickimages(true, "", true);
continue;
}
Common.WaitFor("complete", processBA, this, parent._getsharedimages());
return;
case 1:
this.state = -1;
_receivedimages = (List) result[0];
parent._loadchosenimages(_receivedimages);
parent.mostCurrent.progressHelper.notifyFinished(processBA);
if (true) break;
}
}
}
}
public static Common.ResumableSubWrapper _getprojectfolderwaiter(String _folder) throws Exception{
ResumableSub_getProjectFolderWaiter rsub = new ResumableSub_getProjectFolderWaiter(null,_folder);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Waits up to two seconds for a folder to appear; completes with whether it exists.
public static class ResumableSub_getProjectFolderWaiter extends BA.ResumableSub {
public ResumableSub_getProjectFolderWaiter(starter parent,String _folder) {
this.parent = parent;
this._folder = _folder;
}
starter parent;
String _folder;
int _tries = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
if (File.Exists(_folder,"") || _tries>=20) {
this.state = -1;
Common.ReturnFromResumableSub(this,File.Exists(_folder,""));return;
}
_tries = _tries+1;
Common.Sleep(processBA,this,100);
return;
}
}
}
}
public static Common.ResumableSubWrapper _compositetosingle(getpathfromcontentresultasync._dirandfilename _target,boolean _justaligningimages) throws Exception{
ResumableSub_compositeToSingle rsub = new ResumableSub_compositeToSingle(null,_target,_justaligningimages);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Builds the single composite image _target; completes with whether the file was written.
public static class ResumableSub_compositeToSingle extends BA.ResumableSub {
public ResumableSub_compositeToSingle(starter parent,getpathfromcontentresultasync._dirandfilename _target,boolean _justaligningimages) {
this.parent = parent;
this._target = _target;
this._justaligningimages = _justaligningimages;
}
starter parent;
getpathfromcontentresultasync._dirandfilename _target;
boolean _justaligningimages;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
// yields once so that the progress display can be drawn first
Common.Sleep(processBA,this,0);
return;
case 1:
this.state = -1;
parent.mostCurrent.commonCode._generatecomposite(processBA,_target.Dir,_target.Filename);
Common.ReturnFromResumableSub(this,File.Exists(_target.Dir,_target.Filename));return;
}
}
}
}
public static Common.ResumableSubWrapper _loadmultiproject(boolean _markedonly,String[] _names) throws Exception{
ResumableSub_loadMultiProject rsub = new ResumableSub_loadMultiProject(null,_markedonly,_names);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Fills _imagemetas with the images of the open project (projectNo 0) and, when multi-project
// processing is on, of its sub-projects name1, name2, ... (projectNo 1, 2, ...). Completes with the
// number of sub-projects taken, or -1 when one fails to load; _names(0) gets their names.
public static class ResumableSub_loadMultiProject extends BA.ResumableSub {
public ResumableSub_loadMultiProject(starter parent,boolean _markedonly,String[] _names) {
this.parent = parent;
this._markedonly = _markedonly;
this._names = _names;
}
starter parent;
boolean _markedonly;
String[] _names;
String _name = "";
List _images = null;
int _count = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
parent._imagemetas.Initialize();
_addimagemetas(parent._imagelist,0,_markedonly);
parent._targetimages = new getpathfromcontentresultasync._dirandfilename[]{parent._projectstatus.targetImage};
_name = parent._projectstatus.nameL;
_names[0] = "";
if (true) break;

case 1:
if (parent._processmultiprojects == false || parent._simplemode || parent._cancelled) {
this.state = -1;
Common.ReturnFromResumableSub(this,_count);return;
}
_name = parent.mostCurrent.progressHelper.getNextProjectName(processBA,parent._basedir,_name);
if (_name.equals("")) {
this.state = -1;
Common.ReturnFromResumableSub(this,_count);return;
}
_images = parent._loadprojectimages(_name);
if (_images.IsInitialized() == false) {
this.state = -1;
Common.ReturnFromResumableSub(this,-1);return;
}
_count = _count+1;
_addimagemetas(_images,_count,_markedonly);
parent._targetimages = Arrays.copyOf(parent._targetimages,_count+1);
parent._targetimages[_count] = parent.mostCurrent.progressHelper.getTargetImageLocation(processBA,_name);
_names[0] = _names[0].equals("") ? _name : _names[0]+","+_name;
Common.Sleep(processBA,this,0);
return;
}
}
}
}
public static String _addimagemetas(List _images,int _projectno,boolean _markedonly) throws Exception{
_imagemeta _ime = null;
for (int _i = 0;_i < _images.getSize();_i++) {
_ime = (_imagemeta)(_images.Get(_i));
if (_ime.useImage && (_markedonly == false || _ime.allMarked)) {
_ime.projectNo = _projectno;
_imagemetas.Add((Object)(_ime));
}
}
return "";
}
public static String getExtFromMIME(Object _mimetype) {
// a missing type or extension comes back as "null", which the callers test for
return String.valueOf(android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(String.valueOf(_mimetype)));
}
}
