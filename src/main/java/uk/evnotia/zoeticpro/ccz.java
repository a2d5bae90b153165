/*
 * Static helpers for a project of marked images. They read and rewrite the project's .prj text
 * file, load and save per-image marker points in .pts files, build and cache thumbnails, and draw
 * frames by mapping an image through a translate, rotate and scale matrix onto a canvas sized from
 * a crop. Most methods read or change global state held in the starter module, such as the image
 * list, project status, progress counters and folder paths, so their results depend on what was
 * loaded there first. The point-transform methods use the same translate, rotate and scale
 * formulas as the drawing methods, and two of them work in the reverse direction. Long jobs run as
 * resumable subs that yield with Sleep: filling a list view, deleting a folder, deleting orphaned
 * files and making test files. Several of them report progress through _updateprogressstatus and
 * signal the end through notifyFinished.
 */
package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import b4a.example.bitmapfunctions;
import b4a.example.dateutils;
import b4a.example.tempcode;
import android.graphics.Bitmap;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example.getpathfromcontentresultasync;
import java.util.Arrays;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import com.salvadorjhai.widgets.JSTouchImageView;
import flm.b4a.bitmapplus.BitmapPlus;
import android.graphics.Rect;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import com.AB.ABExtDrawing.ABExtDrawing;
import com.icefairy.utils.FastBlurUtil;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import b4a.example3.customlistview;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.BALayout;

public class ccz
{
	/**
	 * The single instance created when the class loads. Static methods reach starter and
	 * commoncode members through mostCurrent.starterModule and mostCurrent.commonCodeModule, and
	 * the resumable subs reach them through parent.mostCurrent.
	 */
	private static ccz mostCurrent = new ccz();
    /**
     * Guard shared by every run of ResumableSub_populateList so only one fill of a list runs at a
     * time. It is set at the start of a run, cleared at its end and reset by _process_globals.
     */
    public static boolean isBusy = false;
	public Common __c = null;
	public tempcode _tempcode = null;
	public dateutils _dateutils = null;
	public main _main = null;
  public starter starterModule = null;
  public commoncode commonCodeModule = null;
	public getproject _getproject = null;
	public settings _settings = null;
	public imagesorter _imagesorter = null;
	public mediamanager _mediamanager = null;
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
 * Always throws, because this code module has no object to hand to callers that expect one.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
/**
 * Maps the two marker spots from image coordinates into editor placement, changing _spots in
 * place. It reads only the image's dimensions at the given quality, then finds the scale and angle
 * between the image's marker points and the editor corners. The spots are then rotated and scaled
 * about the image pivot onto the editor pivot. _spots must hold at least two entries, and the
 * return value is always an empty string.
 */
public static String  _renderframe(BA _ba, starter._imagemeta _im, List _content, bitmapfunctions._pointf[] _corners, bitmapfunctions._pointf[] _spots, float _imagequality) throws Exception{
CanvasWrapper.BitmapWrapper _newimage = null;
bitmapfunctions._pointf _imgorigin = null;
bitmapfunctions._pointf _origin = null;
float _imagedistance = 0f;
float _scale = 0f;
bitmapfunctions._point[] _imgpoints = null;
bitmapfunctions._point _iorigin = null;
float _imageangle = 0f;
float _editorangle = 0f;

 _newimage = new CanvasWrapper.BitmapWrapper();
 _imgorigin = new bitmapfunctions._pointf();
 _origin = new bitmapfunctions._pointf();
// A one-slot out parameter: loadBitmap writes the reduced image size into slot 0.
_imgpoints = new bitmapfunctions._point[(int) (1)];
{
int d0 = _imgpoints.length;
for (int i0 = 0;i0 < d0;i0++) {
_imgpoints[i0] = new bitmapfunctions._point();
}
}
;
_imgpoints[(int) (0)].Initialize();
// With _decode false only the dimensions are read and the returned bitmap is ignored. For example,
// a 4000x3000 image at quality 2 gives _imgpoints[0] = 2000x1500. If the meta's Dir is empty,
// loadBitmap also fills it in on _im.DirAndFilename itself.
loadBitmap(_ba,_im.DirAndFilename,_imagequality,_imgpoints,anywheresoftware.b4a.keywords.Common.False);
// _iorigin holds the reduced size from loadBitmap. Points below are taken relative to it with
// _subtractorigin, and the two spots are restored with _addorigin.
_iorigin = new bitmapfunctions._point();
_iorigin.x = _imgpoints[(int) (0)].x;
_iorigin.y = _imgpoints[(int) (0)].y;
// With avPoints the pivot is the midpoint of the first and second points, in both the image and
// the editor; otherwise it is the single origin point. Example: image points (100,200) and
// (300,400) give the pivot (200,300).
if (starter._projectstatus.avPoints) { 
_imgorigin.x = (float) ((_im.points[starter._firstpoint].x+_im.points[starter._secondpoint].x)/(double)2);
_imgorigin.y = (float) ((_im.points[starter._firstpoint].y+_im.points[starter._secondpoint].y)/(double)2);
_origin.x = (float) ((_corners[starter._firstpoint].x+_corners[starter._secondpoint].x)/(double)2);
_origin.y = (float) ((_corners[starter._firstpoint].y+_corners[starter._secondpoint].y)/(double)2);
 }else {
// This branch takes the meta's point object itself rather than filling the new _imgorigin, so both
// names refer to the same object here.
_imgorigin = _im.points[starter._originpoint];
_origin.x = _corners[starter._originpoint].x;
_origin.y = _corners[starter._originpoint].y;
 };
 // scale is the ratio of the editor distance to the image distance between the same two points
_imagedistance = commoncode._pointdistance(_ba,commoncode._subtractorigin(_ba,_im.points[starter._firstpoint],_iorigin),commoncode._subtractorigin(_ba,_im.points[starter._secondpoint],_iorigin));
// Example: the first and second points 200 apart in the image and 100 apart in the editor give a
// scale of 0.5, which is applied equally to x and y below.
_scale = (float) (commoncode._pointdistance(_ba,commoncode._subtractorigin(_ba,_corners[starter._firstpoint],starter._editororigin),commoncode._subtractorigin(_ba,_corners[starter._secondpoint],starter._editororigin))/(double)_imagedistance);
// Both angles run from the current point to the angleto point, so their difference is the rotation
// that turns the image's marker line onto the editor's.
_editorangle = commoncode._pointangle(_ba,commoncode._subtractorigin(_ba,_corners[starter._currentindex],starter._editororigin),commoncode._subtractorigin(_ba,_corners[starter._angleto],starter._editororigin));
_imageangle = commoncode._pointangle(_ba,commoncode._subtractorigin(_ba,_im.points[starter._currentindex],_iorigin),commoncode._subtractorigin(_ba,_im.points[starter._angleto],_iorigin));
// The first two spots are shifted into the same frame as the points before rotating, and the same
// origin is added back after, so the rotation pivot and the target pivot are compared in one
// coordinate space.
_spots[(int) (0)] = commoncode._subtractorigin(_ba,_spots[(int) (0)],_iorigin);
_spots[(int) (1)] = commoncode._subtractorigin(_ba,_spots[(int) (1)],_iorigin);
 // the angle difference is converted from radians to degrees
commoncode._rotatepointsabout(_ba,_spots,commoncode._subtractorigin(_ba,_imgorigin,_iorigin),commoncode._makepointf(_ba,_scale,_scale),(float) ((_editorangle-_imageangle)*57.2958),commoncode._subtractorigin(_ba,_origin,_iorigin));
_spots[(int) (0)] = commoncode._addorigin(_ba,_spots[(int) (0)],_iorigin);
_spots[(int) (1)] = commoncode._addorigin(_ba,_spots[(int) (1)],_iorigin);
// The result is the change made to _spots; the returned string is always empty.
if (true) return "";
return "";
}
/**
 * Returns true only when the lowercased argument exactly matches jpg, bmp, gif, jpeg or png, or is
 * empty. For example, "PNG" gives true and "tiff" gives false.
 */
public static boolean  _issupportedimage(BA _ba,String _filename) throws Exception{
String _extension = "";
_extension = _filename.toLowerCase();
if ((_extension).equals("jpg") || (_extension).equals("bmp") || (_extension).equals("gif") || (_extension).equals("jpeg") || (_extension).equals("png") || (_extension).equals("")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Subtracts _shiftby from every point in place. Example: (10,20) shifted by (3,5) becomes (7,15).
 * An empty array does nothing, because the limit is then -1.
 */
public static String  _shiftpoints(BA _ba,bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _shiftby) throws Exception{
int _n = 0;
int _i = 0;
_n = (int) (_points.length-1);
{
final int step75 = 1;
final int limit75 = _n;
for (_i = (int) (0) ; (step75 > 0 && _i <= limit75) || (step75 < 0 && _i >= limit75); _i = ((int)(0 + _i + step75)) ) {
_points[_i].x = (float) (_points[_i].x-_shiftby.x);
_points[_i].y = (float) (_points[_i].y-_shiftby.y);
 }
};
if (true) return "";
return "";
}

    /**
     * Reads the display name stored in a project's .prj header. It skips the first line, then
     * scans key=value lines up to the "Images:" line for a friendlyname key. It falls back to
     * projectName when the file, the key or a matching value is missing.
     */
    public static String getFriendlyName(BA ba, String projectName) throws Exception {
		// Without a .prj file, the name passed in is returned unchanged.
		if (Common.Not(Common.File.Exists(starter._basedir,projectName.toLowerCase()+".prj"))) { 
			return projectName;
		}
		File.TextReaderWrapper TR = new File.TextReaderWrapper();
		TR.Initialize (Common.File.OpenInput(starter._basedir,projectName.toLowerCase()+".prj").getObject());
		// first line holds the project entry
		TR.ReadLine();
		Arrays.fill(new String[0], "");
		String friendly = projectName;
		String Meta = TR.ReadLine();
		// header entries end at the "Images:" line
		while (!(Meta== null)) {
			if ((Meta).equals("Images:")) { 
				break;}
			Arrays.fill(new String[0], "");
			// Only lines that split into exactly two parts on "=" are considered. For example,
			// "FriendlyName=Trip" gives ["FriendlyName","Trip"]. The key is compared in lowercase,
			// and the value is kept as written.
			String[] t = Common.Regex.Split("=",Meta);
			if (t.length==2) { 
				if ((t[(int) (0)]).toLowerCase().equals("friendlyname")) { 
					friendly = t[(int) (1)];
					break;
				}
			}
			Meta = TR.ReadLine();
		}
		TR.Close();
		// The stored name is accepted only when its lowercase form equals projectName exactly, so
		// it may differ from the file name only in letter case. "Trip" is kept for projectName
		// "trip"; any other value is logged and projectName is returned.
		if ((friendly).toLowerCase().equals(projectName) == false) { 
			commoncode._logmessage(ba,"Error:Bad friendlyname: "+friendly+":"+projectName);
			return projectName;
		}
		return friendly;
	}

    /**
     * Returns a thumbnail from the thumbs subfolder of path, creating it on first use. The source
     * is decoded straight to at most _thumbsize on each side with its aspect ratio kept, then
     * saved, so later calls only load the cached file.
     */
    public static CanvasWrapper.BitmapWrapper loadThumbnail(BA ba, String path, String name) throws Exception {
		CanvasWrapper.BitmapWrapper thumb;
		// A missing source is logged and yields a wrapper around a null bitmap, so callers should
		// test IsInitialized before drawing it.
		if (Common.Not(Common.File.Exists(path,name))) { 
			commoncode._logmessage(ba,"Error: 9462");
			thumb = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
					(Bitmap) Common.Null);
			return thumb;
		}else {
			thumb = new CanvasWrapper.BitmapWrapper();
			// Exists with an empty file name tests the folder itself, so the thumbs folder is made
			// on the first call for that path.
			if (Common.Not(Common.File.Exists(Common.File.Combine(path,"thumbs"),""))) { 
				Common.File.MakeDir(path,"thumbs");
			}
			if (Common.File.Exists(Common.File.Combine(path,"thumbs"),name)) { 
				// A cached thumbnail is loaded as stored, without another resize.
				thumb.Initialize(Common.File.Combine(path,"thumbs"),name);
			}else {
				// no cached thumbnail yet: build one and store it
				thumb.InitializeResize(path,name,starter._thumbsize,starter._thumbsize,Common.True);
				commoncode._savebitmap(ba,thumb,Common.File.Combine(path,"thumbs"),name);
			}
		}
		return thumb;
	}

    /**
     * Like loadThumbnail, but the caller's bitmap is brought to newWidth by newHeight with aspect
     * ratio kept, while the cache on disk stays at _thumbsize.
     */
    public static CanvasWrapper.BitmapWrapper loadThumbnailResized(BA ba, String path, String name, int newWidth,
			int newHeight) throws Exception {
		CanvasWrapper.BitmapWrapper thumb;
		if (Common.Not(Common.File.Exists(path,name))) { 
			// As in loadThumbnail, a missing source gives an uninitialised wrapper rather than an
			// exception.
			commoncode._logmessage(ba,"Error: 94621");
			thumb = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
					(Bitmap) Common.Null);
			return thumb;
		}else {
			thumb = new CanvasWrapper.BitmapWrapper();
			if (Common.Not(Common.File.Exists(Common.File.Combine(path,"thumbs"),""))) { 
				Common.File.MakeDir(path,"thumbs");
			}
			if (Common.File.Exists(Common.File.Combine(path,"thumbs"),name)) { 
				// A cached thumbnail is decoded straight to the requested size.
				thumb.InitializeResize(Common.File.Combine(path,"thumbs"),name,newWidth,newHeight,Common.True);
			}else {
				// no cached thumbnail yet: build one, store it, then scale to the requested size
				thumb.InitializeResize(path,name,starter._thumbsize,starter._thumbsize,Common.True);
				commoncode._savebitmap(ba,thumb,Common.File.Combine(path,"thumbs"),name);
				// The new thumbnail is saved at _thumbsize first, and only the in-memory copy is
				// resized. The cache therefore never holds the requested size.
				thumb.Resize(newWidth,newHeight,Common.True);
			}
		}
		return thumb;
	}

    /**
     * Returns the index of the next image that still needs marking, searching forward from
     * currentImage and wrapping round. bitmapFound[0] reports whether such an image exists. When
     * none does, the fallback index collected in firstGood is returned instead.
     */
    public static int findNextImage(BA ba, int currentImage, boolean[] bitmapFound, boolean markRequired) throws Exception {
		starter._imagemeta imageMeta = new starter._imagemeta();
		// One-slot out parameter, reset here. It is true on return only when a matching image was
		// found.
		bitmapFound[(int) (0)] = false;
		int firstGood = -1;
		int i;
		// search forward from the image after the current one
		for (i = currentImage+1 ; i < starter._imagelist.getSize() && Common.Not(bitmapFound[(int) (0)]) ; i++) {
			imageMeta = (starter._imagemeta)(starter._imagelist.Get(i));
			// With markRequired, a match must not be fully marked and must be in use (or simple
			// mode must be on). firstGood records the first in-use image visited, as a fallback.
			if (markRequired) { 
				if (firstGood==-1) { 
					if (imageMeta.useImage) { 
						firstGood = i;}}
				bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter._simplemode)));
			}else {
				// Without markRequired, any image not fully marked matches, and firstGood is
				// simply the first image visited.
				if (firstGood==-1) { 
					firstGood = i;}
				bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
			}
		}
		if ((bitmapFound[(int) (0)]==false)) { 
			// wrap round to the beginning, up to and including the current image
			for (i = 0 ; i < currentImage+1 && Common.Not(bitmapFound[(int) (0)]) ; i++) {
				imageMeta = (starter._imagemeta)(starter._imagelist.Get(i));
				if (markRequired) { 
					if (firstGood==-1) { 
						if (imageMeta.useImage) { 
							firstGood = i;}}
					bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter._simplemode)));
				}else {
					if (firstGood==-1) { 
						firstGood = i;}
					bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
				}
			}
		}
		// the loops step once past the found image
		if (bitmapFound[(int) (0)]) { 
			// Example: five images, current 3, only image 0 unmarked. The forward loop checks 4
			// and fails; the wrap loop finds 0 and leaves i at 1, so 0 is returned.
			return i-1;}
		// When nothing matches, the fallback is returned. It stays -1 if no visited image
		// qualified for it.
		return firstGood;
	}

    /**
     * Mirror of findNextImage that searches backwards from currentImage-1 and wraps round from the
     * end. It applies the same matching rules and the same firstGood fallback.
     */
    public static int findPreviousImage(BA ba, int currentImage, boolean[] bitmapFound, boolean markRequired) throws Exception {
		starter._imagemeta imageMeta = new starter._imagemeta();
		int i = currentImage-1;
		bitmapFound[(int) (0)] = false;
		int firstGood = -1;
		// search backwards from the image before the current one
		for ( ; i >= 0 && Common.Not(bitmapFound[(int) (0)]) ; i--) {
			imageMeta = (starter._imagemeta)(starter._imagelist.Get(i));
			if (markRequired) { 
				if (firstGood==-1) { 
					if (imageMeta.useImage) { 
						firstGood = i;}}
				bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter._simplemode)));
			}else {
				if (firstGood==-1) { 
					firstGood = i;}
				bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
			}
		}
		if ((bitmapFound[(int) (0)]==false)) { 
			// wrap round to the end, down to and including the current image
			for (i = starter._imagelist.getSize()-1 ; i > currentImage-1 && Common.Not(bitmapFound[(int) (0)]) ; i--) {
				imageMeta = (starter._imagemeta)(starter._imagelist.Get(i));
				if (markRequired) { 
					if (firstGood==-1) { 
						if (imageMeta.useImage) { 
							firstGood = i;}}
					bitmapFound[(int) (0)] = ((imageMeta.allMarked==Common.False && (imageMeta.useImage || starter._simplemode)));
				}else {
					if (firstGood==-1) { 
						firstGood = i;}
					bitmapFound[(int) (0)] = imageMeta.allMarked==Common.False;
				}
			}
		}
		// the loops step once past the found image
		if (bitmapFound[(int) (0)]) { 
			// The decrement after the match leaves i one below it, so adding 1 gives the matching
			// index.
			return i+1;}
		return firstGood;
	}

    /**
     * Picks the highlight colour from two flags. Current and simple gives starter red, current
     * alone gives white, simple alone gives starter green, and neither gives starter gray.
     */
    public static int getHighlightColor(BA ba, boolean markCurrent, boolean isSimple) throws Exception {
		if (markCurrent) { 
			if (isSimple) { 
				return starter._colorred;
			}else {
				return Colors.White;
			}
		}else {
			if (isSimple) { 
				return starter._colorgreen;
			}else {
				return starter._colorgray;
			}
		}
	}

    /**
     * Suggests the next project in a numbered series. Only the last character of projectName is
     * tested: if it is a number, it is replaced by that number plus one. Example: "trip1" gives
     * "trip2" and "trip9" gives "trip10".
     */
    public static String getNextProjectName(BA ba, String projectPath, String projectName) throws Exception {
		String n;
		String temp = projectName.substring((int) (projectName.length()-1));
		// only a trailing digit is incremented
		if (Common.IsNumber(temp)) { 
			n = BA.NumberToString((int) Double.parseDouble(temp)+1);
			temp = projectName.substring((int) (0),(int) (projectName.length()-1));
			temp = temp+n.trim();
			// The new name is returned only when its .prj already exists in projectPath. Otherwise
			// the result is the empty string, so "" means there is no next project.
			if (Common.Not(Common.File.Exists(projectPath,temp+".prj"))) { 
				temp = "";
			}
		}else {
			temp = "";
		}
		return temp;
	}

    /**
     * Returns an image's marker points, taking them from the loaded image list when the location
     * is found there, or else reading its .pts file.
     */
    public static bitmapfunctions._pointf[] getPoints(BA ba, getpathfromcontentresultasync._dirandfilename df) throws Exception {
		starter._imagemeta imageMeta = new starter._imagemeta();
		int index = indexOfFile(ba,df);
		if (index!=-1) { 
			imageMeta = (starter._imagemeta)(starter._imagelist.Get(index));
			// The list entry's own array is returned, so changes to it show up in the loaded meta.
			return imageMeta.points;
		}else {
			// not in the loaded image list: read the points from the file
			return ccz.loadPoints(ba,df.Dir,df.Filename);
		}
	}

    /**
     * Builds a new location in the thumbs subfolder of df's folder with the same file name; df
     * itself is not changed.
     */
    public static getpathfromcontentresultasync._dirandfilename getThumbsLocation(BA ba,
			getpathfromcontentresultasync._dirandfilename df) throws Exception {
		getpathfromcontentresultasync._dirandfilename df2 = new getpathfromcontentresultasync._dirandfilename();
		df2.Dir = Common.File.Combine(df.Dir,"thumbs");
		df2.Filename = df.Filename;
		return df2;
	}

    /**
     * Loads a project's thumb.jpg from its lowercased folder under _basedir. When there is none,
     * it loads the bundled error icon from the assets folder, so callers get a picture either way.
     */
    public static CanvasWrapper.BitmapWrapper getThumbnail(BA ba, String projectPath) throws Exception {
		CanvasWrapper.BitmapWrapper BM = new CanvasWrapper.BitmapWrapper();
		if (Common.File.Exists(starter._basedir+"/"+projectPath.toLowerCase(),"thumb.jpg")) { 
			BM.Initialize(starter._basedir+"/"+projectPath.toLowerCase(),"thumb.jpg");
		}else {
			BM.Initialize(Common.File.getDirAssets(),"error-icon-25251.png");
		}
		return BM;
	}

    /**
     * Names the same thumb.jpg location that getThumbnail and _hasthumbnail use, without checking
     * that the file exists.
     */
    public static getpathfromcontentresultasync._dirandfilename getThumbnailLocation(BA ba, String projectPath) throws Exception {
		getpathfromcontentresultasync._dirandfilename df = new getpathfromcontentresultasync._dirandfilename();
		df.Dir = starter._basedir+"/"+projectPath.toLowerCase();
		df.Filename = "thumb.jpg";
		return df;
	}

    /**
     * Caps an image width by a bound chosen from _getscreensize: below 100 the cap is 1000, below
     * 400 it is 2000, otherwise it is starter._offsety. Example: screen size 250 and width 3000
     * give 2000.
     */
    public static int getMaxImageSize(BA ba, int width) throws Exception {
		int i;
		int size = commoncode._getscreensize(ba);
		if (size<100) { 
			i = (int) (Common.Min(1000,width));
		}else if (size<400) { 
			i = (int) (Common.Min(2000,width));
		}else {
			i = (int) (Common.Min(starter._offsety,width));
		}
		return i;
	}

    /**
     * Finds the project's target image by reading the targetimagefilename key from the .prj
     * header, which ends at "Images:". It returns null in simple mode, when the .prj file is
     * missing, or when no such key gives a file name.
     */
    public static getpathfromcontentresultasync._dirandfilename getTargetImageLocation(BA ba, String projectPath) throws Exception {
		if (starter._simplemode) { 
			return (getpathfromcontentresultasync._dirandfilename)(Common.Null);}
		getpathfromcontentresultasync._dirandfilename df = new getpathfromcontentresultasync._dirandfilename();
		// Initialize gives Filename its empty default, which is how a missing key is detected
		// after the scan.
		df.Initialize();
		if (Common.Not(Common.File.Exists(starter._basedir,projectPath.toLowerCase()+".prj"))) { 
			return (getpathfromcontentresultasync._dirandfilename)(Common.Null);
		}
		File.TextReaderWrapper TR = new File.TextReaderWrapper();
		TR.Initialize (Common.File.OpenInput(starter._basedir,projectPath.toLowerCase()+".prj").getObject());
		// first line holds the project entry
		TR.ReadLine();
		Arrays.fill(new String[0], "");
		String Meta = TR.ReadLine();
		// header entries end at the "Images:" line
		while (!(Meta== null)) {
			if ((Meta).equals("Images:")) { 
				break;}
			Arrays.fill(new String[0], "");
			String[] t = Common.Regex.Split("=",Meta);
			if (t.length==2) { 
				// The key is compared in lowercase; the value is used as written.
				if ((t[(int) (0)]).toLowerCase().equals("targetimagefilename")) { 
					df.Filename = t[(int) (1)];
					break;
				}
			}
			Meta = TR.ReadLine();
		}
		TR.Close();
		// The folder is always the open project's imagesDir, whatever projectPath names.
		df.Dir = starter._projectstatus.imagesDir;
		if ((df.Filename).equals("")) { 
			commoncode._logmessage(ba,"Error 4541 "+projectPath);
			return (getpathfromcontentresultasync._dirandfilename)(Common.Null);
		}
		return df;
	}

    /**
     * Prepares the full-screen viewer used by showBitmap: a zoomable image view and a backing
     * panel are added to the activity, both hidden. The touch view gets the event prefix
     * "atouchImageView" and the panel "backPanel".
     */
    public static String setupImageView(BA _ba, ActivityWrapper _parentactivity, PanelWrapper _backpanel, JSTouchImageView _atouchimageview) throws Exception {

        _atouchimageview.Initialize(_ba, "atouchImageView");

        // Users can zoom up to twenty times the fitted size.
        _atouchimageview.SetMaxZoom((float) (20));
        // Both views cover the whole activity. The back panel is added second, so it sits above
        // the image view until ResumableSub_displayBitmap brings them to the front in order.
        _parentactivity.AddView((android.view.View) _atouchimageview.getObject(), (int) (0), (int) (0), (int) (_parentactivity.getWidth()), (int) (_parentactivity.getHeight()));

        _backpanel.Initialize(_ba, "backPanel");
        _parentactivity.AddView((android.view.View) _backpanel.getObject(), (int) (0), (int) (0), (int) (_parentactivity.getWidth()), (int) (_parentactivity.getHeight()));
        // Both start hidden; ResumableSub_displayBitmap shows them and _hideview hides them again.
        _atouchimageview.setVisible(false);
        _backpanel.setColor(Colors.Transparent);
        _backpanel.RemoveAllViews();
        _backpanel.setVisible(false);

        return "";
    }

    // Reads the points saved in the .pts file; points that are missing or invalid stay at -1
    public static bitmapfunctions._pointf[] loadPoints(BA _ba, String _dir, String _filename) throws Exception {
        // The returned array always has _pointcount entries, whatever the file holds. The .pts
        // name is the image name with its extension replaced by pts.
        File.TextReaderWrapper _tr = new File.TextReaderWrapper();
        bitmapfunctions._pointf[] _points = null;
        int _nopoints = 0;
        String[] _temp = null;
        String _ptsfilename = "";
        String _firstline = null;
        int _x = 0;

        _points = new bitmapfunctions._pointf[mostCurrent.starterModule._pointcount];
        {
            int d0 = _points.length;
            for (int i0 = 0;i0 < d0;i0++) {
                _points[i0] = new bitmapfunctions._pointf();
            }
        }
        _ptsfilename = mostCurrent.commonCodeModule._replaceextension(_ba,_filename,"pts");
        {
            final int step8 = 1;
            final int limit8 = (int) (_points.length-1);
            // The step is fixed at 1, so this runs while _x <= limit. With pointcount 0 the limit
            // is -1 and nothing runs.
            for (_x = 0 ; (step8 > 0 && _x <= limit8) || (step8 < 0 && _x >= limit8); _x = ((int)(0 + _x + step8)) ) {
                _points[_x].x = (float) (-1);
                _points[_x].y = (float) (-1);
            }
        }
        if (Common.File.Exists(_dir,_ptsfilename)) {
            _tr.Initialize((java.io.InputStream)(Common.File.OpenInput(_dir,_ptsfilename).getObject()));
            // the first line holds the number of points
            _firstline = _tr.ReadLine();
            if (_firstline != null) {
                try {
                    // A first line that is not a number, such as "abc", throws here. The catch
                    // deletes the file and returns the all -1 array.
                    _nopoints = (int) (Double.parseDouble(_firstline));
                }
                catch (Exception e) {
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                    mostCurrent.commonCodeModule._logmessage(_ba,"Error: could not load noPoints from pts file: "+BA.ObjectToString(Common.LastException(_ba)));
                    mostCurrent.commonCodeModule._deletefile(_ba,_dir,_ptsfilename);
                    {
                        final int step14 = 1;
                        final int limit14 = (int) (mostCurrent.starterModule._pointcount-1);
                        for (_x = 0 ; (step14 > 0 && _x <= limit14) || (step14 < 0 && _x >= limit14); _x = ((int)(0 + _x + step14)) ) {
                            _points[_x].x = (float) (-1);
                            _points[_x].y = (float) (-1);
                        }
                    }
                    _tr.Close();
                    return _points;
                }
                // The count must equal pointcount exactly. Any other count deletes the file and
                // leaves every point at -1. When it matches, only that many lines are read and any
                // extra lines are ignored.
                if (_nopoints==mostCurrent.starterModule._pointcount) {
                    _temp = new String[(int) (0)];
                    Arrays.fill(_temp,"");
                    {
                        final int step21 = 1;
                        final int limit21 = (int) (_nopoints-1);
                        for (_x = 0 ; (step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21); _x = ((int)(0 + _x + step21)) ) {
                            // each line is "index,x,y"
                            _temp = Common.Regex.Split(",",_tr.ReadLine());
                            // Lines fill the points in file order and the first field is not read.
                            // "0,45.5,60" gives (45.5,60). "1,-1,30", or a line without three
                            // parts, sets only x to -1; the point was filled with -1 above, so it
                            // stays (-1,-1).
                            if (_temp.length==3 && (double)(Double.parseDouble(_temp[(int) (1)]))>=0 && (double)(Double.parseDouble(_temp[(int) (2)]))>=0) {
                                _points[_x].x = (float) (Double.parseDouble(_temp[(int) (1)]));
                                _points[_x].y = (float) (Double.parseDouble(_temp[(int) (2)]));
                            }
                            else {
                                _points[_x].x = (float) (-1);
                            }
                        }
                    }
                }
                else {
                    mostCurrent.commonCodeModule._logmessage(_ba,"Warning: 72511 - wrong number of points in pts file");
                    mostCurrent.commonCodeModule._deletefile(_ba,_dir,_ptsfilename);
                    {
                        final int step27 = 1;
                        final int limit27 = (int) (mostCurrent.starterModule._pointcount-1);
                        for (_x = 0 ; (step27 > 0 && _x <= limit27) || (step27 < 0 && _x >= limit27); _x = ((int)(0 + _x + step27)) ) {
                            _points[_x].x = (float) (-1);
                            _points[_x].y = (float) (-1);
                        }
                    }
                }
            }
            else {
                // An empty file is only logged. The points stay at -1 and the file is kept.
                mostCurrent.commonCodeModule._logmessage(_ba,"ERROR: 72512");
            }
            _tr.Close();
        }
        return _points;
    }

    /**
     * Reads an image's size and optionally decodes it at a reduced scale. The size divided by
     * _reducescale always goes into _loadedsize[0], and the bitmap is decoded only when _decode is
     * true. Callers such as _renderframe use it with _decode false to learn dimensions cheaply.
     */
    public static CanvasWrapper.BitmapWrapper loadBitmap(BA _ba, getpathfromcontentresultasync._dirandfilename _dirandfilename, float _reducescale, bitmapfunctions._point[] _loadedsize, boolean _decode) throws Exception {
        BitmapPlus _bmp = null;
        Map _map1 = null;
        int _width1 = 0;
        int _height1 = 0;
        CanvasWrapper.BitmapWrapper _loadedbitmap = null;

        _bmp = new BitmapPlus();
        _map1 = new Map();
        _loadedbitmap = new CanvasWrapper.BitmapWrapper();
        try {
        // An empty Dir is read from the images folder, as the loads below do.
        _map1 = _bmp.GetImageDimensions((_dirandfilename.Dir==null || _dirandfilename.Dir.equals("") ? mostCurrent.starterModule._projectstatus.imagesDir : _dirandfilename.Dir)+"/"+_dirandfilename.Filename);
        _width1 = (int) (BA.ObjectToNumber(_map1.Get((Object)("Width"))));
        _height1 = (int) (BA.ObjectToNumber(_map1.Get((Object)("Height"))));
        } 
       catch (Exception e10) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e10);
            mostCurrent.commonCodeModule._logmessage(_ba,"Error 27188:"+_dirandfilename.Dir+"/"+_dirandfilename.Filename+":"+BA.ObjectToString(Common.LastException(_ba)));
            // On failure the error is logged and a wrapper around null is returned, without
            // touching _loadedsize or _zeropoint.
            return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
        }
        // The division result is truncated. For example, 4000x3000 at scale 3 gives 1333x1000.
        _loadedsize[(int) (0)].x = (int) ((_width1)/(double)_reducescale);
        _loadedsize[(int) (0)].y = (int) ((_height1)/(double)_reducescale);
        // With _decode false the returned wrapper stays uninitialised, but the scaled size and the
        // touch point are still set.
        if (_reducescale!=1) {
            if (_decode) {
                // An empty Dir is written back into the caller's object, so after the call it
                // names the images folder.
                if (_dirandfilename.Dir==null || (_dirandfilename.Dir).equals("")) { 
                    _dirandfilename.Dir = mostCurrent.starterModule._projectstatus.imagesDir;}
                // InitializeResize keeps the aspect ratio while fitting the divided size.
                _loadedbitmap.InitializeResize(_dirandfilename.Dir,_dirandfilename.Filename,(int) ((_width1)/(double)_reducescale),(int) ((_height1)/(double)_reducescale),Common.True);
            }
        }
        else {
            if (_decode) {
                if (_dirandfilename.Dir==null || (_dirandfilename.Dir).equals("")) { 
                    _dirandfilename.Dir = mostCurrent.starterModule._projectstatus.imagesDir;}
                _loadedbitmap.Initialize(_dirandfilename.Dir,_dirandfilename.Filename);
            }
        }
        // _zeropoint records the full, unreduced size of the first image loaded while its x is 0;
        // later loads leave it alone.
        if (mostCurrent.starterModule._zeropoint.x==0) {
            mostCurrent.starterModule._zeropoint.x = _width1;
            mostCurrent.starterModule._zeropoint.y = _height1;
        }
        return _loadedbitmap;
    }

    /**
     * Starts ResumableSub_makeTestFiles and returns its wrapper so a caller can Wait For the
     * result. Arguments map by position: _addfieldid becomes the folder, _removefieldid the test
     * file name, and _rows the number of files.
     */
    public static Common.ResumableSubWrapper startMakeTestFiles(BA _ba, Object _magis, String _addfieldid, String _removefieldid, int _rows) throws Exception{
        ResumableSub_makeTestFiles rsub = new ResumableSub_makeTestFiles(null,_ba,_magis,_addfieldid,_removefieldid,_rows);
        // The first resume runs synchronously until the sub's first Sleep, then returns here.
        rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts an Android VIEW intent for a store page and reports true. If starting the activity
     * throws, the error is logged and false is returned.
     */
    public static boolean openRatingMarket(BA _ba) throws Exception {
        IntentWrapper _i = null;

        try {
        _i = new IntentWrapper();
        _i.Initialize("android.intent.action.VIEW","market://details?id=com.example.app");
        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_i.getObject()));
        return Common.True;
        } 
       catch (Exception e7) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
            mostCurrent.commonCodeModule._logmessage(_ba,"Warning: couldn't open maketRating intent");
        }
        return Common.False;
    }

    /**
     * Writes the "delme" marker into an existing folder when it is not already there; a missing
     * folder is left alone. ResumableSub_deleteFolder calls it first, so the marker is always in
     * the listing and is deleted last.
     */
    public static String  clearDeleteMarker(BA _ba, String _dir) throws Exception {
        if (Common.File.Exists(_dir,"")) {
            if (Common.Not(Common.File.Exists(_dir,"delme"))) {
                Common.File.WriteString(_dir,"delme","delme");
            }
        }
        return "";
    }

    // Writes a "delme" marker into the project folder and copies it into each existing subfolder
    public static String  copyProjectFolders(BA _ba, String _projectname) throws Exception {
        // Each marker makes its folder a target for _deletefolder, which only starts where "delme"
        // exists. A missing project folder does nothing, and composites is checked only inside an
        // existing fixed folder.
        String _pdir = "";

        _pdir = mostCurrent.starterModule._basedir+"/"+_projectname.toLowerCase();
        if (Common.File.Exists(_pdir,"")==Common.False) { 
            return "";}
        Common.File.WriteString(_pdir,"delme","delme");
        if (Common.File.Exists(_pdir+"/fixed","")) {
            Common.File.Copy(_pdir,"delme",_pdir+"/fixed","delme");
            if (Common.File.Exists(_pdir+"/fixed/composites","")) {
                Common.File.Copy(_pdir,"delme",_pdir+"/fixed/composites","delme");
            }
        }
        if (Common.File.Exists(_pdir+"/images","")) {
            Common.File.Copy(_pdir,"delme",_pdir+"/images","delme");
        }
        if (Common.File.Exists(_pdir+"/tempimages","")) {
            Common.File.Copy(_pdir,"delme",_pdir+"/tempimages","delme");
        }
        return "";
    }

    // True when all four corners of the crop lie inside the quad formed by the rotated corners
    public static boolean  pointsWithinCrop(BA _ba, bitmapfunctions._pointf[] _rotatedcorners) throws Exception {
        // A null corner array is logged and counted as inside the crop, so the image is not
        // rejected for that reason.
        bitmapfunctions._point[] _fourpoints = null;
        int _x = 0;

        if (_rotatedcorners== null) {
            mostCurrent.commonCodeModule._logmessage(_ba,"Error 7583");
            return Common.True;
        }
        _fourpoints = new bitmapfunctions._point[(int) (4)];
        {
            int d0 = _fourpoints.length;
            for (int i0 = 0;i0 < d0;i0++) {
                _fourpoints[i0] = new bitmapfunctions._point();
            }
        }
        {
            final int step7 = 1;
            final int limit7 = (int) (3);
            for (_x = (int) (0) ; (step7 > 0 && _x <= limit7) || (step7 < 0 && _x >= limit7); _x = ((int)(0 + _x + step7)) ) {
                // The global box's left and bottom are divided by 10 and added, and the int cast
                // truncates. Example: a corner x of 12.7 with left 30 gives 12.7 + 3 = 15.7, which
                // becomes 15.
                _fourpoints[_x].x = (int) (_rotatedcorners[_x].x+mostCurrent.starterModule._projectstatus.compGlobalBox.left/(double)10);
                _fourpoints[_x].y = (int) (_rotatedcorners[_x].y+mostCurrent.starterModule._projectstatus.compGlobalBox.bottom/(double)10);
            }
        }
        // Corners go to _isquadinside in the order 0, 3, 2, 1. The crop's top-left, bottom-left,
        // bottom-right and top-right are tested in turn, and the first one outside ends the test
        // with false.
        if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.left),(int) (mostCurrent.starterModule._projectstatus.crop.top)))) {
            if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.left),(int) (mostCurrent.starterModule._projectstatus.crop.bottom)))) {
                if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.right),(int) (mostCurrent.starterModule._projectstatus.crop.bottom)))) {
                    if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.right),(int) (mostCurrent.starterModule._projectstatus.crop.top)))) {
                        return Common.True;
                    }
                }
            }
        }
        return Common.False;
    }

// Copies or processes every file of the source folder (except zip, txt and log files) into the output folder
public  static String processDirectoryFiles(anywheresoftware.b4a.BA ba) throws Exception{
// Runs only when the source folder exists, an output folder is set and _makedir reports 0 for it;
// subfolders are skipped. A file already present in the output is handed to _processfile, and any
// other file is copied across.
anywheresoftware.b4a.BA.IterableList _ms = null;
String _extension = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent.starterModule._sourcefolder,"") && mostCurrent.starterModule._outputfolder.equals("") == false) { 
if (mostCurrent.commonCodeModule._makedir(ba,mostCurrent.starterModule._outputfolder,anywheresoftware.b4a.keywords.Common.False)==0) { 
_ms = new anywheresoftware.b4a.objects.collections.List();
_ms = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent.starterModule._sourcefolder);
{
final int step13 = 1;
final int limit13 = (int) (_ms.getSize()-1);
for (int _im = (int) (0); (step13 > 0 && _im <= limit13) || (step13 < 0 && _im >= limit13); _im = ((int)(0 + _im + step13))) {
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(mostCurrent.starterModule._sourcefolder,BA.ObjectToString(_ms.Get(_im)))==anywheresoftware.b4a.keywords.Common.False) { 
_extension = mostCurrent.commonCodeModule._getfileextension(ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._sourcefolder,BA.ObjectToString(_ms.Get(_im))));
if (_extension.equals("zip")==false && _extension.equals("txt")==false && _extension.equals("log")==false) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent.starterModule._outputfolder,BA.ObjectToString(_ms.Get(_im)))) { 
mostCurrent.commonCodeModule._processfile(ba,mostCurrent.starterModule._outputfolder,BA.ObjectToString(_ms.Get(_im)));
 }else {
mostCurrent.commonCodeModule._copyfile(ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._sourcefolder,BA.ObjectToString(_ms.Get(_im))),anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._outputfolder,BA.ObjectToString(_ms.Get(_im))));
 };
 };
 };
 }
};
 };
 };
return "";
}
// Writes the points (percentages of the image size) to a .pts file; returns false if any point was invalid or the file could not be opened
public static boolean  savePointsFile(anywheresoftware.b4a.BA ba, bitmapfunctions._pointf[] _points,String _folder,String _imagefile) throws Exception{
// Points must be percentages from 0 to 100 on both axes. An out-of-range point has x set to -1 in
// the caller's array and is still written, so loadPoints later reads it as missing. Example:
// (120,30) becomes (-1,30).
String _filename = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
boolean _allvalid = false;
int _p = 0;
_allvalid = anywheresoftware.b4a.keywords.Common.True;
{
final int step3 = 1;
final int limit3 = (int) (_points.length-1);
for (_p = (int) (0); (step3 > 0 && _p <= limit3) || (step3 < 0 && _p >= limit3); _p = ((int)(0 + _p + step3))) {
if (!(_points[_p].x>=0) || !(_points[_p].y>=0) || !(_points[_p].x<=100) || !(_points[_p].y<=100)) { 
// nothing found or invalid
_points[_p].x = (float) (-1);
_allvalid = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
try {
_filename = mostCurrent.commonCodeModule._replaceextension(ba,_imagefile,"pts");
// OpenOutput with append false replaces any earlier .pts file. If opening fails, false is returned
// before anything is written or drawn.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_folder,_filename,anywheresoftware.b4a.keywords.Common.False).getObject());
} 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
mostCurrent.commonCodeModule._logmessage(ba,"Error 67999: Fatal Error");
mostCurrent.commonCodeModule._logmessage(ba,"Error 67999: Trying to output to: "+_folder+","+_imagefile);
return false;
 };
// The first line is the array length, which loadPoints then requires to equal _pointcount.
_tw.WriteLine(BA.NumberToString(_points.length));
{
final int step23 = 1;
final int limit23 = (int) (_points.length-1);
for (_p = (int) (0); (step23 > 0 && _p <= limit23) || (step23 < 0 && _p >= limit23); _p = ((int)(0 + _p + step23))) {
_tw.WriteLine(BA.NumberToString(_p)+","+BA.NumberToString(_points[_p].x)+","+BA.NumberToString(_points[_p].y));
 }
};
_tw.Close();
// The thumbnail is rebuilt on every successful save, but its result is ignored; the return value
// reflects only the range check.
drawMarkersOnThumbnail(ba,_points,_folder,_imagefile);
return _allvalid;
}
// Draws the markers onto a resized copy of the image and saves it as the thumbnail
public static boolean  drawMarkersOnThumbnail(anywheresoftware.b4a.BA ba, bitmapfunctions._pointf[] _pts,String _folder,String _imagefile) throws Exception{
// Reads the image from the images subfolder of _folder, decoded to at most _thumbsize per side.
// Markers are drawn through a canvas on an ImageView holding that bitmap, and the canvas bitmap is
// saved in images/thumbs under the image's own name.
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
bitmapfunctions._pointf _p2 = null;
bitmapfunctions._point _md = null;
bitmapfunctions._pointf _p3 = null;
String _thumbsdir = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,"images"),"thumbs");
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b.InitializeResize(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,"images"),_imagefile,mostCurrent.starterModule._thumbsize,mostCurrent.starterModule._thumbsize,anywheresoftware.b4a.keywords.Common.True);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_thumbsdir,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,"images"),"thumbs");
 };
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
_iv.setWidth(_b.getWidth());
_iv.setHeight(_b.getHeight());
_iv.setBitmap((android.graphics.Bitmap)(_b.getObject()));
_cv.Initialize((android.view.View)(_iv.getObject()));
// This sets the global marker colour that drawShape reads, so later drawShape calls elsewhere use
// it too.
mostCurrent.starterModule._markcolour = mostCurrent.starterModule._projectstatus.markerCol;
// marker size is a tenth of the shorter side
_md = mostCurrent.commonCodeModule._makepoint(ba,(int) (anywheresoftware.b4a.keywords.Common.Min(_b.getWidth(),_b.getHeight())*0.1),(int) (anywheresoftware.b4a.keywords.Common.Min(_b.getWidth(),_b.getHeight())*0.1));
_p3 = new bitmapfunctions._pointf();
{
final int step9 = 1;
// This loop runs to _pointcount, not to the array length, so _pts must hold at least _pointcount
// entries.
final int limit9 = (int) (mostCurrent.starterModule._pointcount-1);
for (int _p = (int) (0); (step9 > 0 && _p <= limit9) || (step9 < 0 && _p >= limit9); _p = ((int)(0 + _p + step9))) {
// Percentages become pixels: 50% of a 200-pixel width is 100. A point with x -1 gives a negative
// pixel x and is skipped, so invalid markers are not drawn.
_p2 = mostCurrent.commonCodeModule._makepointf(ba,(float) (_b.getWidth()*_pts[_p].x/(double)100),(float) (_b.getHeight()*_pts[_p].y/(double)100));
if (_p2.x>=0) { 
// Type 2 draws both diagonals and corner brackets, plus a white copy one pixel to the right. The
// bracket arm is half the marker size; for example, a 160x120 thumbnail gives offset 12 and arm 6.
drawShape(ba,_p2,"",_cv,_p,(int) (2),_md,(int) (anywheresoftware.b4a.keywords.Common.Round(_md.x*0.5)));};
 }
};
// The result is whatever _savebitmap reports for the thumbnail write.
return mostCurrent.commonCodeModule._savebitmap(ba,_cv.getBitmap(),_thumbsdir,_imagefile);
}
// Builds the thumbnail of an image, with markers if its points are known
public static boolean  processImagePoints(anywheresoftware.b4a.BA ba, String _rootdir,String _fn) throws Exception{
// Tries points from the loaded image list first, then a .pts file, and otherwise saves an unmarked
// thumbnail. Every path ends with a thumbnail saved under _rootdir/images/thumbs.
starter._imagemeta _newimage = null;
getpathfromcontentresultasync._dirandfilename _ci2 = null;
int _ii = 0;
bitmapfunctions._pointf[] _ip = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bb = null;
_newimage = new starter._imagemeta();
_ci2 = new getpathfromcontentresultasync._dirandfilename();
_ci2.Initialize();
_ci2.Dir = _rootdir;
_ci2.Filename = _fn;
// is the file in the image list?
_ii = indexOfFile(ba,_ci2);
if (_ii!=-1) { 
// file was found in the list, use its points
return drawMarkersOnThumbnail(ba,((starter._imagemeta) mostCurrent.starterModule._imagelist.Get(_ii)).points,_rootdir,_fn);
 }else {
// loadPoints may delete a malformed .pts file as a side effect. Only the first point decides here:
// if its x is -1, the file is treated as absent even when other points are set.
_ip = loadPoints(ba,_rootdir,_fn);
if (_ip[0].x>-1) { 
// points file found
return drawMarkersOnThumbnail(ba,_ip,_rootdir,_fn);
 }else {
_bb = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bb.InitializeResize(anywheresoftware.b4a.keywords.Common.File.Combine(_rootdir,"images"),_fn,mostCurrent.starterModule._thumbsize,mostCurrent.starterModule._thumbsize,anywheresoftware.b4a.keywords.Common.True);
return mostCurrent.commonCodeModule._savebitmap(ba,_bb,_rootdir+"/images/thumbs",_fn);
 }
 }
}
// Draws the image translated, rotated and scaled over the previous bitmap (or the background colour)
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  drawRotatedBitmap(anywheresoftware.b4a.BA ba, anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _image, bitmapfunctions._pointf _center, bitmapfunctions._pointf _center2, float _angle, bitmapfunctions._pointf _trans, bitmapfunctions._pointf _transoffset, float _newzoom,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _prevbmp) throws Exception{
// Produces a new _canvassize square. The earlier frame, or else a fill in the background colour,
// goes down first. _image is then drawn through a matrix that is translated, rotated by -_angle
// about _center, and scaled about _center by _center2 times _newzoom.
com.AB.ABExtDrawing.ABExtDrawing _abd = null;
com.AB.ABExtDrawing.ABExtDrawing.ABPaint _pnt = null;
com.AB.ABExtDrawing.ABExtDrawing.ABMatrix _mat = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _sr = null;
_abd = new com.AB.ABExtDrawing.ABExtDrawing();
_pnt = new com.AB.ABExtDrawing.ABExtDrawing.ABPaint();
_mat = new com.AB.ABExtDrawing.ABExtDrawing.ABMatrix();
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_sr = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_iv.Initialize(ba,"");
// The canvas is square, with _canvassize pixels on each side.
_iv.setWidth(mostCurrent.starterModule._canvassize);
_iv.setHeight(mostCurrent.starterModule._canvassize);
_cv.Initialize((android.view.View)(_iv.getObject()));
_cv.setAntiAlias(anywheresoftware.b4a.keywords.Common.True);
// destination rectangle
_sr.Initialize((int) (0),(int) (0),_iv.getWidth(),_iv.getHeight());
// A null or uninitialised _prevbmp falls back to a filled rectangle in the project's background
// colour.
if ((_prevbmp== null)==false && _prevbmp.IsInitialized()) { 
_cv.DrawBitmap((android.graphics.Bitmap)(_prevbmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_sr.getObject()));
 }else {
_cv.DrawRect((android.graphics.Rect)(_sr.getObject()),mostCurrent.starterModule._projectstatus.backgroundColour,anywheresoftware.b4a.keywords.Common.True,(float) (1));
 };
_mat.Initialize();
_abd.SetMatrix(_cv,_mat);
// The translation places the image relative to the crop. It is _trans scaled by _newzoom, less
// _center, less the crop's left and bottom scaled by _newzoom, less _transoffset.
_abd.translate(_cv,_trans.x*_newzoom-_center.x-mostCurrent.starterModule._croprect.left*_newzoom-_transoffset.x,_trans.y*_newzoom-_center.y-mostCurrent.starterModule._croprect.bottom*_newzoom-_transoffset.y);
// The angle is negated before rotating, as the point transforms in this file also rotate by the
// negated angle.
_abd.rotate2(_cv,-_angle,_center.x,_center.y);
_abd.scale2(_cv,_center2.x*_newzoom,_center2.y*_newzoom,_center.x,_center.y);
_pnt.Initialize();
_abd.drawBitmap4(_cv,_image.getObject(),_mat,_pnt);
// _rotateddrawcount is incremented once for each bitmap produced.
mostCurrent.starterModule._rotateddrawcount++;
return _cv.getBitmap();
}

    /**
     * Draws a transformed (positioned/scaled/rotated) frame onto a background canvas.
     * Returns the resulting BitmapWrapper.
     */
    public static CanvasWrapper.BitmapWrapper drawTransformedFrame(
            BA ba, CanvasWrapper.BitmapWrapper source, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf scale, float rotation, bitmapfunctions._pointf offset,
            bitmapfunctions._point imgDiff, float fillOpacity, CanvasWrapper.BitmapWrapper background,
            float cropZoom, boolean doPreview) throws Exception {

        ABExtDrawing drawing = new ABExtDrawing();
        ABExtDrawing.ABPaint paint = new ABExtDrawing.ABPaint();
        ABExtDrawing.ABMatrix matrix = new ABExtDrawing.ABMatrix();
        CanvasWrapper canvas = new CanvasWrapper();
        ImageViewWrapper imageView = new ImageViewWrapper();
        bitmapfunctions._pointf outPt = new bitmapfunctions._pointf();
        CanvasWrapper.RectWrapper dest = new CanvasWrapper.RectWrapper();

        // The output size comes from the target crop. For example, a 4000x3000 crop with
        // maxOutputDimension 1920 gives scaleToOutput 0.48 and a 1920x1440 canvas.
        outPt.x = (float) (starter._projectstatus.targetCrop.getRight()
                - starter._projectstatus.targetCrop.getLeft());
        outPt.y = (float) (starter._projectstatus.targetCrop.getBottom()
                - starter._projectstatus.targetCrop.getTop());
        float scaleToOutput = (float) (starter._projectstatus.maxOutputDimension
                / Common.Max(outPt.x, outPt.y));
        // Each frame drawn smaller than the crop adds one to _reducedframecount.
        if (scaleToOutput < 1) starter._reducedframecount++;
        imageView.Initialize(ba, "");
        imageView.setWidth((int) Common.Round(outPt.x * scaleToOutput));
        imageView.setHeight((int) Common.Round(outPt.y * scaleToOutput));
        canvas.Initialize(imageView.getObject());
        canvas.setAntiAlias(true);
        // The destination rectangle covers the whole output canvas, so a background bitmap is
        // stretched to it.
        dest.Initialize(0, 0, imageView.getWidth(), imageView.getHeight());
        if (!background.IsInitialized() || background == null) {
            // With no background bitmap, the colour fill happens only at cropZoom 1. Its alpha is
            // the colour's own alpha times fillOpacity.
            if (cropZoom == 1) {
                int[] clrArr = commoncode._colourcomponents(ba,
                        starter._projectstatus.backgroundColour);
                canvas.DrawRect(dest.getObject(),
                        Colors.ARGB(
                                (int) (clrArr[0] * fillOpacity),
                                clrArr[1], clrArr[2], clrArr[3]),
                        true, 1);
            }
        } else {
            canvas.DrawBitmap(background.getObject(), (Rect) Common.Null, dest.getObject());
        }
        paint.Initialize();
        // At a cropZoom other than 1, a copy scaled by it is drawn first. The whole canvas is then
        // blurred (radius 15) and drawn back over itself with a reset matrix, which leaves a
        // blurred backdrop under the frame drawn after this block.
        if (cropZoom != 1) {
            matrix.Initialize();
            drawing.SetMatrix(canvas, matrix);
            // The offset is converted from source pixels to output pixels through imgDiff over the
            // source size. The crop's left and top are removed so that the crop's corner lands at
            // the canvas origin.
            drawing.translate(canvas,
                    (float) ((double) (offset.x * scaleToOutput * imgDiff.x) / source.getWidth() - anchor.x - starter._projectstatus.targetCrop.getLeft() * scaleToOutput),
                    (float) ((double) (offset.y * scaleToOutput * imgDiff.y) / source.getHeight() - anchor.y - starter._projectstatus.targetCrop.getTop() * scaleToOutput));
            drawing.rotate2(canvas, -rotation, anchor.x, anchor.y);
            drawing.scale2(canvas, scale.x * scaleToOutput * cropZoom, scale.y * scaleToOutput * cropZoom, anchor.x, anchor.y);
            drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);
            matrix.Initialize();
            drawing.SetMatrix(canvas, matrix);
            drawing.scale2(canvas, 1, 1, anchor.x, anchor.y);
            drawing.drawBitmap4(canvas, drawing.Blur(canvas.getBitmap().getObject(), 15.0f, 1), matrix, paint);
        }
        matrix.Initialize();
        drawing.SetMatrix(canvas, matrix);
        drawing.translate(canvas,
                (float) ((double) (offset.x * scaleToOutput * imgDiff.x) / source.getWidth() - anchor.x - starter._projectstatus.targetCrop.getLeft() * scaleToOutput),
                (float) ((double) (offset.y * scaleToOutput * imgDiff.y) / source.getHeight() - anchor.y - starter._projectstatus.targetCrop.getTop() * scaleToOutput));
        drawing.rotate2(canvas, -rotation, anchor.x, anchor.y);
        drawing.scale2(canvas, scale.x * scaleToOutput, scale.y * scaleToOutput, anchor.x, anchor.y);
        // matrixScale is the larger ratio of canvas size to source size. Example: a 2000-wide
        // canvas over a 300-wide source gives 6.67, which is above 5, so the source is softened
        // first.
        float matrixScale = (float) Common.Max(
                (double) canvas.getBitmap().getWidth() / source.getWidth(),
                (double) canvas.getBitmap().getHeight() / source.getHeight());
        if (matrixScale > 5) {
            FastBlurUtil util = new FastBlurUtil();
            // setObject replaces the bitmap inside the caller's source wrapper, so the softened
            // version stays with the caller after return.
            source.setObject(util.doBlur(source.getObject(), 1, false));
        }
        drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);

        // The preview goes to main's previewFrame sub, through processBA when there is one. The
        // bitmap returned below is the same canvas bitmap.
        if (doPreview) {
            if (ba.processBA != null)
                Common.CallSubNew2(ba.processBA, main.getObject(), "previewFrame",
                        canvas.getBitmap());
            else
                Common.CallSubNew2(ba, main.getObject(), "previewFrame",
                        canvas.getBitmap());
        }
        return canvas.getBitmap();
    }

    /**
     * Draws a frame whose position, rotation and scale are interpolated between two states.
     * Returns the resulting BitmapWrapper.
     */
    public static CanvasWrapper.BitmapWrapper drawBlendedFrame(
            BA ba, CanvasWrapper.BitmapWrapper source, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf startScale, float startRotation, bitmapfunctions._pointf startOffset,
            bitmapfunctions._pointf endOffset, float endRotation, bitmapfunctions._point imageDims,
            float startProgress, float fillOpacity, float frameOpacity, float endScaleVal,
            CanvasWrapper.BitmapWrapper background) throws Exception {

        ABExtDrawing drawing = new ABExtDrawing();
        ABExtDrawing.ABPaint paint = new ABExtDrawing.ABPaint();
        ABExtDrawing.ABMatrix matrix = new ABExtDrawing.ABMatrix();
        CanvasWrapper canvas = new CanvasWrapper();
        ImageViewWrapper imageView = new ImageViewWrapper();
        bitmapfunctions._pointf outPt = new bitmapfunctions._pointf();
        CanvasWrapper.RectWrapper dest = new CanvasWrapper.RectWrapper();
        bitmapfunctions._pointf blendedScale = new bitmapfunctions._pointf();
        bitmapfunctions._pointf blendedOffset = new bitmapfunctions._pointf();

        // startProgress weights the start state and 1 - startProgress weights the end. Example:
        // 0.25 with a start rotation of 40 and an end of 0 gives 10; at 1 the start state is drawn
        // unchanged. Both scale axes blend towards the single endScaleVal.
        blendedScale.x = startScale.x * startProgress + (1 - startProgress) * (endScaleVal);
        blendedScale.y = startScale.y * startProgress + (1 - startProgress) * (endScaleVal);
        blendedOffset.x = startOffset.x * startProgress + endOffset.x * (1 - startProgress);
        blendedOffset.y = startOffset.y * startProgress + endOffset.y * (1 - startProgress);
        float blendedRotation = startRotation * startProgress + endRotation * (1 - startProgress);

        outPt.x = (float) (starter._projectstatus.targetCrop.getRight()
                - starter._projectstatus.targetCrop.getLeft());
        outPt.y = (float) (starter._projectstatus.targetCrop.getBottom()
                - starter._projectstatus.targetCrop.getTop());
        // Sized as in drawTransformedFrame, with the longer side of the target crop fitted to
        // maxOutputDimension. A reduction is counted in _reducedframecount as well.
        float scaleToOutput = (float) (starter._projectstatus.maxOutputDimension
                / Common.Max(outPt.x, outPt.y));
        if (scaleToOutput < 1) starter._reducedframecount++;
        imageView.Initialize(ba, "");
        imageView.setWidth((int) Common.Round(outPt.x * scaleToOutput));
        imageView.setHeight((int) Common.Round(outPt.y * scaleToOutput));
        canvas.Initialize(imageView.getObject());
        canvas.setAntiAlias(true);
        dest.Initialize(0, 0, imageView.getWidth(), imageView.getHeight());
        // Unlike drawTransformedFrame, the fill here happens whatever the zoom, and its alpha
        // ignores the colour's own alpha.
        if (!background.IsInitialized() || background == null) {
            int[] clrArr = commoncode._colourcomponents(ba,
                    starter._projectstatus.backgroundColour);
            // The fill alpha is fillOpacity*255, so fillOpacity should stay in 0..1. For example,
            // 0.5 gives 127.
            canvas.DrawRect(dest.getObject(),
                    Colors.ARGB(
                            (int) (fillOpacity * 255.0),
                            clrArr[1], clrArr[2], clrArr[3]),
                    true, 1);
        } else {
            canvas.DrawBitmap(background.getObject(), (Rect) Common.Null, dest.getObject());
        }

        matrix.Initialize();
        drawing.SetMatrix(canvas, matrix);
        // The same translation as drawTransformedFrame, using the blended offset and imageDims.
        // This method draws no blurred backdrop and does not soften large upscales.
        drawing.translate(canvas,
                (float) ((double) (blendedOffset.x * scaleToOutput * imageDims.x) / source.getWidth() - anchor.x - starter._projectstatus.targetCrop.getLeft() * scaleToOutput),
                (float) ((double) (blendedOffset.y * scaleToOutput * imageDims.y) / source.getHeight() - anchor.y - starter._projectstatus.targetCrop.getTop() * scaleToOutput));
        drawing.rotate2(canvas, -blendedRotation, anchor.x, anchor.y);
        drawing.scale2(canvas, blendedScale.x * scaleToOutput, blendedScale.y * scaleToOutput, anchor.x, anchor.y);
        paint.Initialize();
        // 1 draws the frame fully opaque.
        paint.SetAlpha((int) (frameOpacity * 255.0));
        drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);
        return canvas.getBitmap();
    }

    /**
     * Draws a square thumbnail of side {@code starter._canvassize}, framed by {@code starter._croprect}.
     * Returns the resulting BitmapWrapper.
     */
    public static CanvasWrapper.BitmapWrapper drawScaledThumbnail(
            BA ba, CanvasWrapper.BitmapWrapper source, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf scale, float rotation, bitmapfunctions._pointf offset,
            bitmapfunctions._pointf extra, float scaleFactor) throws Exception {

        ABExtDrawing drawing = new ABExtDrawing();
        ABExtDrawing.ABPaint paint = new ABExtDrawing.ABPaint();
        ABExtDrawing.ABMatrix matrix = new ABExtDrawing.ABMatrix();
        CanvasWrapper canvas = new CanvasWrapper();
        ImageViewWrapper imageView = new ImageViewWrapper();
        bitmapfunctions._pointf outPt = new bitmapfunctions._pointf();
        CanvasWrapper.RectWrapper dest = new CanvasWrapper.RectWrapper();

        // Height is top minus bottom, so _croprect's top must be larger than its bottom for a
        // positive height.
        outPt.x = starter._croprect.right - starter._croprect.left;
        outPt.y = starter._croprect.top - starter._croprect.bottom;
        // The longer crop side is fitted to the square side _canvassize. For example, a 400x200 crop
        // with _canvassize 100 gives 0.25.
        float scaleToOutput = (float) (starter._canvassize / Common.Max(outPt.x, outPt.y));
        imageView.Initialize(ba, "");
        imageView.setWidth(starter._canvassize);
        imageView.setHeight(starter._canvassize);
        canvas.Initialize(imageView.getObject());
        canvas.setAntiAlias(true);
        dest.Initialize(0, 0, imageView.getWidth(), imageView.getHeight());
        int[] clrArr = commoncode._colourcomponents(ba,
                starter._projectstatus.backgroundColour);
        // The background is always filled fully opaque with the project colour's red, green and
        // blue.
        canvas.DrawRect(dest.getObject(),
                Colors.ARGB(255, clrArr[1], clrArr[2], clrArr[3]),
                true, 1);
        matrix.Initialize();
        drawing.SetMatrix(canvas, matrix);
        // The offset is scaled by _canvassize over the source size. extra is subtracted after the
        // crop shift, moving the whole frame by that many canvas pixels.
        drawing.translate(canvas,
                (float) ((double) (offset.x * scaleToOutput * starter._canvassize) / source.getWidth() - anchor.x - starter._croprect.left * scaleToOutput - extra.x),
                (float) ((double) (offset.y * scaleToOutput * starter._canvassize) / source.getHeight() - anchor.y - starter._croprect.bottom * scaleToOutput - extra.y));
        drawing.rotate2(canvas, -rotation, anchor.x, anchor.y);
        drawing.scale2(canvas, scale.x * scaleToOutput, scale.y * scaleToOutput, anchor.x, anchor.y);
        paint.Initialize();
        drawing.drawBitmap4(canvas, source.getObject(), matrix, paint);
        return canvas.getBitmap();
    }

    /**
     * Rotates/scales an array of points around an anchor, storing results in-place.
     * Always returns an empty string.
     */
    public static String rotatePoints(
            BA ba, bitmapfunctions._pointf[] points, bitmapfunctions._pointf anchor,
            bitmapfunctions._pointf scale, float rotation, bitmapfunctions._pointf offset,
            bitmapfunctions._pointf extra, float scaleFactor) throws Exception {
        // point and resultPoint are scratch objects reused for every entry. Each input is read
        // before its slot in points is overwritten.
        bitmapfunctions._pointf point = new bitmapfunctions._pointf();
        bitmapfunctions._pointf resultPoint = new bitmapfunctions._pointf();
        point.Initialize();
        resultPoint.Initialize();
        // 57.2958 is the number of degrees in a radian, so 90 becomes about 1.5708.
        float rotationRadians = (float) (rotation / 57.2958);
        double sinRotation = Common.Sin(-rotationRadians);
        double cosRotation = Common.Cos(-rotationRadians);
        int lastIndex = points.length - 1;
        for (int index = 0; index <= lastIndex; index++) {
            // Each point is taken relative to the anchor, scaled, rotated by -rotation, stretched
            // by scale, then shifted by offset and back by the crop's left and bottom and by
            // extra. Example: rotation 90, anchor (0,0), scale 1, factor 1, no shifts and crop at
            // zero turn (10,0) into (0,-10).
            point.x = (points[index].x - anchor.x) * scaleFactor;
            point.y = (points[index].y - anchor.y) * scaleFactor;
            resultPoint.x = (float) ((point.x * cosRotation - point.y * sinRotation) * scale.x);
            resultPoint.y = (float) ((point.y * cosRotation + point.x * sinRotation) * scale.y);
            points[index].x = resultPoint.x + offset.x * scaleFactor - starter._croprect.left * scaleFactor - extra.x;
            points[index].y = resultPoint.y + offset.y * scaleFactor - starter._croprect.bottom * scaleFactor - extra.y;
        }
        return "";
    }

/**
 * Uses the mapping of rotatePoints, with _zoom as the scale factor, _r times _scale as the
 * per-axis stretch, _dxy as the offset and _offset as the extra shift. Points are changed in
 * place.
 */
public static String _transformpoints(BA ba, bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _ex,bitmapfunctions._pointf _r,float _a,bitmapfunctions._pointf _dxy,bitmapfunctions._pointf _offset,float _zoom,float _scale) throws Exception{
bitmapfunctions._pointf _p = new bitmapfunctions._pointf();
bitmapfunctions._pointf _pr = new bitmapfunctions._pointf();
_p.Initialize();
_pr.Initialize();
// degrees to radians
_a = (float) (_a/57.2958);
double _sina = Common.Sin(-_a);
double _cosa = Common.Cos(-_a);
final int limit = _points.length-1;
for (int _i = 0; _i <= limit; _i++) {
_p.x = (_points[_i].x-_ex.x)*_zoom;
_p.y = (_points[_i].y-_ex.y)*_zoom;
_pr.x = (float) ((_p.x*_cosa-_p.y*_sina)*(_r.x*_scale));
_pr.y = (float) ((_p.y*_cosa+_p.x*_sina)*(_r.y*_scale));
_points[_i].x = _pr.x+_dxy.x*_zoom-mostCurrent.starterModule._croprect.left*_zoom-_offset.x;
_points[_i].y = _pr.y+_dxy.y*_zoom-mostCurrent.starterModule._croprect.bottom*_zoom-_offset.y;
}
return "";
}

/**
 * Maps points into output-frame pixels with the translation drawTransformedFrame uses. _target and
 * _ratio take the places of imgDiff and the source size, and the target crop's left and top are
 * removed instead of croprect's.
 */
public static String _transformpointsforoutput(BA ba, bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _ex,bitmapfunctions._pointf _r,float _a,bitmapfunctions._pointf _dxy,bitmapfunctions._point _target,bitmapfunctions._point _ratio) throws Exception{
bitmapfunctions._pointf _d = new bitmapfunctions._pointf();
_d.x = mostCurrent.starterModule._projectstatus.targetCrop.getRight()-mostCurrent.starterModule._projectstatus.targetCrop.getLeft();
_d.y = mostCurrent.starterModule._projectstatus.targetCrop.getBottom()-mostCurrent.starterModule._projectstatus.targetCrop.getTop();
// As in drawTransformedFrame, _zoom fits the target crop's longer side to maxOutputDimension. A
// zoom below 1 adds one to _tempctr.
float _zoom = (float) (mostCurrent.starterModule._projectstatus.maxOutputDimension/Common.Max(_d.x,_d.y));
if (_zoom<1) {
mostCurrent.starterModule._tempctr++;
}
bitmapfunctions._pointf _p = new bitmapfunctions._pointf();
bitmapfunctions._pointf _pr = new bitmapfunctions._pointf();
_p.Initialize();
_pr.Initialize();
// degrees to radians
_a = (float) (_a/57.2958);
double _sina = Common.Sin(-_a);
double _cosa = Common.Cos(-_a);
final int limit = _points.length-1;
for (int _i = 0; _i <= limit; _i++) {
_p.x = (_points[_i].x-_ex.x)*_zoom;
_p.y = (_points[_i].y-_ex.y)*_zoom;
// _r stretches each axis without the extra _scale factor used by _transformpoints.
_pr.x = (float) ((_p.x*_cosa-_p.y*_sina)*_r.x);
_pr.y = (float) ((_p.y*_cosa+_p.x*_sina)*_r.y);
_points[_i].x = (float) (_pr.x+(double)(_dxy.x*_zoom*_target.x)/_ratio.x-mostCurrent.starterModule._projectstatus.targetCrop.getLeft()*_zoom);
_points[_i].y = (float) (_pr.y+(double)(_dxy.y*_zoom*_target.y)/_ratio.y-mostCurrent.starterModule._projectstatus.targetCrop.getTop()*_zoom);
}
return "";
}

/**
 * Like _transformpoints without the extra _scale factor. _zoomratio is _targetimagedimension over
 * each target side and scales only the _dxy shift; for example, 1000 over 500 gives 2.
 */
public static String _transformpointsforimage(BA ba, bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _ex,bitmapfunctions._pointf _r,float _a,bitmapfunctions._pointf _dxy,bitmapfunctions._pointf _offset,float _zoom,bitmapfunctions._point _target) throws Exception{
bitmapfunctions._pointf _p = new bitmapfunctions._pointf();
bitmapfunctions._pointf _pr = new bitmapfunctions._pointf();
bitmapfunctions._pointf _zoomratio = new bitmapfunctions._pointf();
_zoomratio.Initialize();
_zoomratio.x = (float) ((double)mostCurrent.starterModule._targetimagedimension/_target.x);
_zoomratio.y = (float) ((double)mostCurrent.starterModule._targetimagedimension/_target.y);
_p.Initialize();
_pr.Initialize();
// degrees to radians
_a = (float) (_a/57.2958);
double _sina = Common.Sin(-_a);
double _cosa = Common.Cos(-_a);
final int limit = _points.length-1;
for (int _i = 0; _i <= limit; _i++) {
_p.x = (_points[_i].x-_ex.x)*_zoom;
_p.y = (_points[_i].y-_ex.y)*_zoom;
_pr.x = (float) ((_p.x*_cosa-_p.y*_sina)*_r.x);
_pr.y = (float) ((_p.y*_cosa+_p.x*_sina)*_r.y);
_points[_i].x = _pr.x+_dxy.x*_zoom*_zoomratio.x-mostCurrent.starterModule._croprect.left*_zoom-_offset.x;
_points[_i].y = _pr.y+_dxy.y*_zoom*_zoomratio.y-mostCurrent.starterModule._croprect.bottom*_zoom-_offset.y;
}
return "";
}

/**
 * Finds the first row whose label names _itemname and scrolls to it only when it lies outside the
 * visible range. The label is child 2 of each row panel, where _createthumbnailpanel adds it after
 * the frame view and the image view.
 */
public static String _scrolltoitem(BA ba, customlistview _clv,String _itemname) throws Exception{
PanelWrapper _panel = new PanelWrapper();
LabelWrapper _l = new LabelWrapper();
final int limit = _clv._getsize()-1;
for (int _i = 0; _i <= limit; _i++) {
_panel.setObject((ViewGroup)(_clv._getpanel(_i).getObject()));
_l.setObject((TextView)(_panel.GetView(2).getObject()));
int _bracket = _l.getText().indexOf("(");
String _ls;
// the item name is the label text before any bracketed suffix
if (_bracket!=-1) {
// Cutting one character before the bracket drops the space or newline that _createthumbnailpanel
// puts there. For example, "clip.mp4 (2 MB)" gives "clip.mp4".
_ls = _l.getText().substring(0,_bracket-1).trim();
}else {
_ls = _l.getText().trim();
}
if (_ls.equals(_itemname)) {
if (_i<_clv._getfirstvisibleindex() || _i>_clv._getlastvisibleindex()) {
_clv._scrolltoitem(_i);
}
break;
}
}
return "";
}

/**
 * Sets the activity panel's background to a blurred picture cropped to the panel size. It uses the
 * open project's thumbnail when that exists, and the default background asset otherwise. With no
 * project status nothing changes.
 */
public static String _setactivitybackground(BA ba, ConcreteViewWrapper _activitypanel) throws Exception{
ABExtDrawing _be = new ABExtDrawing();
BitmapDrawable _bmpDrw = new BitmapDrawable();
CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
if (mostCurrent.starterModule._projectstatus!=null) {
if (mostCurrent.starterModule._projectstatus.nameL!=null) {
if (!mostCurrent.starterModule._projectstatus.nameL.equals("")) {
getpathfromcontentresultasync._dirandfilename _di = new getpathfromcontentresultasync._dirandfilename();
_di = getThumbnailLocation(ba,mostCurrent.starterModule._projectstatus.nameL);
if (File.Exists(_di.Dir,_di.Filename)) {
// Bitmaps are decoded straight to the panel size with aspect ratio kept, blurred with radius 4,
// and then trimmed by _crop to the panel's width and height.
_bmp.setObject(_be.Blur(Common.LoadBitmapResize(_di.Dir,_di.Filename,_activitypanel.getWidth(),_activitypanel.getHeight(),true).getObject(),4.0F,1));
}else {
try {
_bmp.setObject(_be.Blur(Common.LoadBitmapResize(File.getDirAssets(),mostCurrent.starterModule._defaultbackground,_activitypanel.getWidth(),_activitypanel.getHeight(),true).getObject(),4.0F,1));
}
catch (Exception e) {
(ba.processBA == null ? ba : ba.processBA).setLastException(e);
// A failed asset load only shows an error. _bmp stays uninitialised and the background is left as
// it was.
commoncode._showerror(ba,"Error: 5261");
}
}
}else {
try {
_bmp.setObject(_be.Blur(Common.LoadBitmapResize(File.getDirAssets(),mostCurrent.starterModule._defaultbackground,_activitypanel.getWidth(),_activitypanel.getHeight(),true).getObject(),4.0F,1));
}
catch (Exception e) {
(ba.processBA == null ? ba : ba.processBA).setLastException(e);
commoncode._showerror(ba,"Error: 52629 "+Common.LastException(ba).getMessage());
}
}
if (_bmp.IsInitialized()) {
_bmpDrw.Initialize(commoncode._crop(ba,_bmp,_activitypanel.getWidth(),_activitypanel.getHeight()).getObject());
_activitypanel.setBackground(_bmpDrw.getObject());
}
}
}
return "";
}

/**
 * Selects a project with the notify flag on; that flag only has an effect when the name is empty.
 */
public static String _openproject(BA ba, String _name) throws Exception{
_setprojectname(ba,_name,true);
return "";
}

/**
 * Sets the open project and the folders derived from it. An empty name clears the images folder
 * and target image, and can notify starter.
 */
public static String _setprojectname(BA ba, String _name,boolean _notify) throws Exception{
mostCurrent.starterModule._projectstatus.name = _name;
mostCurrent.starterModule._projectstatus.nameL = _name.toLowerCase();
if (_name.equals("")) {
mostCurrent.starterModule._projectstatus.imagesDir = "";
mostCurrent.starterModule._projectstatus.targetImage.Dir = "";
mostCurrent.starterModule._projectstatus.targetImage.Filename = "";
if (_notify) {
// Only clearing the project asks starter to refresh its statistics.
Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,starter.getObject(),"updateProjectStats");
}
}else {
// Example: "Trip" gives nameL "trip" and imagesDir _basedir + "/trip/images". The target image
// keeps its file name and gets the same folder.
mostCurrent.starterModule._projectstatus.imagesDir = mostCurrent.starterModule._basedir+"/"+mostCurrent.starterModule._projectstatus.nameL+"/images";
mostCurrent.starterModule._projectstatus.targetImage.Dir = mostCurrent.starterModule._projectstatus.imagesDir;
}
return "";
}
// Fills the list view with the project's files, choosing a thumbnail and swipe actions for each entry.
	public static class ResumableSub_populateList extends BA.ResumableSub {
		/**
		 * These fields hold the loop state across Sleep calls, because resume returns at each
		 * Sleep and later re-enters at the saved state.
		 */
		String _fnorig = "";
		B4XViewWrapper.XUI _xui = null;
		String _ext = "";
		long _size = 0L;
		boolean _isvideo = false;
		boolean _iszoeticfolder = false;
		starter._dirfilenameproject _dfp = null;
		PanelWrapper _pnl = null;
		getpathfromcontentresultasync._dirandfilename _adf = null;
		/**
		 * Every caller here passes null. parent.isBusy and parent.mostCurrent are static members,
		 * which Java reaches through the declared type without reading the reference.
		 */
		ccz parent;
		BA _ba;
		Object _swipecallback;
		Object _host;
		customlistview _clv;
		List _filesproject;
		LabelWrapper _lblnovideos;
		clvswipe _swipe;
		ImageViewWrapper _ivinvisible;
		int _cellheight;
		getpathfromcontentresultasync._dirandfilename _viewing;
		boolean _textmultiline;
		boolean _textbackground;

		public ResumableSub_populateList(ccz parent, BA ba, Object _swipecallback, Object _host, customlistview _clv,
				List _filesproject, LabelWrapper _lblnovideos, clvswipe _swipe, ImageViewWrapper _ivinvisible,
				int _cellheight, getpathfromcontentresultasync._dirandfilename _viewing, boolean _textmultiline,
				boolean _textbackground) {
			this.parent = parent;
			this._ba = ba;
			this._swipecallback = _swipecallback;
			this._host = _host;
			this._clv = _clv;
			this._filesproject = _filesproject;
			this._lblnovideos = _lblnovideos;
			this._swipe = _swipe;
			this._ivinvisible = _ivinvisible;
			this._cellheight = _cellheight;
			this._viewing = _viewing;
			this._textmultiline = _textmultiline;
			this._textbackground = _textbackground;
		}
/**
 * group1, index1 and groupLen1 are the for-each cursor over _filesproject, kept as fields so the
 * loop resumes at the same item after each Sleep.
 */
anywheresoftware.b4a.BA.IterableList group1;
int index1;
int groupLen1;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks to go round the loop, or returns to wait. State -1
    // ends the sub.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_fnorig = "";
if (true) break;

case 1:
//if
this.state = 6;
// If a previous fill is still running, this call returns at once and changes nothing, leaving
// isBusy set by the other run.
if (parent.isBusy) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;

case 5:
this.state = 6;
// isBusy is cleared only in the final state, after the scroll step. Every path below leads there,
// so a later call can run.
parent.isBusy = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 6:
//if
this.state = 9;
if (_swipe!= null) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The swipe helper gets three actions labelled from the translations: delete in red, share in
// green, and a third action in blue.
_swipe._initialize(_ba,_clv,_swipecallback,"Swipe");
_swipe.gap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_swipe._actions = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(mostCurrent.starterModule._translations._getresourcestring("delete")),(Object)(_xui.Color_Red),(Object)(mostCurrent.starterModule._translations._getresourcestring("share")),(Object)(_xui.Color_Green),(Object)(mostCurrent.starterModule._translations._getresourcestring("to_icloud")),(Object)(_xui.Color_Blue)});
 if (true) break;

case 9:
this.state = 10;
_ext = "";
_size = 0L;
// The list is cleared and its inner panel made fully transparent before refilling.
_clv._clear();
_clv._sv.getScrollViewInnerPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)));
_lblnovideos.setVisible(anywheresoftware.b4a.keywords.Common.False);
_isvideo = anywheresoftware.b4a.keywords.Common.False;
_iszoeticfolder = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 10:
//if
this.state = 96;
// An uninitialised list shows an error and an empty one shows the no-videos label. Otherwise each
// entry is processed in turn.
if (_filesproject.IsInitialized()) { 
this.state = 12;
}else {
this.state = 95;
}if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
//if
this.state = 93;
if (_filesproject.getSize()>0) { 
this.state = 15;
}else {
this.state = 92;
}if (true) break;

case 15:
this.state = 16;
_clv._asview().setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblnovideos.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 16:
//for
this.state = 87;
group1 = _filesproject;
index1 = 0;
groupLen1 = group1.getSize();
this.state = 100;
if (true) break;

case 18:
this.state = 19;
_ext = parent.mostCurrent.commonCodeModule._getfileextension /*String*/ (_ba,_dfp.DF.Filename);
// Sleep(0) yields after each entry so the UI can draw while the list fills, and execution resumes
// at state 102.
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,0);
this.state = 102;
return;
case 102:
this.state = 19;
if (true) break;

case 19:
//if
this.state = 86;
// Directories are skipped, as is any file whose extension is not mp4, 3gp, avi, webm or jpg.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_dfp.DF.Dir,_dfp.DF.Filename)) { 
this.state = 21;
}else if(_ext.equals("mp4") || _ext.equals("3gp") || _ext.equals("avi") || _ext.equals("webm") || _ext.equals("jpg")) { 
this.state = 23;
}if (true) break;

case 21:
this.state = 86;
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
//if
this.state = 29;
// A jpg row is a poster, and its size is read from the Poster folder under _basedir rather than
// from the entry's own folder. Other accepted types count as videos and are sized where they are.
if (_ext.equals("jpg")) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
this.state = 29;
_size = anywheresoftware.b4a.keywords.Common.File.Size(anywheresoftware.b4a.keywords.Common.File.Combine(parent.mostCurrent.starterModule._basedir /*String*/ ,"Poster"),_dfp.DF.Filename);
_isvideo = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 28:
this.state = 29;
_size = anywheresoftware.b4a.keywords.Common.File.Size(_dfp.DF.Dir,_dfp.DF.Filename);
_isvideo = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 29:
this.state = 30;
// A row is flagged when its folder path ends with the fixed folder name also used by
// _getfolderforindex. The flag adds a Z to the label.
_iszoeticfolder = _dfp.DF.Dir.endsWith("Zoetic");
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
 if (true) break;

case 30:
//if
this.state = 85;
// An entry naming an existing project folder gets a real thumbnail; any other entry goes to the
// checks at state 70.
if ((_dfp.project.equals("") == false) && (anywheresoftware.b4a.keywords.Common.File.IsDirectory(parent.mostCurrent.starterModule._basedir /*String*/ ,_dfp.project))) { 
this.state = 32;
}else {
this.state = 70;
}if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
//if
this.state = 36;
if (_ivinvisible.IsInitialized() && (_ivinvisible!= null)) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
// The hidden image view is cleared before _loadposterimage loads this row's picture into it.
_ivinvisible.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 if (true) break;

case 36:
//if
this.state = 53;
if (_isvideo) { 
this.state = 38;
}else {
this.state = 48;
}if (true) break;

case 38:
this.state = 39;
// Video rows use the project's thumb.jpg. When it is missing, the target image name is cleared and
// starter is asked to create the thumbnail. If it is still missing, the error icon from assets is
// used.
_adf = getThumbnailLocation(_ba,_dfp.project);
if (true) break;

case 39:
//if
this.state = 46;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_adf.Dir,_adf.Filename))) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
parent.mostCurrent.starterModule._projectstatus.targetImage.Filename /*String*/  = "";
anywheresoftware.b4a.keywords.Common.CallSubNew3(_ba.processBA == null ? _ba : _ba.processBA,parent.mostCurrent.starterModule.getObject(),"createProjectThumbNailIfNecessary",_dfp.project,anywheresoftware.b4a.keywords.Common.Null);
_adf = getThumbnailLocation(_ba,_dfp.project);
if (true) break;

case 42:
//if
this.state = 45;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_adf.Dir,_adf.Filename))) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_adf.Dir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_adf.Filename /*String*/  = "error-icon-25251.png";
 if (true) break;

case 45:
this.state = 46;
 if (true) break;

case 46:
this.state = 53;
 if (true) break;

case 48:
this.state = 49;
// Poster rows get their thumbnail from starter's createPosterThumbnail, and a null answer falls
// back to the error icon.
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename)(anywheresoftware.b4a.keywords.Common.CallSubNew3(_ba.processBA == null ? _ba : _ba.processBA,parent.mostCurrent.starterModule.getObject(),"createPosterThumbnail",_dfp.DF,anywheresoftware.b4a.keywords.Common.False));
if (true) break;

case 49:
//if
this.state = 52;
if (_adf== null) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
_adf = new b4a.example.getpathfromcontentresultasync._dirandfilename();
_adf.Dir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_adf.Filename /*String*/  = "error-icon-25251.png";
 if (true) break;

case 52:
this.state = 53;
 if (true) break;

case 53:
//if
this.state = 56;
if (_ivinvisible.IsInitialized() && (_ivinvisible!= null)) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
parent.mostCurrent.commonCodeModule._loadposterimage(_ba,_ivinvisible,_adf,(int) (500));
 if (true) break;

case 56:
this.state = 57;
// The panel tag is the index the row will take, since it is set just before _add appends it.
_pnl = _createthumbnailpanel(_ba,_dfp.DF.Filename,_adf,parent.mostCurrent.commonCodeModule._sizetotext(_ba,_size),_clv._asview().getWidth(),_cellheight,_isvideo,_iszoeticfolder,_textmultiline,_textbackground);
_pnl.setTag(_clv._getsize());
if (true) break;

case 57:
//if
this.state = 68;
if (_swipe!= null) { 
this.state = 59;
}else {
this.state = 67;
}if (true) break;

case 59:
this.state = 60;
if (true) break;

case 60:
//if
this.state = 65;
// Video rows get delete in one action list and share in the other; poster rows also get a copy
// button. Without a swipe helper, a plain cell from _createplaincell is used.
if (_isvideo) { 
this.state = 62;
}else {
this.state = 64;
}if (true) break;

case 62:
this.state = 65;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),_swipe._buildcell("",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59506),(int) (40),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (242),(int) (204),(int) (204)),"delete")}),true,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59405),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"share")}),true));
 if (true) break;

case 64:
this.state = 65;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),_swipe._buildcell("",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59506),(int) (40),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (242),(int) (204),(int) (204)),"delete")}),true,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59405),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"share"),_swipe._makeextrabutton((int) (61637),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"copy")}),false));
 if (true) break;

case 65:
this.state = 68;
 if (true) break;

case 67:
this.state = 68;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),parent.mostCurrent.commonCodeModule._createplaincell(_ba,_dfp.DF.Filename));
 if (true) break;

case 68:
this.state = 85;
 if (true) break;

case 70:
this.state = 71;
if (true) break;

case 71:
//if
this.state = 84;
// Rows without a project folder are added only when the checks on _fnorig pass, and then show a
// placeholder asset as their picture.
if (_fnorig.toLowerCase().equals(_dfp.DF.Filename)) {
if (_fnorig.length()<parent.mostCurrent.starterModule._copymode+1 && _fnorig.indexOf(" ")==-1) { 
this.state = 73;
}
}if (true) break;

case 73:
this.state = 74;
_adf = new b4a.example.getpathfromcontentresultasync._dirandfilename();
_adf.Dir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_adf.Filename /*String*/  = "not-zoetic.png";
 if (true) break;

case 74:
//if
this.state = 77;
if (_ivinvisible.IsInitialized() && (_ivinvisible!= null)) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
parent.mostCurrent.commonCodeModule._loadposterimage(_ba,_ivinvisible,_adf,(int) (500));
 if (true) break;

case 77:
this.state = 78;
_pnl = _createthumbnailpanel(_ba,_dfp.DF.Filename,_adf,parent.mostCurrent.commonCodeModule._sizetotext(_ba,_size),_clv._asview().getWidth(),_cellheight,_isvideo,_iszoeticfolder,_textmultiline,_textbackground);
_pnl.setTag(_clv._getsize());
if (true) break;

case 78:
//if
this.state = 83;
if (_swipe!= null) { 
this.state = 80;
}else {
this.state = 82;
}if (true) break;

case 80:
this.state = 83;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),_swipe._buildcell("",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59506),(int) (40),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (242),(int) (204),(int) (204)),"delete")}),true,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59405),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"share")}),true));
 if (true) break;

case 82:
this.state = 83;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),parent.mostCurrent.commonCodeModule._createplaincell(_ba,_dfp.DF.Filename));
 if (true) break;

case 83:
this.state = 84;
 if (true) break;

case 84:
this.state = 85;
 if (true) break;

case 85:
this.state = 86;
 if (true) break;

case 86:
this.state = 101;
 if (true) break;

case 87:
//if
this.state = 90;
// If every entry was skipped, the no-videos label is shown even though the input list was not
// empty.
if (_clv._getsize()==0) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
_shownovideoslabel(_ba,_lblnovideos,_host);
 if (true) break;

case 90:
this.state = 93;
 if (true) break;

case 92:
this.state = 93;
_shownovideoslabel(_ba,_lblnovideos,_host);
 if (true) break;

case 93:
this.state = 96;
 if (true) break;

case 95:
this.state = 96;
parent.mostCurrent.commonCodeModule._showerror(_ba,"ERROR: 7251");
 if (true) break;

case 96:
//if
this.state = 99;
// After filling, the list scrolls to the entry being viewed, matched by file name through
// _scrolltoitem.
if (_viewing!= null && _viewing.Filename /*String*/ .equals("") == false) { 
this.state = 98;
}if (true) break;

case 98:
this.state = 99;
_scrolltoitem(_ba,_clv,_viewing.Filename /*String*/ );
 if (true) break;

case 99:
this.state = -1;
parent.isBusy = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 100:
//for
this.state = 87;
// The for-each step: while entries remain, the next one goes into _dfp and is processed from state
// 18, and state 101 advances the index.
if (index1 < groupLen1) {
this.state = 18;
_dfp = (uk.evnotia.zoeticpro.starter._dirfilenameproject)(group1.Get(index1));
}if (true) break;

case 101:
this.state = 100;
index1 = index1 + 1;
if (true) break;

            }
        }
    }
	}

	/**
	 * Date order applies only when more than one image is dated and the project asks for it. Dated
	 * images sort by dateTicks and undated ones by addedOrderPos, and _undated puts the undated
	 * group first. Otherwise the whole list sorts by addedOrderPos. _reverse is passed as
	 * SortType's ascending flag.
	 */
	public static String _sortimagelist(BA ba, boolean _reverse, boolean _undated) throws Exception {
		if 	(starter._projectstatus.numDated > 1 && starter._projectstatus.orderByDate) {
			List _datedList = new List();
			List _undatedList = new List();
			_datedList.Initialize();
			_undatedList.Initialize();
			starter._imagemeta _entry1 = new starter._imagemeta();
			for (int i = 0; i <= starter._imagelist.getSize() - 1; i++) {
				_entry1 = (starter._imagemeta) starter._imagelist.Get(i);
				if (_entry1.dated) {
					_datedList.Add(_entry1);
				} else {
					_undatedList.Add(_entry1);
				}
			}
			_datedList.SortType("dateTicks", _reverse);
			_undatedList.SortType("addedOrderPos", _reverse);

			// The list is rebuilt in place, so any other reference to starter._imagelist sees the
			// new order.
			starter._imagelist.Clear();
			if(_undated) {
				starter._imagelist.AddAll(_undatedList);
				starter._imagelist.AddAll(_datedList);
			} else {
				starter._imagelist.AddAll(_datedList);
				starter._imagelist.AddAll(_undatedList);
			}
		} else {
			starter._imagelist.SortType("addedOrderPos", _reverse);
		}
		return "";
	}

	/**
	 * Returns the row label's text before its first newline, or else before its first space. For
	 * example, "clip.mp4 (2 MB)" and "clip.mp4\n(2 MB)" both give "clip.mp4". A label with neither
	 * is logged and gives "".
	 */
	public static String _firsttoken(BA ba, String _rowlabel) throws Exception {
		int _pos1 = 0;
		_pos1 = _rowlabel.indexOf("\n");
		if (_pos1 != -1) {
			return _rowlabel.substring(0, _pos1);
		}

		_pos1 = _rowlabel.indexOf(" ");
		if (_pos1 != -1) {
			return _rowlabel.substring(0, _pos1);
		}

		commoncode._logmessage(ba, "Error: 528291");
		return "";
	}

	/**
	 * Shows the text as a toast even when notifications are disabled; that case is only logged.
	 * The text is also kept in starter's notification log.
	 */
	public static String _shownotification(BA ba, String _text, boolean _onlywhenfg) throws Exception {
		if (!commoncode._isnotificationsenabled(ba)) {
			commoncode._logmessage(ba, "Warning: Notifications not enabled. Missed message:" + _text);
		}
		// ToastMessageShow's second argument selects the long display time, so _onlywhenfg decides
		// how long the toast stays.
		Common.ToastMessageShow(BA.ObjectToCharSequence(_text), _onlywhenfg);
		starter._notificationlog.Add(_text);
		// One removal per add keeps the list from growing past _maxnotifications, provided it never held
		// more beforehand.
		if (starter._notificationlog.getSize() > starter._maxnotifications) {
			starter._notificationlog.RemoveAt(0);
		}
		;
		return "";
	}

	/**
	 * Maps points back the other way, in place. Each point is moved by the crop offset and loses
	 * the scaled _offset2 and crop shift. It is then divided by the per-axis size, rotated back by
	 * _rad, divided by _scalebyminreqsize and moved onto _origin.
	 */
	public static String _inversetransformpoints(BA ba, bitmapfunctions._pointf[] _points, bitmapfunctions._pointf _origin,
			bitmapfunctions._pointf _newsizeimproc, float _rad, bitmapfunctions._pointf _offset2,
			bitmapfunctions._pointf _cropoffsetimproc, float _scalebyminreqsize) throws Exception {
		// degrees to radians
		_rad = (float) (_rad / 57.2958);
		for (int i = 0; i <= _points.length - 1; i++) {
			_points[i].x = _points[i].x + _cropoffsetimproc.x;
			_points[i].y = _points[i].y + _cropoffsetimproc.y;
			float _x1 = (float) ((double) (_points[i].x - (_offset2.x * _scalebyminreqsize - starter._croprect.left * _scalebyminreqsize))
					/ _newsizeimproc.x);
			float _y1 = (float) ((double) (_points[i].y - (_offset2.y * _scalebyminreqsize - starter._croprect.bottom * _scalebyminreqsize))
					/ _newsizeimproc.y);
			// The divisor cos² + sin² equals 1, so u and v are the rotation by +_rad that undoes a
			// rotation by -_rad. Example with 90 degrees: (0,-10) gives u = (-10)(-1) = 10 and v =
			// 0, back to (10,0).
			float _u = (float) ((_x1 * Common.Cos(-_rad) + _y1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			float _v = (float) ((_y1 * Common.Cos(-_rad) - _x1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			_points[i].x = (float) ((double) _u / _scalebyminreqsize + _origin.x);
			_points[i].y = (float) ((double) _v / _scalebyminreqsize + _origin.y);

		}
		return "";
	}

	public static String _transformpointsscaled(BA ba, bitmapfunctions._pointf[] _points, bitmapfunctions._pointf _origin,
			bitmapfunctions._pointf _newsizeimproc, float _rad, bitmapfunctions._pointf _offset2,
			bitmapfunctions._pointf _cropoffsetimproc, float _scalebyminreqsize, bitmapfunctions._point _frameSize) throws Exception {
		bitmapfunctions._pointf _pSizeScale = new bitmapfunctions._pointf();
		_pSizeScale.Initialize();
		_pSizeScale.x = (float)((double) starter._canvassize / _frameSize.x);
		_pSizeScale.y = (float)((double) starter._canvassize / _frameSize.y);
		// The screen point for (1,1) serves as a per-axis factor on the _offset2 shift below.
		bitmapfunctions._pointf _screenSizeScalePF = commoncode._toscreenpoint (ba, 1.0f, 1.0f);
		// degrees to radians
		_rad = (float) (_rad / 57.2958);
		for (int i = 0; i <= _points.length - 1; i++) {
			_points[i].x = _points[i].x + _cropoffsetimproc.x;
			_points[i].y = _points[i].y + _cropoffsetimproc.y;
			// Same as _inversetransformpoints, except only the _offset2 term is also scaled by the screen
			// scale.
			float _x1 = (float) ((double) (_points[i].x
					- (_offset2.x * _scalebyminreqsize * _screenSizeScalePF.x - starter._croprect.left * _scalebyminreqsize))
					/ _newsizeimproc.x);
			float _y1 = (float) ((double) (_points[i].y
					- (_offset2.y * _scalebyminreqsize * _screenSizeScalePF.y - starter._croprect.bottom * _scalebyminreqsize))
					/ _newsizeimproc.y);
			float _u = (float) ((_x1 * Common.Cos(-_rad) + _y1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			float _v = (float) ((_y1 * Common.Cos(-_rad) - _x1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			_points[i].x = (float) ((double) _u / _scalebyminreqsize + _origin.x);
			_points[i].y = (float) ((double) _v / _scalebyminreqsize + _origin.y);
		}
		return "";
	}

	/**
	 * Stores the label and percent for later readers and stops the idle timer on every call. The
	 * update goes on to main's updateProgress only when main is not paused.
	 */
	public static String _updateprogressstatus(BA ba, String _nextthing, int _pmperc) throws Exception {
		starter._progresslabel = _nextthing;
		starter._progresspercent = _pmperc;
		starter._idletimer.setEnabled(false);

		// pass updates on at most every 500 ms once one has been sent
		if (DateTime.getNow() - starter._lastprogresstime >= 500 || starter._progresssent == false) {
			starter._lastprogresstime = DateTime.getNow();
			starter._progresssent = true;
			if (Common.Not(Common.IsPaused(
					ba.processBA == null ? ba : ba.processBA, main.getObject()))) {
				// CallSubDelayed3 queues the call, so main receives it after the current code
				// returns.
				Common.CallSubDelayed3(
						ba.processBA != null ? ba.processBA : ba, main.getObject(),
						"updateProgress", _nextthing, _pmperc);
			}
		}
		return "";
	}

	/**
	 * True when _findfirstmatch returns anything non-empty. Only wordlist is lowercased;
	 * actualword is passed as given.
	 */
	public static boolean _istextfound(BA ba, String actualword, String wordlist) throws Exception {
		return (!commoncode._findfirstmatch(ba, actualword, wordlist.toLowerCase()).equals(""));
	}

    /**
     * Deletes the PTS file for a given project.
     * @param ba The B4A application context.
     * @param folder The directory where the file is located.
     * @param nameUCF The project name.
     * @return An empty string.
     */
    public static String deletePtsFile(BA ba, String folder, String nameUCF) throws Exception {
        // The .pts name is the project name with its extension replaced by pts. A missing file is
        // simply skipped.
        String pFileName = commoncode._replaceextension(ba, nameUCF, "pts");
        if (File.Exists(folder, pFileName) == true) {
            File.Delete(folder, pFileName);
        }
        return "";
    }

    /**
     * Starts the asynchronous deletion of orphaned files in a folder.
     * @param ba The B4A application context.
     * @param caller The calling object.
     * @param folder The directory to scan.
     * @param extensions The file extensions to check.
     * @param checkList A map passed to the asynchronous sub.
     * @param activityLogID An integer passed to the asynchronous sub.
     * @param startULID An integer passed to the asynchronous sub.
     * @return A ResumableSubWrapper to track the async operation.
     */
    public static Common.ResumableSubWrapper deleteOrphanedFilesAsync(BA ba, Object caller,
            String folder, String extensions, Map checkList, int activityLogID, int startULID)
            throws Exception {
        // The constructor's last three parameters are the map of kept files and the start and end
        // of the progress range. checkList is that map, and activityLogID and startULID are used
        // as the two percentages.
        ResumableSub_deleteOrphanedFilesFolder wrapper = new ResumableSub_deleteOrphanedFilesFolder(null, ba,
                caller, folder, extensions, checkList, activityLogID, startULID);
        // The first resume runs synchronously up to the first Sleep, and the wrapper lets a caller
        // Wait For the true or false result.
        wrapper.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                wrapper);
    }

    /**
     * Archives a project with the update option set.
     * @param ba The B4A application context.
     * @param nameUC The project name.
     * @return An empty string.
     */
    public static String archiveProjectDefault(BA ba, String nameUC) throws Exception {
        // Passes true as the update option, so clearing an open project also notifies starter.
        archiveProject(ba, nameUC, true);
        return "";
    }

    /**
     * Archives a project: clears it if it is the active one, ensures its folder exists
     * and removes its project file.
     * @param ba The B4A application context.
     * @param nameUC The project name.
     * @param updateOption Passed on to the project update option.
     * @return An empty string.
     */
    public static String archiveProject(BA ba, String nameUC, boolean updateOption) throws Exception {
        // The name is lowercased first, so the open-project test compares against nameL.
        nameUC = nameUC.toLowerCase();
        try {
            // Archiving the open project first clears it, passing updateOption as the notify flag.
            // The same flag then goes to starter's initProjectUpdateOption.
            if (nameUC.equals(starter._projectstatus.nameL)) {
                _setprojectname(ba, "", updateOption);

                Common.CallSubNew2(ba.processBA == null ? ba : ba.processBA, starter.getObject(), "initProjectUpdateOption", updateOption);
            }
            // Marks the folders with delme markers, makes sure the project folder exists, deletes
            // the .prj and then calls _backupfile on the .prj.bak name. Any exception is logged
            // and the remaining steps are skipped.
            copyProjectFolders(ba, nameUC);
            commoncode._makedir(ba, starter._basedir + "/" + nameUC, true);
            if (File.Exists(starter._basedir, nameUC + ".prj") == true) {
                File.Delete(starter._basedir, nameUC + ".prj");
            }
            commoncode._backupfile(ba, starter._basedir, nameUC + ".prj.bak");

        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            commoncode._logmessage(ba, "ERROR:3829 " + BA.ObjectToString(Common.LastException(ba)));
        }
        return "";
    }

    /**
     * Asynchronously displays a bitmap using the given panel and JSTouchImageView.
     * @param ba The B4A application context.
     * @param bitmap The bitmap wrapper to display.
     * @param panel The panel.
     * @param iv The JSTouchImageView.
     */
    public static void showBitmap(BA ba, CanvasWrapper.BitmapWrapper bitmap, PanelWrapper panel,
            JSTouchImageView iv) throws Exception {
        // Starts ResumableSub_displayBitmap without returning a wrapper, so the caller cannot wait
        // for the bitmap to appear.
        ResumableSub_displayBitmap wrapper = new ResumableSub_displayBitmap(null, ba, bitmap, panel, iv);
        wrapper.resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    /**
     * Checks if a video file in the output folder refers to the given project folder.
     * @param ba The B4A application context.
     * @param nameUC The project name to check.
     * @return true if a matching video file exists, otherwise false.
     */
    public static boolean hasVideoFolder(BA ba, String nameUC) throws Exception {
        // Scans the output folder for video files whose companion text names the given project
        // folder. A missing output folder, or a failure while listing it, gives false.
        List folders;
        try {
            if (File.Exists(starter._outputfolder, "") == false) {
                return false;
            }

            folders = new List();
            folders = File.ListFiles(starter._outputfolder);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            commoncode._logmessage(ba, "Error:videoManagerFolder=" + starter._outputfolder);
            commoncode._logmessage(ba, "Error 25262: " + BA.ObjectToString(Common.LastException(ba)));
            return false;
        }
        if (folders.IsInitialized()) {
            if (folders.getSize() > 0) {
                // Sorting by name fixes the scan order, and the first match returns at once.
                folders.Sort(true); // asc
                int foldersMax = folders.getSize();
                for (int folderPos = 0; folderPos < foldersMax; folderPos++) {
                    String filename = BA.ObjectToString(folders.Get(folderPos));
                    String ext = commoncode._getfileextension(ba, filename);
                    if (File.IsDirectory(starter._outputfolder, filename) == false) {
                        // --- Check if it's a valid video file type ---
                        if ((ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("webm"))) {
                            // Example: "trip_1200.mp4" is looked up as "trip.mp4".
                            int timePos = filename.indexOf("_");
                            if (timePos != -1) {
                                // drop everything from the first "_" up to the extension
                                filename = filename.substring(0, timePos) + "." + commoncode._getfileextension(ba, filename);
                            }
                            String foldername = "";
                            // The file's text, trimmed, names a folder. It must exist under
                            // _basedir and equal nameUC exactly, case included.
                            String txt = commoncode._readfiletext(ba, filename);
                            foldername = txt.trim();
                            if (foldername.equals("") == false) {
                                // --- If a folder name was found, compare it ---
                                if (File.IsDirectory(starter._basedir, foldername) == true) {
                                    if (nameUC.equals(foldername) == true) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            commoncode._logmessage(ba, "Error: 35371");
        }
        return false; // nothing found
    }


    /**
     * Draws a marker of the given type centred on _p. _offset is the half-size of its box and
     * _radius the length of the corner arms, stroked in starter's marker colour at _thickness. A
     * non-empty _title is drawn beside it.
     */
    public static String drawShape(BA ba, bitmapfunctions._pointf _p, String _title, CanvasWrapper _cw, int _type, int _thickness, bitmapfunctions._point _offset, int _radius) throws Exception {
        ABExtDrawing.ABPaint _abp = new ABExtDrawing.ABPaint();
        ABExtDrawing _abd = new ABExtDrawing();
        // A point with x exactly -1 is a missing marker and draws nothing, not even the title.
        if (_p.x != -1.0f) {
            _abp.Initialize();
            _abp.SetAntiAlias(true);
            _abp.SetColor(starter._markcolour);
            _abp.SetStrokeWidth(_thickness);
            // Types above 3 fall back to 0 with an error logged. A negative type matches no case
            // and draws only the title.
            if (_type > 3) {
                commoncode._logerror(ba, "Error: unknown shape. Using 0");
                _type = 0;
            }
            switch (_type) {
                case 0:
                    // Type 0 draws the two diagonals of the box around the point, plus arms of
                    // length _radius along its edges from each corner.
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _radius + (_p.x - _offset.x), _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x - _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x - _radius, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x, _p.y + _offset.y - _radius, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x - _radius, _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _radius + (_p.x - _offset.x), _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _p.x - _offset.x, _p.y + _offset.y - _radius, _abp);
                    break;
                case 1:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    break;
                case 2:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _radius + (_p.x - _offset.x), _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x - _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x - _radius, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x, _p.y + _offset.y - _radius, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x - _radius, _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _radius + (_p.x - _offset.x), _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _p.x - _offset.x, _p.y + _offset.y - _radius, _abp);
                    // second pass in white, shifted one pixel to the right
                    _abp.SetColor(Colors.White);
                    // _p.x is moved for the white copy and restored afterwards, so the caller's
                    // point ends unchanged.
                    _p.x += 1.0f;
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _radius + (_p.x - _offset.x), _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x - _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x - _radius, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x, _p.y + _offset.y - _radius, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x - _radius, _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _radius + (_p.x - _offset.x), _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _p.x - _offset.x, _p.y + _offset.y - _radius, _abp);
                    _p.x -= 1.0f;
                    break;
                case 3:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    // second pass in white, shifted one pixel to the right
                    _abp.SetColor(Colors.White);
                    _p.x += 1.0f;
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _p.x -= 1.0f;
                    break;
            }
            if (!_title.equals("")) {
                float _size = (float) Common.Max(_cw.getBitmap().getWidth(), _cw.getBitmap().getHeight());
                // Text size is the bitmap's longer side over 10 dip, so a 1000-pixel side at
                // density 1 gives 100. The text sits up and to the right of the point by the
                // longer side over 12 dip.
                _abp.SetTextSize((float) (((double) _size) / Common.DipToCurrent(10)));
                _abd.drawText(_cw, _title, (float) (((double) _p.x) + (((double) _size) / Common.DipToCurrent(12))), (float) (((double) _p.y) - (((double) _size) / Common.DipToCurrent(12))), _abp);
            }
        }
        return "";
    }

    /**
     * Returns the first image that is in use (or any image in simple mode) and fully marked. When
     * _includelocked is false and onlyProcFullCrop is set, its corners must also pass
     * pointsWithinCrop. Returns -1 if none matches.
     */
    public static int findMarkedImageIndex(BA ba, boolean _includelocked) throws Exception {
        // Scans starter._imagemetas, not _imagelist, in list order and returns the first match.
        starter._imagemeta _meta = new starter._imagemeta();
        int limit = starter._imagemetas.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            _meta = (starter._imagemeta) starter._imagemetas.Get(index);
            if (_meta.useImage || starter._simplemode) {
                if (_meta.allMarked) {
                    if (_includelocked) {
                        return index;
                    }
                    if (!starter._projectstatus.onlyProcFullCrop || pointsWithinCrop(ba, _meta.corners)) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Like findMarkedImageIndex without the allMarked test. It returns the first image in use (or
     * any image in simple mode), subject to the crop check unless _includelocked.
     */
    public static int findUsableImageIndex(BA ba, boolean _includelocked) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        int limit = starter._imagemetas.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            _meta = (starter._imagemeta) starter._imagemetas.Get(index);
            if (_meta.useImage || starter._simplemode) {
                if (_includelocked) {
                    return index;
                }
                if (!starter._projectstatus.onlyProcFullCrop || pointsWithinCrop(ba, _meta.corners)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Matches Dir and Filename exactly, case included, against starter._imagemetas. A null
     * location or an empty file name gives -1 without scanning.
     */
    public static int indexOfFile(BA ba, getpathfromcontentresultasync._dirandfilename _file) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        if (_file == null) {
            return -1;
        }
        if (_file.Filename.equals("")) {
            return -1;
        }
        int limit = starter._imagemetas.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            _meta = (starter._imagemeta) starter._imagemetas.Get(index);
            if (_meta.DirAndFilename.Dir.equals(_file.Dir) && _meta.DirAndFilename.Filename.equals(_file.Filename)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The same exact match as indexOfFile, over a list supplied by the caller, whose entries must
     * be image metas.
     */
    public static int indexOfFileInList(BA ba, getpathfromcontentresultasync._dirandfilename _file, List _list) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        if (_file == null) {
            return -1;
        }
        if (_file.Filename.equals("")) {
            return -1;
        }
        int limit = _list.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            _meta = (starter._imagemeta) _list.Get(index);
            if (_meta.DirAndFilename.Dir.equals(_file.Dir) && _meta.DirAndFilename.Filename.equals(_file.Filename)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Clears _inprogress at once. main's finishProgress is queued only when main is not paused, so
     * a paused main does not receive it.
     */
    public static String notifyFinished(BA ba) throws Exception {
        starter._inprogress = false;
        BA pausedCheckBa = ba.processBA == null ? ba : ba.processBA;
        if (Common.Not(Common.IsPaused(pausedCheckBa, main.getObject()))) {
            BA callBa = ba.processBA != null ? ba.processBA : ba;
            Common.CallSubDelayed(callBa, main.getObject(), "finishProgress");
        }
        return "";
    }

    public static starter._imagemeta getCachedImageMeta(BA ba, int _index) throws Exception {
        // Returns the stored meta object itself, so changes made to it affect the shared list.
        return (starter._imagemeta) starter._imagemetas.Get(_index);
    }

    public static starter._imagemeta getImageMeta(BA ba, int _index) throws Exception {
        // Same lookup as getCachedImageMeta.
        return (starter._imagemeta) starter._imagemetas.Get(_index);
    }

    public static String findBackgroundFile(BA ba, String _dir) throws Exception {
        // Returns the first name in the listing of the project folder that starts with
        // "background.", such as "background.png", or "" if there is none. With several matches,
        // the listing order decides.
        BA.IterableList ListFiles = File.ListFiles(File.Combine(starter._basedir, _dir));
        int limit = ListFiles.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            String _s = BA.ObjectToString(ListFiles.Get(index));
            if (_s.startsWith("background.")) {
                return _s;
            }
        }
        return "";
    }

    /**
     * Shows the translated no-videos message centred near the top third of its parent, wrapping if
     * needed. The label width is the measured text width plus 20.
     */
    public static String _shownovideoslabel(BA ba, LabelWrapper label, Object parent) throws Exception {
        // light grey
        label.setColor(-3355444);
        label.setSingleLine(false);
        // centre
        label.setGravity(17);
        label.setText(BA.ObjectToCharSequence(starter._translations._getresourcestring("no_videos")));
        label.setWidth((int) (commoncode._measurelabelwidth(ba, label) + 20.0F));
        // parent may be a panel layout or an activity, and its type name decides which wrapper
        // reads the size.
        if (Common.GetType(parent).equals("anywheresoftware.b4a.BALayout")) {
            PanelWrapper panel = new PanelWrapper();
            panel.setObject((ViewGroup) parent);
            // In a panel, an over-wide label is cut to the panel width less 30 dip; in an
            // activity, to the width less 10 dip. The label is then centred and placed a third of
            // the way down.
            if (label.getWidth() > panel.getWidth() - Common.DipToCurrent(10)) {
                label.setWidth(panel.getWidth() - Common.DipToCurrent(30));
            }
            label.setLeft((int) (panel.getWidth() / 2.0 - label.getWidth() / 2.0));
            label.setTop((int) (panel.getHeight() / 3.0));
        } else {
            ActivityWrapper activity = new ActivityWrapper();
            activity.setObject((BALayout) parent);
            if (label.getWidth() > activity.getWidth() - Common.DipToCurrent(10)) {
                label.setWidth(activity.getWidth() - Common.DipToCurrent(10));
            }
            label.setLeft((int) (activity.getWidth() / 2.0 - label.getWidth() / 2.0));
            label.setTop((int) (activity.getHeight() / 3.0));
        }
        label.setHeight(commoncode._measuretextheight(ba, label));
        label.setVisible(true);
        label.BringToFront();
        return "";
    }

    /**
     * Counts fully marked images in _imagelist, skipping images not in use unless _useallimages is
     * set.
     */
    public static int _countmarkedimages(BA ba) throws Exception {
        int count = 0;
        int last = starter._imagelist.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            starter._imagemeta meta = (starter._imagemeta) starter._imagelist.Get(index);
            if (!meta.useImage) {
                if (!starter._useallimages) {
                    continue;
                }
            }
            if (meta.allMarked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the point count from the first image's array, assuming every image holds the same
     * number. An empty or uninitialised list gives 0.
     */
    public static int _getpointcount(BA ba) throws Exception {
        int count = 0;
        if (starter._imagelist.IsInitialized()) {
            if (starter._imagelist.getSize() > 0) {
                count = ((starter._imagemeta) starter._imagelist.Get(0)).points.length;
            }
        }
        return count;
    }

    /**
     * Resets the three rejection counters before counting, so _getunusedimagessummary afterwards
     * describes exactly this pass.
     */
    public static int _countprocessableimages(BA ba) throws Exception {
        int count = 0;
        starter._notcroppedcount = 0;
        starter._notusedcount = 0;
        starter._notmarkedcount = 0;
        int last = starter._imagelist.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            count = _checkimageandcount(ba, (starter._imagemeta) starter._imagelist.Get(index))
                    ? count + 1 : count;
        }
        return count;
    }

    /**
     * Index 1 gives the Movies folder under the external root. Index 0 gives a fixed folder there,
     * created if needed, or _defaultvideodir when _makedir does not return 0. Any other index
     * gives the word "all".
     */
    public static String _getfolderforindex(BA ba, int index) throws Exception {
        String folder;
        if (index == 1) {
            folder = File.Combine(File.getDirRootExternal(), "Movies");
        } else if (index == 0) {
            if (commoncode._makedir(ba, File.Combine(File.getDirRootExternal(), "Zoetic"), true) == 0) {
                folder = File.Combine(File.getDirRootExternal(), "Zoetic");
            } else {
                folder = starter._defaultvideodir;
            }
        } else {
            folder = "all";
        }
        return folder;
    }

    /**
     * Returns 1 for the Movies folder and 0 for anything else. A folder that is neither the
     * default video folder nor the fixed folder shows a warning and resets _videodir to the
     * default.
     */
    public static int _getindexforfolder(BA ba, String folder) throws Exception {
        int index = 0;
        if (folder.equals(File.Combine(File.getDirRootExternal(), "Movies"))) {
            index = 1;
        } else {
            if (!folder.equals(starter._defaultvideodir)) {
                if (!folder.equals(File.Combine(File.getDirRootExternal(), "Zoetic"))) {
                    // unknown folder: warn and fall back to the default one
                    commoncode._showerror(ba, "Warning 3321: " + starter._videodir);
                    starter._videodir = starter._defaultvideodir;
                }
            }
        }
        return index;
    }

    /**
     * Opens the file in any app that handles video. Flag 1 is FLAG_GRANT_READ_URI_PERMISSION,
     * which lets that app read the URI from _getfileuri.
     */
    public static String _playvideo(BA ba, String dir, String fileName) throws Exception {
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.VIEW",
                BA.ObjectToString(commoncode._getfileuri(ba, dir, fileName)));
        intent.SetType("video/*");
        intent.setFlags(1);
        Common.StartActivity(ba.processBA != null ? ba.processBA : ba, intent.getObject());
        return "";
    }

    /**
     * Starts ResumableSub_populateList; it returns when the sub first sleeps, so the list keeps
     * filling afterwards.
     */
    public static void _populatelist(BA ba, Object swipeCallback, Object host,
            customlistview listView, List items, LabelWrapper noVideosLabel, clvswipe swipe,
            ImageViewWrapper hiddenImageView, int cellHeight, getpathfromcontentresultasync._dirandfilename viewedFile, boolean textMultiline,
            boolean textBackground) throws Exception {
        new ResumableSub_populateList(null, ba, swipeCallback, host, listView, items, noVideosLabel, swipe, hiddenImageView, cellHeight,
                viewedFile, textMultiline, textBackground).resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    /**
     * Resets the busy guard so a fresh process can fill lists again.
     */
    public static String _process_globals() throws Exception {
        isBusy = false;
        return "";
    }

    /**
     * True only for a fully marked image that is in use (or when _useallimages is set). With
     * checkCrop and onlyProcFullCrop, its corners must also pass pointsWithinCrop.
     */
    public static boolean _isimageusable(BA ba, starter._imagemeta meta,
            boolean checkCrop) throws Exception {
        if (meta.allMarked) {
            if (!meta.useImage) {
                if (!starter._useallimages) {
                    return false;
                }
            }
            if (checkCrop) {
                if (starter._projectstatus.onlyProcFullCrop
                        && !pointsWithinCrop(ba, meta.corners)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Same checks as _isimageusable, but counts why an image is rejected.
    public static boolean _checkimageandcount(BA ba, starter._imagemeta meta)
            throws Exception {
        // Each rejected image raises exactly one counter: not marked, not used, or not within the
        // crop.
        if (meta.allMarked) {
            if (!meta.useImage) {
                if (!starter._useallimages) {
                    starter._notusedcount++;
                    return false;
                }
            }
            if (!starter._projectstatus.onlyProcFullCrop
                    || pointsWithinCrop(ba, meta.corners)) {
                return true;
            }
            starter._notcroppedcount++;
        } else {
            starter._notmarkedcount++;
        }
        return false;
    }

    /**
     * Builds a multi-line reason list. For example, 2 not marked and 1 outside the crop give the
     * heading line, then "2 " plus the not-marked text, then "1 " plus the singular crop text.
     * Zero counts add nothing.
     */
    public static String _getunusedimagessummary(BA ba) throws Exception {
        String summary = starter._translations._getresourcestring("images_not_being_used")
                + ":\n";
        if (starter._notmarkedcount != 0) {
            String number = BA.NumberToString(starter._notmarkedcount);
            summary = summary + number + " "
                    + starter._translations._getresourcestring("proc_not_marked")
                    + "\n";
        }
        if (starter._notusedcount != 0) {
            String number = BA.NumberToString(starter._notusedcount);
            summary = summary + number + " "
                    + starter._translations._getresourcestring("proc_not_use")
                    + "\n";
        }
        if (starter._notcroppedcount != 0) {
            // One image takes the singular crop text, and more take the plural.
            if (starter._notcroppedcount == 1) {
                String number = BA.NumberToString(starter._notcroppedcount);
                summary = summary + number + " "
                        + starter._translations._getresourcestring("proc_not_crop")
                        + "\n";
            } else {
                String number = BA.NumberToString(starter._notcroppedcount);
                summary = summary + number + " "
                        + starter._translations._getresourcestring("proc_not_crop_plural")
                        + "\n";
            }
        }
        return summary;
    }

    /**
     * Uses the same lowercased thumb.jpg path as getThumbnail.
     */
    public static boolean _hasthumbnail(BA ba, String name) throws Exception {
        return File.Exists(starter._basedir + "/" + name.toLowerCase(), "thumb.jpg");
    }

    // Fills the folder with numbered copies of a test file.
    public static class ResumableSub_makeTestFiles extends BA.ResumableSub {
        /**
         * Fills _folder with numbered copies of a test file, reporting progress, and ends through
         * notifyFinished with a true result.
         */
        public ResumableSub_makeTestFiles(ccz parent, BA _ba, Object _thecaller, String _folder, String _testname, int _num) {this.parent = parent; this._ba = _ba; this._thecaller = _thecaller; this._folder = _folder; this._testname = _testname; this._num = _num; }
        int limit;
        int step;
        int _i = 0;
        String _testnamenoext = "";
        String _testext = "";
        int _percent = 0;
        ccz parent;
        anywheresoftware.b4a.BA _ba;
        Object _thecaller;
        String _folder;
        String _testname;
        int _num;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The test file is written with the text "test", and the copies are made
                        // from it.
                        anywheresoftware.b4a.keywords.Common.File.WriteString(_folder, _testname, "test");
                        _i = 0;
                        _testnamenoext = "";
                        _testext = "";
                        _percent = 0;
                        _testnamenoext = parent.mostCurrent.commonCodeModule._getbasename(_ba, _testname);
                        _testext = "." + parent.mostCurrent.commonCodeModule._getfileextension(_ba, _testname);
                        break;
                    case 1:
                        state = 8;
                        step = 1;
                        // _i runs from 0 to _num-2, so _num-1 copies are made; _num 12 gives
                        // copies numbered 0 to 10.
                        limit = _num - 2;
                        _i = 0;
                        state = 9;
                        break;
                    case 3:
                        state = 4;
                        anywheresoftware.b4a.keywords.Common.File.Copy(_folder, _testname, _folder, _testnamenoext + BA.NumberToString(_i) + _testext);
                        break;
                    case 4:
                        state = 7;
                        // Every tenth copy yields after a progress update. With _num 12 this
                        // happens at _i 0 and 10, giving 0% and 100%.
                        if (_i % 10 == 0) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        // Example: _i 10 with _num 22 gives 10*100/20 = 50.
                        _percent = (int) ((double) (_i * 100) / (_num - 2));
                        _updateprogressstatus(_ba, "Preparing folder", _percent);
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 11;
                        return;
                    case 7:
                        state = 10;
                        break;
                    case 8:
                        state = -1;
                        notifyFinished(_ba);
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 9:
                        state = 8;
                        if (step > 0 && _i <= limit || step < 0 && _i >= limit) {
                            state = 3;
                        }
                        break;
                    case 10:
                        state = 9;
                        _i = _i + step;
                        break;
                    case 11:
                        state = 7;
                        break;
                }
            }
        }
    }

    // Deletes the files in the folder that have no entry in thelist.
    public static class ResumableSub_deleteOrphanedFilesFolder extends BA.ResumableSub {
        /**
         * Deletes the files in _folder that have no key in _thelist, yielding before each entry
         * and reporting progress between _startperc and _endperc. A missing folder returns false;
         * a finished or cancelled scan returns true.
         */
        public ResumableSub_deleteOrphanedFilesFolder(ccz parent, BA _ba, Object _thecaller, String _folder, String _ext, anywheresoftware.b4a.objects.collections.Map _thelist, int _startperc, int _endperc) {this.parent = parent; this._ba = _ba; this._thecaller = _thecaller; this._folder = _folder; this._ext = _ext; this._thelist = _thelist; this._startperc = _startperc; this._endperc = _endperc; }
        BA.IterableList group;
        int groupLen;
        int index;
        getpathfromcontentresultasync._dirandfilename _adf = null;
        int _cnt = 0;
        int _percent = 0;
        List _lst = null;
        String _f = "";
        ccz parent;
        anywheresoftware.b4a.BA _ba;
        Object _thecaller;
        String _folder;
        String _ext;
        anywheresoftware.b4a.objects.collections.Map _thelist;
        int _startperc;
        int _endperc;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _adf = new getpathfromcontentresultasync._dirandfilename();
                        _cnt = 0;
                        _percent = 0;
                        _adf.Initialize();
                        // The key's folder part is always the project's imagesDir, whatever
                        // _folder is being scanned.
                        _adf.Dir = parent.mostCurrent.starterModule._projectstatus.imagesDir;
                        break;
                    case 1:
                        state = 6;
                        if (!anywheresoftware.b4a.keywords.Common.File.IsDirectory(_folder, "")) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, false);
                        return;
                    case 6:
                        state = 7;
                        _lst = new List();
                        _lst = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folder);
                        break;
                    case 7:
                        state = 32;
                        group = _lst;
                        index = 0;
                        groupLen = group.getSize();
                        state = 33;
                        break;
                    case 9:
                        state = 10;
                        // Sleep(0) before each entry keeps the UI responsive, and the cancel flag
                        // is checked right after it.
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 35;
                        return;
                    case 10:
                        state = 15;
                        if (parent.mostCurrent.starterModule._cancelled) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 15;
                        state = 32;
                        break;
                    case 15:
                        state = 16;
                        break;
                    case 16:
                        state = 31;
                        if (!anywheresoftware.b4a.keywords.Common.File.IsDirectory(_folder, _f)) {
                            state = 18;
                        }
                        break;
                    case 18:
                        state = 19;
                        break;
                    case 19:
                        state = 30;
                        // An empty _ext accepts every file. Otherwise the name, lowercased, must
                        // end with a dot and _ext.
                        if (_ext.equals("") || _f.toLowerCase().endsWith("." + _ext)) {
                            state = 21;
                        }
                        break;
                    case 21:
                        state = 22;
                        _adf.Filename = parent.mostCurrent.commonCodeModule._getbasename(_ba, _f);
                        break;
                    case 22:
                        state = 25;
                        // files that are not listed are orphans
                        if (_thelist == null || !_thelist.ContainsKey(_adf.Dir.toLowerCase() + "/" + _adf.Filename.toLowerCase())) {
                            state = 24;
                        }
                        break;
                    case 24:
                        state = 25;
                        parent.mostCurrent.commonCodeModule._logmessage(_ba, "Warning:orphan found: " + _adf.Filename);
                        parent.mostCurrent.commonCodeModule._deletefile(_ba, _folder, _f);
                        break;
                    case 25:
                        state = 26;
                        // _cnt counts matching files whether they were deleted or kept;
                        // directories and other extensions are not counted.
                        _cnt++;
                        break;
                    case 26:
                        state = 29;
                        if (_cnt % 10 == 0) {
                            state = 28;
                        }
                        break;
                    case 28:
                        state = 29;
                        // Example: range 20 to 60 with 50 entries listed gives 20 + 40*10/50 = 28
                        // after 10 matches. The divisor is the whole listing, so the end value is
                        // reached only when every entry matches.
                        _percent = (int) (_startperc + ((_endperc - _startperc) * _cnt) / (double) _lst.getSize());
                        _updateprogressstatus(_ba, "Del orphans...", _percent);
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 36;
                        return;
                    case 29:
                        state = 30;
                        break;
                    case 30:
                        state = 31;
                        break;
                    case 31:
                        state = 34;
                        break;
                    case 32:
                        state = -1;
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 33:
                        state = 32;
                        if (index < groupLen) {
                            state = 9;
                            _f = BA.ObjectToString(group.Get(index));
                        }
                        break;
                    case 34:
                        state = 33;
                        index++;
                        break;
                    case 35:
                        state = 10;
                        break;
                    case 36:
                        state = 29;
                        break;
                }
            }
        }
    }

    // Deletes every file in the folder; the "delme" marker goes last.
    public static class ResumableSub_deleteFolder extends BA.ResumableSub {
        /**
         * Deletes every entry of _folder except the "delme" marker, reporting progress every ten
         * deletions, then deletes the marker. It ends through notifyFinished with true.
         */
        public ResumableSub_deleteFolder(ccz parent, BA _ba, Object _thecaller, String _folder) {this.parent = parent; this._ba = _ba; this._thecaller = _thecaller; this._folder = _folder; }
        BA.IterableList group;
        int groupLen;
        int index;
        int _cnt = 0;
        int _percent = 0;
        List _lst = null;
        String _f = "";
        ccz parent;
        anywheresoftware.b4a.BA _ba;
        Object _thecaller;
        String _folder;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        break;
                    case 1:
                        state = 20;
                        // A missing folder still calls notifyFinished and returns true.
                        if (anywheresoftware.b4a.keywords.Common.File.Exists(_folder, "")) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        // clearDeleteMarker runs before the listing is taken.
                        clearDeleteMarker(_ba, _folder);
                        _cnt = 0;
                        _percent = 0;
                        _lst = new List();
                        _lst = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folder);
                        break;
                    case 4:
                        state = 19;
                        group = _lst;
                        index = 0;
                        groupLen = group.getSize();
                        state = 21;
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 18;
                        // The marker is skipped in the loop and deleted only after every other
                        // entry has been handled.
                        if (!_f.equals("delme")) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        anywheresoftware.b4a.keywords.Common.File.Delete(_folder, _f);
                        _cnt++;
                        break;
                    case 10:
                        state = 17;
                        if (_cnt % 10 == 0) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 13;
                        // Example: 30 deleted of 120 listed gives 25.
                        _percent = (int) ((_cnt * 100) / (double) _lst.getSize());
                        _updateprogressstatus(_ba, "Preparing folder...", _percent);
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 23;
                        return;
                    case 13:
                        state = 16;
                        // Cancel is checked only after every tenth deletion. A cancelled run still
                        // reports finished and returns true, leaving the marker and the remaining
                        // files, so _deletefolder can start it again.
                        if (mostCurrent.starterModule._cancelled) {
                            state = 15;
                        }
                        break;
                    case 15:
                        state = 16;
                        notifyFinished(_ba);
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 16:
                        state = 17;
                        break;
                    case 17:
                        state = 18;
                        break;
                    case 18:
                        state = 22;
                        break;
                    case 19:
                        state = 20;
                        anywheresoftware.b4a.keywords.Common.File.Delete(_folder, "delme");
                        break;
                    case 20:
                        state = -1;
                        notifyFinished(_ba);
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 21:
                        state = 19;
                        if (index < groupLen) {
                            state = 6;
                            _f = BA.ObjectToString(group.Get(index));
                        }
                        break;
                    case 22:
                        state = 21;
                        index++;
                        break;
                    case 23:
                        state = 13;
                        break;
                }
            }
        }
    }

    public static class ResumableSub_displayBitmap extends BA.ResumableSub {
        /**
         * Shows a bitmap in the viewer set up by setupImageView. A very large bitmap first gets a
         * notice and is shrunk before it is displayed.
         */
        public ResumableSub_displayBitmap(ccz parent, BA _ba, anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp, anywheresoftware.b4a.objects.PanelWrapper _backpanel, com.salvadorjhai.widgets.JSTouchImageView _atouchimageview) {this.parent = parent; this._ba = _ba; this._bmp = _bmp; this._backpanel = _backpanel; this._atouchimageview = _atouchimageview; }
        ccz parent;
        anywheresoftware.b4a.BA _ba;
        anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp;
        anywheresoftware.b4a.objects.PanelWrapper _backpanel;
        com.salvadorjhai.widgets.JSTouchImageView _atouchimageview;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The first Sleep(0) lets pending UI work run before the size check.
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        // very large bitmaps are shrunk before they are shown
                        if (parent.mostCurrent.commonCodeModule._getbitmapsize(_ba, _bmp) > (long) (1e8)) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _shownotification(_ba, mostCurrent.starterModule._translations._getresourcestring("large_image"), false);
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 500);
                        state = 6;
                        return;
                    case 4:
                        state = -1;
                        // The back panel is shown in translucent grey behind the image, and the
                        // two views are brought to the front in that order.
                        _backpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(200, 200, 200, 200));
                        _backpanel.setVisible(true);
                        _backpanel.BringToFront();
                        _atouchimageview.setVisible(true);
                        _atouchimageview.SetImageBitmap(_bmp.getObject());
                        _atouchimageview.BringToFront();
                        _atouchimageview.Invalidate();
                        break;
                    case 5:
                        state = 1;
                        break;
                    case 6:
                        state = 4;
                        // Both sides are scaled by the square root of 1e8 over the size, bringing
                        // the size down to about 1e8. A size of 4e8 gives factor 0.5, so
                        // 10000x10000 becomes 5000x5000. Both factors use the old size, since
                        // arguments are evaluated before _bmp is reassigned.
                        _bmp = parent.mostCurrent.commonCodeModule._resizebitmap(_ba, _bmp, (int) (_bmp.getWidth() * Math.sqrt(1e8 / parent.mostCurrent.commonCodeModule._getbitmapsize(_ba, _bmp))), (int) (_bmp.getHeight() * Math.sqrt(1e8 / parent.mostCurrent.commonCodeModule._getbitmapsize(_ba, _bmp))));
                        _shownotification(_ba, mostCurrent.starterModule._translations._getresourcestring("resize_to_display"), true);
                        break;
                }
            }
        }
    }

    /**
     * Writes "FriendlyName=" plus _projectfile into the .prj header and keeps every other line. It
     * returns false only when there is no .prj.
     */
    public static boolean  _setfriendlyname(anywheresoftware.b4a.BA _ba,String _projectfile) throws Exception{
boolean _go = false;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
String _str1 = "";
String[] _split = null;
String _v1 = "";
int _namewritten = 0;
_go = anywheresoftware.b4a.keywords.Common.True;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj"))) { 
_go = anywheresoftware.b4a.keywords.Common.False;
 }else {
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj").getObject()));
// The rewrite goes to a .tmp file, which replaces the .prj only after both streams are closed.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".tmp",anywheresoftware.b4a.keywords.Common.False).getObject()));
_str1 = _tr.ReadLine();
// the first line is copied unchanged into the new file
_tw.WriteLine(_str1);
_split = new String[(int) (0)];
Arrays.fill(_split,"");
_str1 = _tr.ReadLine();
while (_str1!= null) {
// the name goes in ahead of the image list unless it has already been written
if ((_str1).equals("Images:") && _namewritten==0) { 
_tw.WriteLine("FriendlyName="+_projectfile);
_namewritten = (int) (1);
 };
_split = new String[(int) (0)];
Arrays.fill(_split,"");
_split = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_str1);
// Only two-part lines can match the key; every other line, including the image list, is copied
// unchanged.
if (_split.length==2) { 
_v1 = _split[(int) (0)];
if (_v1.toLowerCase().equals("friendlyname")) { 
_tw.WriteLine("FriendlyName="+_projectfile);
_namewritten = (int) (1);
 }else {
_tw.WriteLine(_str1);
 };
 }else {
_tw.WriteLine(_str1);
 };
_str1 = _tr.ReadLine();
 }
;
_tw.Close();
_tr.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj");
mostCurrent.commonCodeModule._renamefile(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".tmp"),anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj"));
 };
return _go;
}
/**
 * Matches the "Z)" ending that _createthumbnailpanel gives flagged rows.
 */
public static boolean  _iszlabel(anywheresoftware.b4a.BA _ba,String _labelinput) throws Exception{
if (_labelinput.endsWith("Z)")) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Deletion starts only in folders carrying the delme marker, such as those marked by
 * copyProjectFolders; other folders are left alone. The resumable sub is not awaited here.
 */
public static String  _deletefolder(anywheresoftware.b4a.BA _ba,Object _caller,String _directory) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(_directory,"delme")) { 
_startdeletefolder(_ba,_caller,_directory);
 };
return "";
}
public static Common.ResumableSubWrapper  _startdeletefolder(anywheresoftware.b4a.BA _ba,Object _caller,String _directory) throws Exception{
// Starts the deletion sub and returns its wrapper so a caller can wait for it.
ResumableSub_deleteFolder rsub = new ResumableSub_deleteFolder(null,_ba,_caller,_directory);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static String  _hideview(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _ph,com.salvadorjhai.widgets.JSTouchImageView _v) throws Exception{
// Hides the viewer pair shown by ResumableSub_displayBitmap.
_v.setVisible(anywheresoftware.b4a.keywords.Common.False);
_ph.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Appends text to csb; parts written as %col:<red|green|grey>:<text>%colend: get that background colour
public static anywheresoftware.b4a.objects.CSBuilder  _appendcoloredtext(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.CSBuilder _csb,String _textin) throws Exception{
// Example: "a %col:red:b%colend: c" appends "a " plain, "b" on the red background and " c" plain.
// _posend marks where the next plain text starts, just past the closing tag.
int _pos = 0;
int _startpos = 0;
int _endpos = 0;
int _posend = 0;
_posend = (int) (0);
_pos = _textin.indexOf("%col:");
while (_pos!=-1) {
_startpos = _textin.indexOf(":",_pos+5);
_endpos = _textin.indexOf("%colend:",_pos+5);
// An opening tag with no colon or closing tag after it logs an error and stops. Everything from
// the end of the last complete part is then appended as plain text, tag included.
if (_startpos==-1 || _endpos==-1) { 
mostCurrent.commonCodeModule._logerror(_ba,"Error: string: "+_textin);
if (true) break;
 }else {
_csb.Append(BA.ObjectToCharSequence(_textin.substring(_posend,_pos)));
_posend = (int) (_endpos+8);
// A colour other than red, green or grey appends nothing for that part: the text before it goes in
// and its own text is dropped.
switch (BA.switchObjectToInt(_textin.substring((int) (_pos+5),_startpos),"red","green","grey")) {
case 0: {
_csb.BackgroundColor(mostCurrent.starterModule._colorred).Append(BA.ObjectToCharSequence(_textin.substring((int) (_startpos+1),_endpos))).Pop();
 break; }
case 1: {
_csb.BackgroundColor(mostCurrent.starterModule._colorgreen).Append(BA.ObjectToCharSequence(_textin.substring((int) (_startpos+1),_endpos))).Pop();
 break; }
case 2: {
_csb.BackgroundColor(mostCurrent.starterModule._colorgray).Append(BA.ObjectToCharSequence(_textin.substring((int) (_startpos+1),_endpos))).Pop();
 break; }
}
;
 };
// The next search starts inside the closing tag, which cannot itself match "%col:", so parts are
// handled left to right.
_pos = _textin.indexOf("%col:",_endpos+5);
 }
;
_csb.Append(BA.ObjectToCharSequence(_textin.substring(_posend,_textin.length())));
return _csb;
}
/**
 * Builds one list row. A framed view fills the panel, an image view is placed inside the frame,
 * and the name label goes below it. The poster picture is loaded into the image view last.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createthumbnailpanel(anywheresoftware.b4a.BA _ba,String _rowname,b4a.example.getpathfromcontentresultasync._dirandfilename _posterfile,String _sizetext,int _panelwidth,int _panelheight,boolean _isvideorow,boolean _iszlabel,boolean _twolines,boolean _labelbackground) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _v = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
float _textheight = 0f;
float _textwidth = 0f;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_v = new anywheresoftware.b4a.objects.ImageViewWrapper();
_rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_iv.Initialize(_ba,"");
_lbl.Initialize(_ba,"");
_v.Initialize(_ba,"");
_p.Initialize(_ba,"p");
// Children are added in the order frame view, image view, label, so the label is child 2, which
// _scrolltoitem relies on.
_p.SetLayoutAnimated((int) (500),(int) (0),(int) (0),_panelwidth,_panelheight);
_p.AddView((android.view.View)(_v.getObject()),(int) (0),(int) (0),_panelwidth,_panelheight);
_cvs.Initialize((android.view.View)(_v.getObject()));
_rect1.Initialize((int) (0),(int) (0),_panelwidth,_panelheight);
// The canvas draws on the frame view: its whole area is cleared to fully transparent, then a
// rounded frame inset 5 pixels with radius 20 is filled in half-transparent white.
_cvs.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.True,(float) (1));
_rect1.Initialize((int) (5),(int) (5),(int) (_panelwidth-10),(int) (_panelheight-10));
mostCurrent.commonCodeModule._drawroundrect(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_v.getObject())),_cvs,_rect1,(float) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (255),(int) (255),(int) (255)),"FILL",(float) (1));
// border: black when modified, green otherwise
if (_isvideorow) { 
mostCurrent.commonCodeModule._drawroundrect(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_v.getObject())),_cvs,_rect1,(float) (20),anywheresoftware.b4a.keywords.Common.Colors.Black,"STROKE",(float) (4));
 }else {
mostCurrent.commonCodeModule._drawroundrect(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_v.getObject())),_cvs,_rect1,(float) (20),anywheresoftware.b4a.keywords.Common.Colors.Green,"STROKE",(float) (4));
 };
_p.AddView((android.view.View)(_iv.getObject()),(int) (0),(int) (0),(int) (100),(int) (100));
_p.AddView((android.view.View)(_lbl.getObject()),(int) (0),(int) (0),(int) (50),(int) (20));
if (_twolines==anywheresoftware.b4a.keywords.Common.False) { 
_lbl.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// The label reads "name (size" and gets " Z)" or ")" appended below, for example "clip.mp4 (2 MB)"
// or "clip.mp4 (2 MB Z)".
_lbl.setText(BA.ObjectToCharSequence(_rowname+" ("+_sizetext));
 }else {
_lbl.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
// With _twolines the name and the bracketed text go on separate lines, so the label is multi-line.
_lbl.setText(BA.ObjectToCharSequence(_rowname+"\n("+_sizetext));
 };
if (_iszlabel) { 
_lbl.setText(BA.ObjectToCharSequence(_lbl.getText()+" Z)"));
 }else {
_lbl.setText(BA.ObjectToCharSequence(_lbl.getText()+")"));
 };
if (_labelbackground) { 
_lbl.setPadding(new int[]{(int) (5),(int) (0),(int) (5),(int) (0)});};
// The label is first made 500 dip wide so the measurement is not limited by a narrow view; it is
// then sized to the measured text.
_lbl.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500)));
_textheight = mostCurrent.commonCodeModule._measuretextheight(_ba,_lbl);
_textwidth = mostCurrent.commonCodeModule._measurelabelwidth(_ba,_lbl);
_lbl.setHeight((int) (_textheight));
if (_labelbackground) { 
_lbl.setWidth((int) (_textwidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));}
else {
_lbl.setWidth((int) (_textwidth));};
// shrink the text when the label does not fit inside the frame
if (_lbl.getWidth()>_rect1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)) || _lbl.getHeight()>_rect1.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))) { 
_lbl.setWidth((int) (_rect1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12))));
_lbl.setTextSize(mostCurrent.commonCodeModule._fittextsize(_ba,_lbl,(int) (_lbl.getTextSize()),anywheresoftware.b4a.keywords.Common.False));
 };
// Centred across the frame: the frame's left edge of 5 plus half the spare width. A 300-wide frame
// with a 200-wide label gives 55.
_lbl.setLeft((int) (5+(_rect1.getWidth()-_lbl.getWidth())/(double)2));
if (_labelbackground) { 
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (200),(int) (200),(int) (200)));};
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_iv.setLeft((int) (_rect1.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_iv.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)));
// The image view takes the frame height less the label and 10 dip, and the label sits 1 dip below
// it.
_iv.setHeight((int) (_rect1.getHeight()-_lbl.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
_iv.setWidth((int) (_rect1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_lbl.setTop((int) (_iv.getTop()+_iv.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_iv.SetLayout(_iv.getLeft(),_iv.getTop(),_iv.getWidth(),_iv.getHeight());
_lbl.SetLayout(_lbl.getLeft(),_lbl.getTop(),_lbl.getWidth(),_lbl.getHeight());
_lbl.BringToFront();
mostCurrent.commonCodeModule._loadposterimage(_ba,_iv,_posterfile,(int) (500));
return _p;
}
// True for a crop covering the whole image or with left/right outside 0..100
public static boolean  _isoutofbounds(anywheresoftware.b4a.BA _ba,b4a.example.bitmapfunctions._rectf _cropto) throws Exception{
return (_cropto.left==0 && _cropto.right==100 && _cropto.bottom==100 && _cropto.top==0) || _cropto.left<0 || _cropto.left>100 || _cropto.right<0 || _cropto.right>100;
}
public static String  _createthumbsfolder(anywheresoftware.b4a.BA _ba,String _basedirhere) throws Exception{
// The thumbs folder goes under the images folder of the given base, where drawMarkersOnThumbnail
// saves.
mostCurrent.commonCodeModule._makedir(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.Combine(_basedirhere,"images"),"thumbs"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Rewrites the project file without its crop entries
public static boolean  _removecropsetting(anywheresoftware.b4a.BA _ba,String _projectfile) throws Exception{
// Copies the .prj to a .tmp file line by line, dropping lines whose key before "=" is crop in any
// case, then replaces the .prj with it. It returns false only when there is no .prj.
boolean _go = false;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
String _str1 = "";
String[] _split = null;
_go = anywheresoftware.b4a.keywords.Common.True;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj"))) { 
_go = anywheresoftware.b4a.keywords.Common.False;
 }else {
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj").getObject()));
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".tmp",anywheresoftware.b4a.keywords.Common.False).getObject()));
_str1 = _tr.ReadLine();
// the first line is copied unchanged into the new file
_tw.WriteLine(_str1);
_str1 = _tr.ReadLine();
_split = new String[(int) (0)];
Arrays.fill(_split,"");
while (_str1!= null) {
_split = new String[(int) (0)];
Arrays.fill(_split,"");
_split = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_str1);
// A crop line must split into exactly two parts to be dropped, so "crop=1,2,3,4" is removed; other
// lines are copied as they are.
if (_split.length==2) { 
if (_split[(int) (0)].toLowerCase().equals("crop")) { 
 }else {
_tw.WriteLine(_str1);
 };
 }else {
_tw.WriteLine(_str1);
 };
_str1 = _tr.ReadLine();
 }
;
_tw.Close();
_tr.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj");
mostCurrent.commonCodeModule._renamefile(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".tmp"),anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent.starterModule._basedir,_projectfile.toLowerCase()+".prj"));
 };
return _go;
}
/**
 * Copies the file over its namesake in the open project's fixed folder. A file with no copy there
 * yet is not copied, only logged.
 */
public static String  _copytofixedfolder(anywheresoftware.b4a.BA _ba,b4a.example.getpathfromcontentresultasync._dirandfilename _filename) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent.starterModule._basedir+"/"+mostCurrent.starterModule._projectstatus.nameL+"/fixed",_filename.Filename)) { 
mostCurrent.commonCodeModule._copyfile(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(_filename.Dir,_filename.Filename),mostCurrent.starterModule._basedir+"/"+mostCurrent.starterModule._projectstatus.nameL+"/fixed/"+_filename.Filename);
 }else {
mostCurrent.commonCodeModule._logerror(_ba,"ERROR:5454");
 };
return "";
}
public static int getProgressValue(BA ba) throws Exception {
	// the last percentage handed to _updateprogressstatus
	return starter._progresspercent;
}
public static int getProgressMax(BA ba) throws Exception {
	// progress is a percentage
	return 100;
}
/**
 * Sets the stored percent. With _show it is also sent through _updateprogressstatus with the
 * current label, subject to that method's 500 ms limit.
 */
public static String setProgressValue(BA ba, int _value, boolean _show) throws Exception {
	starter._progresspercent = _value;
	if (_show) {
		_updateprogressstatus(ba, starter._progresslabel, _value);
	}
	return "";
}
public static String _getposterfilename(BA ba, String _labeltext) throws Exception {
	// A row's poster is its file with the jpg extension; picture rows already name it.
	return commoncode._replaceextension(ba, _firsttoken(ba, _labeltext), "jpg");
}
}
