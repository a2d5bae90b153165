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

public class starter extends  android.app.Service{
	static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
    public tempcode tempCodeModule = null;
    public dateutils dateUtilsModule = null;
    public main mainModule = null;
    public commoncode commonCode = null;
    public ccz cczModule = null;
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
// Without write permission, the output folder is switched to the value of _cameraid and false is
// returned.
if (starter._runtimepermissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")==false) {
starter._outputfolder = starter._cameraid;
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
mostCurrent.commonCode.logError(processBA,"Error 1418:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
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
mostCurrent.commonCode.logError(processBA,"Warning:Play Services not available #3");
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
public static int _pageindex = 0;
public static int _cropcount = 0;
public static int _imagecount = 0;
public static int _currentindex = 0;
public static int _batchsize = 0;
public static String _currentfilename = "";
public static String _lasterror = "";
public static String _lastpath = "";
public static String _connectionurl = "";
public static int _colorchannelmax = 0;
public static int _maxresolution = 0;
public static int _maximages = 0;
public static int _maxdimension = 0;
public static int _offsety = 0;
public static long _lastupdatetime = 0L;
public static int _framewidth = 0;
public static int _thumbsize = 0;
public static int _toastdurationms = 0;
public static int _maxretries = 0;
public static int _maxsize = 0;
public static int _columncount = 0;
public static int _copymode = 0;
public static long _retentionms = 0L;
public static int _pagesize = 0;
public static String _basedir = "";
public static String _videoext = "";
public static boolean _ispaused = false;
public static boolean _backupphotos = false;
public static long _elapsedmillis = 0L;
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
public static long _lastsyncticks = 0L;
public static boolean _hidefacedetect = false;
public static boolean _drawoutline = false;
public static boolean _processmultiprojects = false;
public static int _cameraresindex = 0;
public static _projectstatus _currentprojectstatus = null;
public static List _imagelist = null;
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
public static String _cameraid = "";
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
public static float _exposurelevel = 0.0F;
public static boolean _exposuresupported = false;
public static long _lastcapturetime = 0L;
public static int _captureindex = 0;
public static int _capturecount = 0;
public static int _captureinterval = 0;
public static getpathfromcontentresultasync._dirandfilename _lastcapturedfile = null;
public static boolean _capturebusy = false;
public static boolean _captureerror = false;
public static boolean _capturecancelled = false;

public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
mostCurrent.commonCode.logError(processBA,"Error:Service_ApplicationError:"+_error.getMessage()+"\n"+_stacktrace);
// Returning true leaves the exception to the default handler after it has been logged.
return true;
}
public static Common.ResumableSubWrapper  _calccornerzoomstocovercrop(boolean _keepaspect) throws Exception{
// The resumable sub starts running at once. Callers get a wrapper they can wait on for completion.
ResumableSub_calcCornerZoomsToCoverCrop rsub = new ResumableSub_calcCornerZoomsToCoverCrop(null,_keepaspect);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
}
