package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.getpathfromcontentresultasync;

import flm.b4a.archiver.ArchiverForB4A;
import java.util.Arrays;

public class starter extends Service{
    static starter mostCurrent;
	public static BA processBA;
    public static String connectionUrl = "";
    public static int maxResolution = 0;
    public static String baseDir = "";
    public static String videoExt = "";
    public static boolean isPaused = false;
    public static boolean backupPhotos = false;
    public static long elapsedMillis = 0L;
    public static boolean createProjectWarning = false;
    public static boolean addImageWarning = false;
    public static boolean autoEyesWarning = false;
    public static boolean firstRun = false;
    public static boolean exportWarning = false;
    public static boolean extraVideoWarning = false;
    public static boolean cameraGuidance = false;
    public static boolean cameraPreviewGuidance = false;
    public static boolean reducedImageSizeWarning = false;
    public static int newFeatures = 0;
    public static boolean simpleMode = false;
    public static boolean testArchiveUnzipped = false;
    public static boolean useStdRes = false;
    public static boolean showPreview = false;
    public static long lastSyncTicks = 0L;
    public static boolean hideFaceDetect = false;
    public static boolean drawOutline = false;
    public static boolean processMultiProjects = false;
    public static int cameraResIndex = 0;
    public static _projectstatus projectStatus = null;
    public static List imageList = null;
    public static RuntimePermissions runtimePermissions = null;
    public static int cropWidth = 0;
    public static String cameraId = "";
    public static List cameraSizeList = null;
    public static boolean isAutoFocus2 = false;
    public main mainModule = null;
    public commoncode commonCode = null;

	/**
	 * Rewrites settings.txt in the internal folder from scratch. The first line is the app version
	 * name, then one Key=value line per setting. Some keys differ from the field they store:
	 * Fullscreen holds isPaused, VersionWarning holds elapsedMillis and RateApp holds
	 * lastSyncTicks. projectStatus and mostCurrent.commonCode must be set before this runs.
	 */
	public static String _savesettings() throws Exception{
File.TextWriterWrapper _file1 = null;
		_file1 = new File.TextWriterWrapper();
		_file1.Initialize(File.OpenOutput(File.getDirInternal(),"settings.txt",false).getObject());
		_file1.WriteLine(Common.Application.getVersionName());
		_file1.WriteLine("RootDir=" + baseDir);
		_file1.WriteLine("VideoExt=" + videoExt);
		_file1.WriteLine("Project=" + projectStatus.name);
		_file1.WriteLine("Fullscreen=" + BA.ObjectToString(isPaused));
		_file1.WriteLine("BackupPhotos=" + BA.ObjectToString(backupPhotos));
		_file1.WriteLine("VersionWarning=" +BA.NumberToString(elapsedMillis));
		_file1.WriteLine("FirstRun=" +BA.ObjectToString(firstRun));
		_file1.WriteLine("CreateProjectWarning=" +BA.ObjectToString(createProjectWarning));
		_file1.WriteLine("AddImageWarning=" +BA.ObjectToString(addImageWarning));
		_file1.WriteLine("LogLevel=" +BA.NumberToString(mostCurrent.commonCode.logLevel));
		_file1.WriteLine("TestArchiveUnziped=" +BA.ObjectToString(testArchiveUnzipped));
		_file1.WriteLine("SimpleMode=" +BA.ObjectToString(simpleMode));
		_file1.WriteLine("ReducedImageSizeWarning=" +BA.ObjectToString(reducedImageSizeWarning));
		_file1.WriteLine("UseStdRes=" +BA.ObjectToString(useStdRes));
		_file1.WriteLine("ShowPreview=" +BA.ObjectToString(showPreview));
		_file1.WriteLine("RateApp=" +BA.NumberToString(lastSyncTicks));
		_file1.WriteLine("AutoEyesWarning=" +BA.ObjectToString(autoEyesWarning));
		_file1.WriteLine("HideFaceDetect=" +BA.ObjectToString(hideFaceDetect));
		_file1.WriteLine("DrawOutline=" +BA.ObjectToString(drawOutline));
		_file1.WriteLine("ExportWarning=" +BA.ObjectToString(exportWarning));
		_file1.WriteLine("ExtraVideoWarning=" +BA.ObjectToString(extraVideoWarning));
		_file1.WriteLine("CameraGuidance=" +BA.ObjectToString(cameraGuidance));
		_file1.WriteLine("CameraPreviewGuidance="+BA.ObjectToString(cameraPreviewGuidance));
		_file1.WriteLine("ProcessMultiProjects="+BA.ObjectToString(processMultiProjects));
		_file1.WriteLine("CameraResIndex=" +BA.NumberToString(cameraResIndex));
		_file1.WriteLine("NewFeatures=" +BA.NumberToString(newFeatures));
		_file1.Close();
		return "";
	}
	public static String _service_create() throws Exception{
		mostCurrent.commonCode._initlogging(processBA,
                connectionUrl + ".log");
		// This shared external folder is where _sharelogs writes logs.zip.
		cameraId = runtimePermissions.GetSafeDirDefaultExternal("shared");
        cameraSizeList.Initialize();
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
		projectStatus.theExtraVideoSettings.typ = "animate";
		projectStatus.theExtraVideoSettings.numIntermediates = 20;
		projectStatus.theExtraVideoSettings.FPS = 15;
		projectStatus.theExtraVideoSettings.numSimultaneous = 2;
		projectStatus.theExtraVideoSettings.numStepsToAlpha = 3;
		projectStatus.theExtraVideoSettings.numStepsToInvisible = 0;
		projectStatus.theExtraVideoSettings.alpha = (float) (0.5);
		projectStatus.theExtraVideoSettings.placementType = "left";
		projectStatus.theExtraVideoSettings.endPosEdge = "right";
		projectStatus.theExtraVideoSettings.RndRotate = "none";
		projectStatus.theExtraVideoSettings.pauseAtEnd = 1;
		projectStatus.theExtraVideoSettings.pauseAtStart = 1;
		projectStatus.theExtraVideoSettings.numStepsAtEnd = 0;
		projectStatus.theExtraVideoSettings.fieldShape = "landscape";
		projectStatus.theExtraVideoSettings.numPiles = 3;
		projectStatus.theExtraVideoSettings.EndingPos = "ellipse";
		projectStatus.theExtraVideoSettings.EndingRotation = "0";
		projectStatus.theExtraVideoSettings.endPosSweep = "-45..45";
		projectStatus.theExtraVideoSettings.endTidyness = "tidy";
		projectStatus.theExtraVideoSettings.imageSizePercent = 20;
		projectStatus.theExtraVideoSettings.percentTimeRising = 0;
		projectStatus.theExtraVideoSettings.duplicates = 0;
		projectStatus.theExtraVideoSettings.showPile = false;
		projectStatus.theExtraVideoSettings.randomise = false;
		projectStatus.theExtraVideoSettings.bps = 3;
		projectStatus.theExtraVideoSettings.brighten = false;
		projectStatus.theExtraVideoSettings.filter = "fast_slow";
		projectStatus.theExtraVideoSettings.blankAtStart = 0;
		projectStatus.theExtraVideoSettings.slideIn = 0;
		return "";
	}
	/**
	 * The target folder is always reset to imagesDir. A saved target filename is kept only if that
	 * file still exists. For a project with no name, nothing else changes.
	 */
	public static String _setdefaulttargetifnecessary() throws Exception{
	 projectStatus.targetImage.Dir = projectStatus.imagesDir;
	if (projectStatus.name.equals("") == false) {
		if (Common.File.Exists(projectStatus.targetImage.Dir, projectStatus.targetImage.Filename) == false)
		{
			projectStatus.targetImage.Filename = "";
		}
	}
	if (projectStatus.targetImage.Filename.equals("") && projectStatus.name.equals("") == false) {
		// The image list is the normal source of a target. Reading the folder is only a fallback.
		if (imageList.getSize() > 0) {
			_checkforvalidtargetimage(true);
		} else {
			mostCurrent.commonCode._logerror(processBA,
                    "Error 2289: shouldn't happen");
			List _lst1 = null;
			int _i = 0;
			_lst1 = new List();

            _lst1 = Common.File.ListFiles(projectStatus.imagesDir);

            // take the first entry that is not a folder as the target image
            for (_i = 0; _i < _lst1.getSize(); _i++) {

                if (Common.File.IsDirectory(Common.File.Combine(baseDir, projectStatus.nameL),
                        BA.ObjectToString(_lst1.Get(_i))) == false) {
                    projectStatus.targetImage.Filename = BA.ObjectToString(_lst1.Get(_i));
                    projectStatus.targetImage.Dir = projectStatus.imagesDir;
                    break;
                }
            }
        }
	}
		return "";
	}
	/**
	 * With _keepp true, FPS, Intermediates, cropWidth, ordering, pauses, filter, backupPhotos,
	 * isPaused and the target image are kept. Only the poster, colour and output settings below
	 * are reset.
	 */
	public static String _setprojectdefaults(boolean _pjctenabled,boolean _keepp) throws Exception{
		if (_keepp == false) {
			projectStatus.FPS = 10;
			projectStatus.Intermediates = 20;
			cropWidth = 0;
			// If _pjctenabled is false, main is asked to request write permission before the
			// defaults go on.
			if (_pjctenabled == false) {
				Common.CallSubNew(starter.processBA, main.getObject(),
                      "requestWriteExternalPermission");
			}
			projectStatus.orderByDate = true;
			projectStatus.MaintainView = true;
			projectStatus.pauseAtStart = 1;
			projectStatus.pauseAtEnd = 1;
			projectStatus.filter = "sigmoid";
			backupPhotos = true;
			isPaused = false;
			getpathfromcontentresultasync._dirandfilename _daf1 = null;
			_daf1 = new getpathfromcontentresultasync._dirandfilename();
			_daf1.Initialize();
			// A new target object replaces the old one, so any earlier target file and folder are
			// dropped.
			projectStatus.targetImage = _daf1;
			projectStatus.targetImage.Filename = "";
		}
		projectStatus.posterBorderWidth = 10;
		projectStatus.posterCanvasSize = mostCurrent.commonCode._makepoint(
                processBA, 2000, 2000);
		projectStatus.posterNumImages = 50;
		projectStatus.bps = 5;
		projectStatus.backgroundColour = Colors.Gray;
		// The point (-1, -1) means no custom colour point has been picked.
		projectStatus.customColourPt = mostCurrent.commonCode._makepoint(
                processBA, -1, -1);
		projectStatus.blankAtStart = 0;
        projectStatus.CropFill = "do_nothing";
        // The project takes maxResolution as it was before this call, and only the assignment two
        // lines down sets it to 2000, so this order matters. If maxResolution is still 0, the
        // project gets MaxResolution 0 and maxOutputDimension 0, and later calls give 2000.
        projectStatus.MaxResolution = maxResolution;
        projectStatus.maxOutputDimension = projectStatus.MaxResolution;
		projectStatus.avPoints = false;
		 maxResolution = 2000;
        projectStatus.subtitles = "none";
		projectStatus.onlyProcFullCrop = false;
		projectStatus.posterBorderWidth = 10;
		 projectStatus.posterCanvasSize = mostCurrent.commonCode
                 ._makepoint(processBA, 2000, 2000);
         projectStatus.posterFlowBorder = true;
		 projectStatus.posterFlowColour = Colors.White;
		 projectStatus.posterGaps = "none";
		 projectStatus.posterNumImages = 50;
		 projectStatus.posterType = "snake";
		drawOutline = false;
		isAutoFocus2 = false;
		return "";
	}
	/**
	 * Returns true only when baseDir/receivedimages exists and lists at least one entry. Any entry
	 * counts, including a folder.
	 */
	public static boolean _hasreceivedimages() throws Exception {
if (Common.File.Exists(baseDir +"/receivedimages","")) {
	if (Common.File.ListFiles(baseDir +"/receivedimages").getSize() > 0) {
		return true;
	} else {
		return false;
	}
}else
	return false;
	}
	public static String _sharelogs() throws Exception{
		archiver = new ArchiverForB4A();
		String toPack[] = new String[0];
		Arrays.fill(toPack, "");
		List _logs = null;
		String _pref = "";

		_pref = mostCurrent.commonCode._stripextension(processBA,
                mostCurrent.commonCode.logFileName);

		// the current log is copied so that it is packed with the older ones
		if (Common.File.Exists(Common.File.getDirInternal(), mostCurrent.commonCode.logFileName)) {
			Common.File.Copy(Common.File.getDirInternal(),
                    mostCurrent.commonCode.logFileName, Common.File.getDirInternal(),
                    _pref + "0.log");
		}

        // cameraId is the shared external folder set in _service_create, and the zip is written
        // there.
        if (Common.File.Exists(cameraId, "") == false)
            Common.File.MakeDir(cameraId, "");
        _logs = new List();

		 _logs = mostCurrent.commonCode._listmatchingfiles(
                processBA, Common.File.getDirInternal(), _pref + "?.log", false, false);

        if (Common.File.Exists(Common.File.getDirInternal(), "settings.txt"))
            _logs.Add("settings.txt");

        // The .prj file is copied into the internal folder because ZipFiles packs only from that
        // folder. The list holds bare names, not paths.
        if (projectStatus.name.equals("") == false) {
			if (Common.File.Exists(baseDir, projectStatus.nameL + ".prj")) {
				Common.File.Copy(baseDir, projectStatus.nameL + ".prj", Common.File.getDirInternal(),
                        projectStatus.nameL +"" + ".prj");
				_logs.Add(projectStatus.nameL + ".prj");
			}
		}

        if (_logs != null && _logs.getSize() != 0) {
            toPack = mostCurrent.commonCode._listtostringarray(processBA,
                    _logs);

            if (toPack.length > 0) {
                archiver.ZipFiles(processBA, Common.File.getDirInternal(), toPack, cameraId, "logs.zip", "");
                if (Common.File.Exists(cameraId, "logs.zip")) {
                    IntentWrapper _it = new IntentWrapper();
                    _it.Initialize("android.intent.action.SEND", "");

                    _it.SetType("text/plain");
                    // grant read permission on the shared URI
                    _it.setFlags(1);

                    _it.PutExtra("android.intent.extra.STREAM",
                            mostCurrent.commonCode._getfileuri(
                                    processBA, cameraId, "logs.zip"));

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
}
