/*
 * Aligns a project's images to a shared target image and then renders the aligned images into a
 * video or into a run of numbered JPEG frames. processAllImages measures every image and then, in
 * two or three passes, calls _processimage, which copies a target's marker points and hands them
 * to _updateimagemeta. That method turns each image's points into a scale, an angle and an offset,
 * grows the crop rectangle or the global box held in starter, and in pass 3 stores an
 * inverse-mapped crop on each image. compositeAllInFolder then starts the encoder, writes
 * subtitles and calls _composite for a start pause, for each neighbouring pair of images and for
 * an end pause, and _composite renders every frame from the stored transform. The resumable subs
 * share _processedcount, _totalsteps and _outputsize on this instance, plus much state in starter,
 * and compositeAllInFolder needs the output size that pass 3 of processAllImages sets.
 */
package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import b4a.example.bitmapfunctions;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example.getpathfromcontentresultasync;
import flm.b4a.bitmapplus.BitmapPlus;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import com.icefairy.utils.FastBlurUtil;
import android.graphics.Bitmap;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance keeps its own BA, the per-image scales and angles, the output size and the frame
 * counters; its resumable subs reach these through their parent field, while most project state
 * lives in static fields of starter.
 */
public class imagemanipulation extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by all instances: it is filled from this class's methods on the first innerInitialize
     * and handed to every later BA, so the method table is built once.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only when none exists yet, so a second call keeps the existing one;
     * class_globals is still raised on every call, so each call resets the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.imagemanipulation");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public Common __c = null;
/**
 * Indexed by image position. class_globals leaves both arrays empty, so a simple-edit call to
 * _updateimagemeta with index _i needs them to hold at least _i + 1 entries by then.
 */
public float[] _scales = null;
public float[] _angles = null;
public starter _starter = null;
public commoncode _commoncode = null;
    public ccz _ccz = null;
	/**
	 * Initialized in _initialize; getFirstImageSize declares a local of the same name, which hides
	 * this field inside that method.
	 */
	public bitmapfunctions._point point = null;
    /**
     * Written in pass 3 of processAllImages from the target crop. compositeAllInFolder stops with
     * result 1 while its x is 0, and replaces it with the size the encoder reports once encoding
     * starts.
     */
    public bitmapfunctions._point _outputsize = null;
    /**
     * Total number of frames expected, used as the divisor for the progress percentage in
     * _composite; compositeAllInFolder sets it, keeps it at least 1, then adds the pause frames.
     */
    public int _totalsteps = 0;
    /**
     * Running frame number shared by compositeAllInFolder and every _composite call. It names the
     * numbered JPEG files and times the subtitle entries, and it is reset to 0 by class_globals
     * and at the start of compositeAllInFolder.
     */
    public int _processedcount = 0;
    public bitmaptovideo _bitmaptovideo = null;
/**
 * Passed unchanged to starter._bitmaphelper._expandedgelinear5 for every bleed_edges frame;
 * class_globals sets it to 0.
 */
public int edgeExpansionOption = 0;
/**
 * Resets every field to its start value and creates the helper objects afresh, so state from an
 * earlier run is dropped; it runs through innerInitialize on each _initialize.
 */
public String  _class_globals() throws Exception{
_scales = new float[(int) (0)];
_angles = new float[(int) (0)];
point = new bitmapfunctions._point();
_outputsize = new bitmapfunctions._point();
_totalsteps = (int) (0);
_processedcount = (int) (0);
_bitmaptovideo = new bitmaptovideo();
edgeExpansionOption = (int) (0);
return "";
}
/**
 * Computes how image _i of _projectimages must be scaled, rotated and shifted to line up with the
 * target points _pts. The scale factor is the distance between the target's two scale points
 * divided by the same distance in this image's pixels, and the angle is the difference between the
 * two rotation lines, in degrees. For example, if the scale points lie 200 pixels apart in this
 * image and 400 apart in the target space, _scaler is 2. Simple edit only records these values;
 * otherwise _passno decides which shared rectangle grows and whether the transform and the crop
 * are stored on the image.
 */
public String  _updateimagemeta(int _i,List _projectimages,bitmapfunctions._pointf[] _pts,boolean _simpleedit,boolean _live,float _reducescale,float _gscale,int _passno,boolean _targetchange,boolean _setcrop) throws Exception{
bitmapfunctions._pointf _storedcentre = new bitmapfunctions._pointf();
bitmapfunctions._pointf _transformedrotpt = new bitmapfunctions._pointf();
// Only element 0 is read back; loadBitmap fills it with the image size divided by _reducescale.
bitmapfunctions._point[] _points = new bitmapfunctions._point[1];
{
int d0 = _points.length;
for (int i0 = 0;i0 < d0;i0++) {
_points[i0] = new bitmapfunctions._point();
}
}
// The entry is changed in place, so its new scale, theFixParas and marks are seen through every
// reference to this list.
starter._imagemeta _im = (starter._imagemeta)(_projectimages.Get(_i));
_points[0].Initialize();
// this image's size, which turns its points from percent into pixels
ccz.loadBitmap(getActivityBA(),_im.DirAndFilename,_reducescale,_points,Common.False);
// These reduced pixel dimensions are used for every percent-to-pixel conversion of this image's
// own points below; the target points are converted with starter._zeropoint instead.
bitmapfunctions._point _scaledimagesize = new bitmapfunctions._point();
_scaledimagesize.x = _points[0].x;
_scaledimagesize.y = _points[0].y;
if (starter._projectstatus.avPoints) { 
// rotation centre is the midpoint of the two reference points
_storedcentre.x = (float) ((_im.points[starter._scalefrom].x+_im.points[starter._scaleto].x)/2.0);
_storedcentre.y = (float) ((_im.points[starter._scalefrom].y+_im.points[starter._scaleto].y)/2.0);
_transformedrotpt.x = (float) ((_pts[starter._scalefrom].x+_pts[starter._scaleto].x)/2.0);
_transformedrotpt.y = (float) ((_pts[starter._scalefrom].y+_pts[starter._scaleto].y)/2.0);
 }else {
// Without averaged points, the stored centre is a reference to the image's own centre point rather
// than a copy, and the target centre comes from the same point index of _pts.
_storedcentre = _im.points[starter._centre];
_transformedrotpt.x = _pts[starter._centre].x;
_transformedrotpt.y = _pts[starter._centre].y;
 }
// Stored distance between the scale points in this image's pixels. When both points coincide it is
// 0, and the float division on the next line then yields infinity or NaN.
float _scaledist = commoncode._pointdistance(getActivityBA(),commoncode._transformpoint(getActivityBA(),_im.points[starter._scalefrom],_scaledimagesize),commoncode._transformpoint(getActivityBA(),_im.points[starter._scaleto],_scaledimagesize));
float _scaler = (float) ((double) commoncode._pointdistance(getActivityBA(),commoncode._transformpoint(getActivityBA(),_pts[starter._scalefrom],starter._zeropoint),commoncode._transformpoint(getActivityBA(),_pts[starter._scaleto],starter._zeropoint))/_scaledist);
// Angle of the rotation line in the target's space. Its difference from the same line in this
// image, times 57.2958, is the rotation in degrees that every branch below applies.
float _liveangle = commoncode._pointangle(getActivityBA(),commoncode._transformpoint(getActivityBA(),_pts[starter._rot_from],starter._zeropoint),commoncode._transformpoint(getActivityBA(),_pts[starter._rot_to],starter._zeropoint));
float _storedangle = commoncode._pointangle(getActivityBA(),commoncode._transformpoint(getActivityBA(),_im.points[starter._rot_from],_scaledimagesize),commoncode._transformpoint(getActivityBA(),_im.points[starter._rot_to],_scaledimagesize));
// Simple edit only records the scale and rotation at index _i: no corners are transformed, and
// neither the crop rectangle, the global box nor theFixParas changes.
if (_simpleedit) { 
_scales[_i] = _scaler;
// 57.2958 converts radians to degrees
_angles[_i] = (float) ((_liveangle-_storedangle)*57.2958);
 }else {
// Holds the four image corners as percentages (top-left, top-right, bottom-right, bottom-left),
// followed by the rotation centre; each one is converted to pixels before the transform.
bitmapfunctions._pointf[] _marks2 = new bitmapfunctions._pointf[5];
{
int d0 = _marks2.length;
for (int i0 = 0;i0 < d0;i0++) {
_marks2[i0] = new bitmapfunctions._pointf();
}
}
// Pass 1 rotates and scales the corners about this image's centre onto the target centre without
// the global scale. The crop rectangle it grows is therefore measured in unscaled target space,
// and processAllImages later derives the global scale from it.
if (_passno==1) { 
_marks2[0].x = 0.0F;
_marks2[0].y = 0.0F;
_marks2[1].x = 100.0F;
_marks2[1].y = 0.0F;
_marks2[2].x = 100.0F;
_marks2[2].y = 100.0F;
_marks2[3].x = 0.0F;
_marks2[3].y = 100.0F;
_marks2[4] = _storedcentre;
_marks2[0] = commoncode._transformpoint(getActivityBA(),_marks2[0],_scaledimagesize);
_marks2[1] = commoncode._transformpoint(getActivityBA(),_marks2[1],_scaledimagesize);
_marks2[2] = commoncode._transformpoint(getActivityBA(),_marks2[2],_scaledimagesize);
_marks2[3] = commoncode._transformpoint(getActivityBA(),_marks2[3],_scaledimagesize);
_marks2[4] = commoncode._transformpoint(getActivityBA(),_marks2[4],_scaledimagesize);
bitmapfunctions._pointf _rotcentre = commoncode._transformpoint(getActivityBA(),_storedcentre,_scaledimagesize);
bitmapfunctions._pointf _scalept = commoncode._makepointf(getActivityBA(),_scaler,_scaler);
commoncode._rotatepointsabout(getActivityBA(),_marks2,_rotcentre,_scalept,(float) ((_liveangle-_storedangle)*57.2958),commoncode._transformpoint(getActivityBA(),_transformedrotpt,_scaledimagesize));
// Distance between the transformed top-left and top-right corners, that is, the length of the
// image's top edge after the transform.
_im.scale = commoncode._pointdistance(getActivityBA(),_marks2[0],_marks2[1]);
// The image processed with targetchange set (the target, and in processAllImages the first image
// of each sub-project) records its transformed centre here; every following image is offset by its
// distance from that point.
if (_targetchange) { 
starter._projectstatus.targetTransformedRotPt = commoncode._makepointf(getActivityBA(),_marks2[4].x,_marks2[4].y);}
// The offset is this image's transformed centre minus the target's: (520, 300) against (500, 300)
// gives (20, 0). For the image that has just set the target, it is (0, 0).
bitmapfunctions._pointf _targetoffset = _distancebetween(_marks2[4],starter._projectstatus.targetTransformedRotPt);
ccz._shiftpoints(getActivityBA(),_marks2,_targetoffset);
// Mode 1 grows the crop rectangle; modes 2 and 3 grow the global box.
_expandcroprect(getBoundingRect(_marks2[0],_marks2[1],_marks2[2],_marks2[3],1.0F));
 }else if (_passno==2 || _passno==3) { 
bitmapfunctions._pointf[] _marks3 = new bitmapfunctions._pointf[5];
{
int d0 = _marks3.length;
for (int i0 = 0;i0 < d0;i0++) {
_marks3[i0] = new bitmapfunctions._pointf();
}
}
_marks3[0].x = 0.0F;
_marks3[0].y = 0.0F;
_marks3[1].x = 100.0F;
_marks3[1].y = 0.0F;
_marks3[2].x = 100.0F;
_marks3[2].y = 100.0F;
_marks3[3].x = 0.0F;
_marks3[3].y = 100.0F;
_marks3[4] = _storedcentre;
_marks3[0] = commoncode._transformpoint(getActivityBA(),_marks3[0],_scaledimagesize);
_marks3[1] = commoncode._transformpoint(getActivityBA(),_marks3[1],_scaledimagesize);
_marks3[2] = commoncode._transformpoint(getActivityBA(),_marks3[2],_scaledimagesize);
_marks3[3] = commoncode._transformpoint(getActivityBA(),_marks3[3],_scaledimagesize);
_marks3[4] = commoncode._transformpoint(getActivityBA(),_marks3[4],_scaledimagesize);
bitmapfunctions._pointf _zerooffset = commoncode._makepointf(getActivityBA(),0.0F,0.0F);
bitmapfunctions._pointf _rotcentre = commoncode._transformpoint(getActivityBA(),_storedcentre,_scaledimagesize);
bitmapfunctions._pointf _scalept = commoncode._makepointf(getActivityBA(),_scaler,_scaler);
ccz.rotatePoints(getActivityBA(),_marks3,_rotcentre,_scalept,(float) ((_liveangle-_storedangle)*57.2958),commoncode._transformpoint(getActivityBA(),_transformedrotpt,_scaledimagesize),_zerooffset,_gscale);
if (_targetchange) { 
starter._projectstatus.targetTransformedRotPt = commoncode._makepointf(getActivityBA(),_marks3[4].x,_marks3[4].y);}
bitmapfunctions._pointf _targetoffset = _distancebetween(_marks3[4],starter._projectstatus.targetTransformedRotPt);
ccz._shiftpoints(getActivityBA(),_marks3,_targetoffset);
// keep the transform so the frame can be rebuilt later
_im.theFixParas.rotationPoint = commoncode._transformpoint(getActivityBA(),_storedcentre,_scaledimagesize);
_im.theFixParas.scale = commoncode._makepointf(getActivityBA(),_scaler,_scaler);
_im.theFixParas.angle = (float) ((_liveangle-_storedangle)*57.2958);
_im.theFixParas.newPoint = commoncode._transformpoint(getActivityBA(),_transformedrotpt,_scaledimagesize);
_im.theFixParas.offset = _targetoffset;
_im.theFixParas.gScale = _gscale;
// Rebuilds the five marks from the percentage corners, so that the stored parameters, offset
// included, are applied once to fresh points.
_marks3[0].x = 0.0F;
_marks3[0].y = 0.0F;
_marks3[1].x = 100.0F;
_marks3[1].y = 0.0F;
_marks3[2].x = 100.0F;
_marks3[2].y = 100.0F;
_marks3[3].x = 0.0F;
_marks3[3].y = 100.0F;
_marks3[4] = _storedcentre;
_marks3[0] = commoncode._transformpoint(getActivityBA(),_marks3[0],_scaledimagesize);
_marks3[1] = commoncode._transformpoint(getActivityBA(),_marks3[1],_scaledimagesize);
_marks3[2] = commoncode._transformpoint(getActivityBA(),_marks3[2],_scaledimagesize);
_marks3[3] = commoncode._transformpoint(getActivityBA(),_marks3[3],_scaledimagesize);
_marks3[4] = commoncode._transformpoint(getActivityBA(),_marks3[4],_scaledimagesize);
ccz.rotatePoints(getActivityBA(),_marks3,_im.theFixParas.rotationPoint,_im.theFixParas.scale,_im.theFixParas.angle,_im.theFixParas.newPoint,_im.theFixParas.offset,_im.theFixParas.gScale);
// Unlike pass 1, the global box grows from the corners after the full stored transform, including
// the global scale and the offset.
_expandglobalbox(getBoundingRect(_marks3[0],_marks3[1],_marks3[2],_marks3[3],1.0F));
 }
// Pass 3 maps the project crop back into each image. _scalef scales the crop values by
// starter._qsize percent: a _qsize of 50 gives 0.5, so a crop left of 200 becomes 100.
if (_passno==3) { 
float _scalef = (float) (starter._qsize/100.0);
// initCrop runs once per project, because the flag set next makes every later image skip it.
if (Common.Not(starter._projectstatus.cropVideo)) { 
Common.CallSubNew(ba,starter.getObject(),"initCrop");
starter._projectstatus.cropVideo = Common.True;
 }
// Only entries 0 to 3 receive crop corners below; entry 4 stays a fresh point.
bitmapfunctions._pointf[] _marksc = new bitmapfunctions._pointf[5];
{
int d0 = _marksc.length;
for (int i0 = 0;i0 < d0;i0++) {
_marksc[i0] = new bitmapfunctions._pointf();
}
}
_im.theFixParas.marks = _marksc;
_im.theFixParas.marks[0] = commoncode._makepointf(getActivityBA(),starter._projectstatus.crop.left*_scalef,starter._projectstatus.crop.top*_scalef);
_im.theFixParas.marks[1] = commoncode._makepointf(getActivityBA(),starter._projectstatus.crop.right*_scalef,starter._projectstatus.crop.top*_scalef);
_im.theFixParas.marks[2] = commoncode._makepointf(getActivityBA(),starter._projectstatus.crop.right*_scalef,starter._projectstatus.crop.bottom*_scalef);
_im.theFixParas.marks[3] = commoncode._makepointf(getActivityBA(),starter._projectstatus.crop.left*_scalef,_scalef*starter._projectstatus.crop.bottom);
// Applies the inverse of this image's transform, using the same centre, scale, angle, target
// centre, stored offset and global scale, so the crop corners end up in this image's own pixel
// space.
ccz._inversetransformpoints(getActivityBA(),_im.theFixParas.marks,commoncode._transformpoint(getActivityBA(),_storedcentre,_scaledimagesize),commoncode._makepointf(getActivityBA(),_scaler,_scaler),(float) ((_liveangle-_storedangle)*57.2958),commoncode._transformpoint(getActivityBA(),_transformedrotpt,_scaledimagesize),_im.theFixParas.offset,_gscale);
// The image that sets the target also sets targetCrop from the mapped top-left and bottom-right
// corners, truncated to whole pixels; pass 3 of processAllImages sizes the output from it.
if (_targetchange) { 
starter._projectstatus.targetCrop.Initialize((int) (_im.theFixParas.marks[0].x),(int) (_im.theFixParas.marks[0].y),(int) (_im.theFixParas.marks[2].x),(int) (_im.theFixParas.marks[2].y));}
 }
 }
return "";
}
	public starter._imagemeta getImageMeta(int index) throws Exception{
		// Reads from starter._imagelist, not _imagemetas. index must be within that list's
		// size.
		return (starter._imagemeta)(starter._imagelist.Get(index));
	}
	// Bounding rectangle of four points, scaled by scaleOut
	public bitmapfunctions._rectf getBoundingRect(bitmapfunctions._pointf p0,bitmapfunctions._pointf p1,bitmapfunctions._pointf p2,bitmapfunctions._pointf p3,float scaleOut) throws Exception{
		// min and max start as copies of p0 and are then narrowed against p1, p2 and p3, one axis
		// at a time.
		bitmapfunctions._pointf min = new bitmapfunctions._pointf();
		bitmapfunctions._pointf max = new bitmapfunctions._pointf();
		bitmapfunctions._rectf output = new bitmapfunctions._rectf();
		// All four points are compared as given, in the space of the marks.
		min = commoncode._makepointf(getActivityBA(),p0.x,p0.y);
		max = commoncode._makepointf(getActivityBA(),p0.x,p0.y);
		min.x = (float) (Common.Min(min.x,p1.x));
		min.x =  (float) (Common.Min(min.x,p2.x));
		min.x =  (float) (Common.Min(min.x,p3.x));
		min.y =  (float) (Common.Min(min.y,p1.y));
		min.y =  (float) (Common.Min(min.y,p2.y));
		min.y =  (float) (Common.Min(min.y,p3.y));
		max.x =  (float) (Common.Max(max.x,p1.x));
		max.x =  (float) (Common.Max(max.x,p2.x));
		max.x =  (float) (Common.Max(max.x,p3.x));
		max.y =  (float) (Common.Max(max.y,p1.y));
		max.y =  (float) (Common.Max(max.y,p2.y));
		max.y =  (float) (Common.Max(max.y,p3.y));
		output.Initialize();
		// top takes the largest y and bottom the smallest. A box from (0,0), (10,0), (10,5) and
		// (0,5) with scaleOut 1 therefore gives left 0, top 5, right 10, bottom 0, and the expand
		// methods grow top upward and bottom downward to match.
		output.left = min.x * scaleOut;output.top = max.y * scaleOut;output.right = max.x * scaleOut;output.bottom = min.y * scaleOut;
		return output;
	}
	//format the date user might only want the Year so date can be hidden until desired
	public String  formatDate(long date) throws Exception{
		// With subtitlesOnlyYear set, only the year number is returned. Otherwise DateTime.Date
		// applies the current date format, which compositeAllInFolder and _composite set to d MMMM
		// y before they write any subtitle.
		if (starter._projectstatus.subtitlesOnlyYear){
			return BA.NumberToString(DateTime.GetYear(date));
		}
		else {
			return DateTime.Date(date);
		}
	}
    
    /**
     * Returns the pixel size of the first image's copy in the project's fixed folder, or null when
     * the list is empty, when the source file is missing or when the size cannot be read.
     */
    public bitmapfunctions._point getFirstImageSize() throws Exception{
    	Map m;
    	BitmapPlus bp = new BitmapPlus();
    	starter._imagemeta imageMeta;
    	bitmapfunctions._point point;
    	if (starter._imagemetas.getSize() >0){
    		imageMeta = (starter._imagemeta)(starter._imagemetas.Get(0));
    		// The existence check is made on the image's source path, while the dimensions are
    		// read from the file of the same name under basedir/project/fixed.
    		if (File.Exists(imageMeta.DirAndFilename.Dir, imageMeta.DirAndFilename.Filename)){
	    		try{
	    			m = bp.GetImageDimensions(starter._basedir + "/" + starter._projectstatus.nameL + "/" + "fixed" + "/" + imageMeta.DirAndFilename.Filename);
	        		point = new  bitmapfunctions._point();
	            	point.Initialize();
	            	point.x = (int)(BA.ObjectToNumber(m.Get("Width")));
	            	point.y = (int)(BA.ObjectToNumber(m.Get("Height")));
	    		}
	    		catch (Exception er){
	    			// Recording the exception lets LastException report it in the message on the
	    			// next line.
	    			ba.setLastException(er);
	    			commoncode._showerror(getActivityBA(),"Error 52161: "+starter._basedir + "/" + starter._projectstatus.nameL + "/" + "fixed" + "/" + imageMeta.DirAndFilename.Filename+":"+ BA.ObjectToString(Common.LastException(getActivityBA())));
	    			point = (bitmapfunctions._point)(Common.Null);
	    		}
    		}
    		else{
    			commoncode._showerror(getActivityBA(),"Error: 2921");
    			point = (bitmapfunctions._point)(Common.Null);
    		}
    	}
    	else {
    		point = (bitmapfunctions._point)(Common.Null);
    	}
		return point;
    }
public String  _initialize(BA ba) throws Exception{
// innerInitialize must run first so that this.ba is set before it is handed to _bitmaptovideo.
innerInitialize(ba);
// starter._zeropoint is a shared static that _updateimagemeta reads as the size for target points
// and that _composite passes as the target resolution; it is initialized here before either runs.
starter._zeropoint.Initialize();
point.Initialize();
_bitmaptovideo._initialize(this.ba);
return "";
}
/**
 * Only d.Filename is used; the folder is always basedir/project/fixed, so d.Dir has no effect.
 */
public CanvasWrapper.BitmapWrapper  getFixedBitmap(getpathfromcontentresultasync._dirandfilename d) throws  Exception{
CanvasWrapper.BitmapWrapper bmp = new CanvasWrapper.BitmapWrapper();
bmp.Initialize(starter._basedir+"/"+starter._projectstatus.nameL+"/fixed",d.Filename);
return bmp;
}
/**
 * Runs the state machine synchronously up to its first Sleep or Wait For, then returns a wrapper
 * the caller can wait on for the complete event. Its value is true on success and false on an
 * error or a cancel.
 */
public  Common.ResumableSubWrapper  processAllImages(boolean justsinglecomp,boolean justaligningimages) throws Exception{
ResumableSub_processAllImages rsub = new ResumableSub_processAllImages(this,justsinglecomp,justaligningimages);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
    // Finds the component's entry (always 0 in simple mode), fills its target points and aligns it.
    public boolean  _processimage(int _n,int _subprojectno,boolean _simpleedit,boolean _live,float _reducescale,float _gscale,int _passno,boolean _targetchange,boolean _setcrop,List _comps_n) throws Exception{
bitmapfunctions._pointf[] _targetpoints = null;
int _entryindex = 0;
// One target point per marker; _filltargetpoints copies as many points as both this array and the
// target entry hold.
_targetpoints = new bitmapfunctions._pointf[_starter._pointcount];
{
int d0 = _targetpoints.length;
for (int i0 = 0;i0 < d0;i0++) {
_targetpoints[i0] = new bitmapfunctions._pointf();
}
}
;
// In simple mode the first list entry is the target. Otherwise the entry whose file matches
// starter._targetimages[_subprojectno] is looked up, and -1 means it is not in _comps_n.
if (_starter._simplemode) { 
_entryindex = (int)(0);
 }else {
_entryindex = _ccz.indexOfFileInList(getActivityBA(),_starter._targetimages[_subprojectno],_comps_n);
 };
if (_entryindex!=-1) { 
_filltargetpoints(_entryindex,_targetpoints,_comps_n);
// Image _n is aligned to the target points copied from entry _entryindex of the same list.
_updateimagemeta(_n,_comps_n,_targetpoints,_simpleedit,_live,_reducescale,_gscale,_passno,_targetchange,_setcrop);
return __c.True;
 }else {
// Returning false makes processAllImages end with false.
_commoncode._showerror(getActivityBA(),"ERROR:2155");
return __c.False;
 }
}
/**
 * Component-wise pt1 minus pt2: (7, 3) minus (2, 5) gives (5, -2). Neither argument is assigned
 * to.
 */
public bitmapfunctions._pointf  _distancebetween(bitmapfunctions._pointf _pt1,bitmapfunctions._pointf _pt2) throws Exception{
return _commoncode._makepointf(getActivityBA(),_pt1.x-_pt2.x,_pt1.y-_pt2.y);
}
// Grows the global component box to take in aBox; a missing or uninitialized box resets it to an empty extent.
public String  _expandglobalbox(bitmapfunctions._rectf _abox) throws Exception{
// Each side only moves outward: left and bottom take smaller values, right and top take larger
// ones, which matches getBoundingRect, where top is the larger y.
if (_abox != null && _abox.IsInitialized) { 
if (_starter._projectstatus.compGlobalBox.left>_abox.left) { 
_starter._projectstatus.compGlobalBox.left = _abox.left;
 };
if (_starter._projectstatus.compGlobalBox.bottom>_abox.bottom) { 
_starter._projectstatus.compGlobalBox.bottom = _abox.bottom;
 };
if (_starter._projectstatus.compGlobalBox.right<_abox.right) { 
_starter._projectstatus.compGlobalBox.right = _abox.right;
 };
if (_starter._projectstatus.compGlobalBox.top<_abox.top) { 
_starter._projectstatus.compGlobalBox.top = _abox.top;
 };
 }else {
// Resets to an inverted extent. With left at 12000 and right at -12000, the first real box
// replaces every side; for example, a first box with left 10 and right 900 sets both directly, and
// later boxes only widen the result.
_starter._projectstatus.compGlobalBox.Initialize();
_starter._projectstatus.compGlobalBox.left = (float) (12000.0);
_starter._projectstatus.compGlobalBox.top = (float) (-12000.0);
_starter._projectstatus.compGlobalBox.right = (float) (-12000.0);
_starter._projectstatus.compGlobalBox.bottom = (float) (12000.0);
 };
return "";
}
// Grows the crop rectangle to take in aBox; a missing or uninitialized box resets it to an empty extent.
public String  _expandcroprect(bitmapfunctions._rectf _abox) throws Exception{
// Same outward-only rule as _expandglobalbox, applied to starter._croprect; processAllImages
// resets it with null before pass 1.
if (_abox != null && _abox.IsInitialized) { 
if (_starter._croprect.left>_abox.left) { 
_starter._croprect.left = _abox.left;
 };
if (_starter._croprect.bottom>_abox.bottom) { 
_starter._croprect.bottom = _abox.bottom;
 };
if (_starter._croprect.right<_abox.right) { 
_starter._croprect.right = _abox.right;
 };
if (_starter._croprect.top<_abox.top) { 
_starter._croprect.top = _abox.top;
 };
 }else {
// Same inverted reset as the global box, but Initialize is not called on the rectangle first.
_starter._croprect.left = (float) (12000.0);
_starter._croprect.top = (float) (-12000.0);
_starter._croprect.right = (float) (-12000.0);
_starter._croprect.bottom = (float) (12000.0);
 };
return "";
}
// Copies the marker points of entry _n of _list into _targetpoints.
public String  _filltargetpoints(int _n,bitmapfunctions._pointf[] _targetpoints,List _list) throws Exception{
starter._imagemeta _im = (starter._imagemeta)(_list.Get(_n));
// Stops at the shorter of the two arrays, so target slots beyond the image's point count keep
// their old values.
for (int _p = 0; _p < _targetpoints.length && _p < _im.points.length; _p++) {
_targetpoints[_p].x = _im.points[_p].x;
_targetpoints[_p].y = _im.points[_p].y;
}
return "";
}
/**
 * Starts the video build over all images. The wrapper's complete value is 0 on success or cancel,
 * 1 when no output size was set, 2 when no encoder was found, or the non-zero code of the first
 * _composite call that fails.
 */
public  Common.ResumableSubWrapper  _compositeallinfolder(String _foldertoprocess,int _nosteps) throws Exception{
ResumableSub_compositeAllInFolder rsub = new ResumableSub_compositeAllInFolder(this,_foldertoprocess,_nosteps);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts rendering one transition or pause; the arguments are copied into the resumable sub's
 * fields, and its first steps run before this method returns.
 */
public  Common.ResumableSubWrapper  _composite(starter._imagemeta _imageno1,starter._imagemeta _imageno2,String _outputfolder,String _outfilename,int _nosteps,boolean _writefirstimage,boolean _writelastimage,float[] _filter) throws Exception{
ResumableSub_composite rsub = new ResumableSub_composite(this,_imageno1,_imageno2,_outputfolder,_outfilename,_nosteps,_writefirstimage,_writelastimage,_filter);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Finds the largest image of the project, then aligns and renders all images in
// two or three passes, building the composite after the second pass.
public static class ResumableSub_processAllImages extends BA.ResumableSub {
public ResumableSub_processAllImages(imagemanipulation parent,boolean justsinglecomp,boolean justaligningimages) {
this.parent = parent;
this._justsinglecomp = justsinglecomp;
this._justaligningimages = justaligningimages;
}
/**
 * Limits and steps of the three for loops: 10 runs over the images to find the largest one, 51
 * over the passes, and 76 over the images to render them.
 */
int limit10;
int limit51;
int limit76;
int step10;
int step51;
int step76;
int _pass = 0;
int _i = 0;
starter._imagemeta _animagemeta = null;
bitmapfunctions._point _sizecur = null;
float _dist = 0f;
BitmapPlus _abitmapplus = null;
Map _dimensions = null;
int _maxdimension = 0;
int _w = 0;
int _h = 0;
int _maximagepos = 0;
int _lastimageno = 0;
float _globalscale = 0f;
int _nopasses = 0;
bitmapfunctions._pointf[] _targetmarks = null;
int _p = 0;
int _ptarget = 0;
boolean _subtarget = false;
int _previmageprojno = 0;
starter._imagemeta _previmage = null;
getpathfromcontentresultasync._dirandfilename _adirfn = null;
boolean _res = false;
bitmapfunctions._pointf _cropsize = null;
float _f = 0f;
imagemanipulation parent;
boolean _justsinglecomp;
boolean _justaligningimages;

/**
 * Each case sets the next state and continues. A Sleep or Wait For sets a resume state and leaves,
 * and the framework later calls resume again, with any result, at that state.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
break;

case 0:
state = 1;
_pass = 1;
_i = 0;
_animagemeta = new starter._imagemeta();
_sizecur = new bitmapfunctions._point();
_dist = 0f;
_sizecur.Initialize();
// Setting -1 lets the first measured image become the largest; both rectangles are reset to their
// inverted extents before pass 1 grows them.
starter._projectstatus.largestImageSize = -1f;
parent._expandcroprect((bitmapfunctions._rectf) Common.Null);
parent._expandglobalbox((bitmapfunctions._rectf) Common.Null);
_abitmapplus = new BitmapPlus();
_dimensions = new Map();
_maxdimension = 0;
_w = 0;
_h = 0;
_maximagepos = -1;
_lastimageno = 0;
continue;

case 1:
//for each image: find the largest one
state = 17;
step10 = 1;
// With an empty list the limit is -1, so the loop never runs, _maximagepos stays -1, and case 20
// ends the sub with false.
limit10 = starter._imagemetas.getSize() - 1;
_i = 0;
state = 94;
continue;

case 3:
state = 4;
_animagemeta = (starter._imagemeta) starter._imagemetas.Get(_i);
continue;

case 4:
//try
state = 9;
// Any exception thrown while reading the dimensions in case 6 jumps to case 8 through catchState.
catchState = 8;
state = 6;
continue;

case 6:
state = 9;
catchState = 8;
_dimensions = _abitmapplus.GetImageDimensions(File.Combine(_animagemeta.DirAndFilename.Dir,_animagemeta.DirAndFilename.Filename));
_w = (int) BA.ObjectToNumber(_dimensions.Get("Width"));
_h = (int) BA.ObjectToNumber(_dimensions.Get("Height"));
continue;

case 8:
//catch
state = 9;
catchState = 0;
// A single unreadable image ends the whole process with false.
commoncode._logerror(parent.getActivityBA(),"Error 52161: "+File.Combine(_animagemeta.DirAndFilename.Dir,_animagemeta.DirAndFilename.Filename)+":"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
Common.ReturnFromResumableSub(this, false);
break;

case 9:
state = 12;
catchState = 0;
if (_maxdimension<Common.Max(_w,_h)) {
state = 11;
}
continue;

case 11:
state = 12;
_maxdimension = (int) Common.Max(_w,_h);
continue;

case 12:
state = 13;
_sizecur.x = _w;
_sizecur.y = _h;
// Size is measured as the distance between the first and second reference points at this image's
// full resolution. The largest image is therefore the one where these points lie farthest apart,
// not the one with the most pixels.
_dist = commoncode._pointdistance(parent.getActivityBA(),commoncode._scalepoint(parent.getActivityBA(),_animagemeta.points[starter._firstpoint],_sizecur),commoncode._scalepoint(parent.getActivityBA(),_animagemeta.points[starter._secondpoint],_sizecur));
continue;

case 13:
state = 16;
if (_dist>starter._projectstatus.largestImageSize) {
state = 15;
}
continue;

case 15:
{
state = 16;
starter._projectstatus.largestImageSize = _dist;
starter._projectstatus.largestImage.Dir = _animagemeta.DirAndFilename.Dir;
starter._projectstatus.largestImage.Filename = _animagemeta.DirAndFilename.Filename;
//copy, as sizeCur is reused for the next images
bitmapfunctions._point largestRes = new bitmapfunctions._point();
largestRes.Initialize();
largestRes.x = _sizecur.x;
largestRes.y = _sizecur.y;
starter._projectstatus.largestImageRes = largestRes;
_maximagepos = _i;
continue;
}

case 16:
state = 95;
// Set on every iteration, so after the loop it holds the index of the last image; the render loop
// passes live as true for that image.
_lastimageno = _i;
continue;

case 17:
state = 18;
// The reduce scale is fixed at 1 here, so the divisions leave the resolution unchanged; 4000 stays
// 4000.
starter._projectstatus.reqReduceScale = 1f;
starter._projectstatus.largestImageRes.x = (int) (starter._projectstatus.largestImageRes.x/(double)starter._projectstatus.reqReduceScale);
starter._projectstatus.largestImageRes.y = (int) (starter._projectstatus.largestImageRes.y/(double)starter._projectstatus.reqReduceScale);
continue;

case 18:
state = 21;
if (_maximagepos==-1) {
state = 20;
}
continue;

case 20:
state = 21;
commoncode._logerror(parent.getActivityBA(),"Error:2496");
Common.ReturnFromResumableSub(this, false);
break;

case 21:
state = 22;
_animagemeta = (starter._imagemeta) starter._imagemetas.Get(_maximagepos);
// Recomputed from the largest image's stored resolution after the reduce scale has been applied to
// it.
starter._projectstatus.largestImageSize = commoncode._pointdistance(parent.getActivityBA(),commoncode._scalepoint(parent.getActivityBA(),_animagemeta.points[starter._firstpoint],starter._projectstatus.largestImageRes),commoncode._scalepoint(parent.getActivityBA(),_animagemeta.points[starter._secondpoint],starter._projectstatus.largestImageRes));
_globalscale = 1f;
_nopasses = 0;
continue;

case 22:
state = 27;
// A single composite needs two passes; a full run adds a third pass, which maps the crop back into
// every image and sets the output size.
if (_justsinglecomp) {
state = 24;
continue;
}
state = 26;
continue;

case 24:
state = 27;
_nopasses = 2;
continue;

case 26:
state = 27;
_nopasses = 3;
continue;

case 27:
//for each pass
state = 93;
step51 = 1;
limit51 = _nopasses;
_pass = 1;
state = 96;
continue;

case 29:
state = 30;
// The progress text gives the pass number out of the total, for example pass 2 of 3; the 100 ms
// sleep lets the screen show it before the work starts.
ccz._updateprogressstatus(parent.getActivityBA(),starter._translations._getresourcestring("aligning_images")+BA.NumberToString(_pass)+starter._translations._getresourcestring("aligning_images_of")+BA.NumberToString(_nopasses),-1);
Common.Sleep(parent.getActivityBA(),this,100);
state = 98;
break;

case 30:
state = 44;
if (_pass>1) {
state = 32;
}
continue;

case 32:
state = 33;
// The global scale is _canvassize divided by the larger extent of the crop rectangle, e.g. 1000 over
// a 500-wide rectangle gives 2.
_globalscale = (float) (starter._canvassize/Common.Max(starter._croprect.right-starter._croprect.left,starter._croprect.top-starter._croprect.bottom));
// Fresh target marks for this pass, filled from the target entry below; a missing target ends the
// sub with false.
_targetmarks = new bitmapfunctions._pointf[starter._pointcount];
for (int i = 0; i < _targetmarks.length; i++) {
_targetmarks[i] = new bitmapfunctions._pointf();
}
_p = 0;
continue;

case 33:
state = 38;
if (starter._simplemode) {
state = 35;
continue;
}
state = 37;
continue;

case 35:
state = 38;
_p = 0;
continue;

case 37:
state = 38;
_p = ccz.indexOfFileInList(parent.getActivityBA(),starter._targetimages[0],starter._imagemetas);
continue;

case 38:
state = 43;
if (_p!=-1) {
state = 40;
continue;
}
state = 42;
continue;

case 40:
state = 43;
parent._filltargetpoints(_p,_targetmarks,starter._imagemetas);
continue;

case 42:
state = 43;
commoncode._logerror(parent.getActivityBA(),"ERROR:2729");
Common.ReturnFromResumableSub(this, false);
break;

case 43:
state = 44;
continue;

case 44:
state = 49;
if (starter._simplemode) {
state = 46;
continue;
}
state = 48;
continue;

case 46:
state = 49;
_ptarget = 0;
continue;

case 48:
state = 49;
// _ptarget is the list index of the target image used for this pass; in simple mode it is 0.
_ptarget = ccz.indexOfFileInList(parent.getActivityBA(),starter._targetimages[0],starter._imagemetas);
continue;

case 49:
state = 50;
// The target goes first with targetchange set to true, so targetTransformedRotPt, and in pass 3
// targetCrop, are set before any other image is measured against them.
parent._processimage(_ptarget,0,false,false,starter._projectstatus.reqReduceScale,_globalscale,_pass,true,_nopasses==2,starter._imagemetas);
_subtarget = false;
_previmageprojno = 0;
continue;

case 50:
//for each image: render it against the target
state = 74;
step76 = 1;
limit76 = starter._imagemetas.getSize() - 1;
_i = 0;
state = 99;
continue;

case 52:
state = 53;
continue;

case 53:
state = 73;
// The target was already handled above, so it is skipped here.
if (_i!=_ptarget) {
state = 55;
}
continue;

case 55:
state = 56;
continue;

case 56:
state = 72;
// A cancel ends the sub with false at the next image.
if (Common.Not(starter._cancelled)) {
state = 58;
continue;
}
state = 71;
continue;

case 58:
state = 59;
_animagemeta = (starter._imagemeta) starter._imagemetas.Get(_i);
// True when this image's projectNo differs from the previous one seen. Because _previmageprojno
// starts at 0, an image with projectNo 0 never starts a sub-project.
_subtarget = _previmageprojno!=_animagemeta.projectNo;
continue;

case 59:
state = 66;
if (_subtarget) {
state = 61;
}
continue;

case 61:
state = 62;
_previmageprojno = _animagemeta.projectNo;
_previmage = (starter._imagemeta) starter._imagemetas.Get(_i-1);
continue;

case 62:
state = 65;
// Neighbouring sub-projects are expected to share a boundary image. Equal file size is the test,
// and a mismatch only shows a warning.
if (File.Size(_previmage.DirAndFilename.Dir,_previmage.DirAndFilename.Filename)!=File.Size(_animagemeta.DirAndFilename.Dir,_animagemeta.DirAndFilename.Filename)) {
state = 64;
}
continue;

case 64:
state = 65;
ccz._shownotification(parent.getActivityBA(),"Warning: last image of sub-project "+BA.NumberToString(_previmage.projectNo)+" is not the same as the first image of sub-project "+BA.NumberToString(_animagemeta.projectNo),true);
continue;

case 65:
state = 66;
continue;

case 66:
state = 69;
// The first image of a sub-project is processed with targetchange set to true, so it becomes the
// new reference point for the images after it; a false result ends the sub with false.
if (!parent._processimage(_i,_animagemeta.projectNo,false,_i==_lastimageno,starter._projectstatus.reqReduceScale,_globalscale,_pass,_subtarget,_nopasses==2,starter._imagemetas)) {
state = 68;
}
continue;

case 68:
state = 69;
Common.ReturnFromResumableSub(this, false);
break;

case 69:
state = 72;
continue;

case 71:
state = 72;
Common.ReturnFromResumableSub(this, false);
break;

case 72:
state = 73;
continue;

case 73:
state = 100;
// Percentage of the list done: _i of 5 in an 11-image list gives 5 * 100 / 10 = 50.
_p = (int) ((double) (_i*100)/(starter._imagemetas.getSize()-1));
ccz._updateprogressstatus(parent.getActivityBA(),starter._translations._getresourcestring("aligning_images")+BA.NumberToString(_pass)+starter._translations._getresourcestring("aligning_images_of")+BA.NumberToString(_nopasses)+"...",_p);
// Sleep 0 yields to the message queue, so the progress and the cancel state can update between
// images.
Common.Sleep(parent.getActivityBA(),this,0);
state = 101;
break;

case 74:
state = 89;
// Runs only after pass 2 of a two-pass run. starter's compositeToSingle builds the single
// composite unless composite.jpg already exists, and a false result ends the sub with false.
if (_pass==2 && _nopasses<3) {
state = 76;
}
continue;

case 76:
state = 77;
continue;

case 77:
state = 88;
if (Common.Not(starter._cancelled)) {
state = 79;
}
continue;

case 79:
state = 80;
_adirfn = new getpathfromcontentresultasync._dirandfilename();
_adirfn.Dir = starter._basedir+"/"+starter._projectstatus.nameL;
_adirfn.Filename = "composite.jpg";
continue;

case 80:
state = 87;
if (!File.Exists(starter._basedir+"/"+starter._projectstatus.nameL,"composite.jpg")) {
state = 82;
}
continue;

case 82:
state = 83;
Common.WaitFor("complete", ba, this, Common.CallSubNew3(ba, starter.getObject(), "compositeToSingle", _adirfn, _justaligningimages));
state = 102;
break;

case 83:
state = 86;
if (!_res) {
state = 85;
}
continue;

case 85:
state = 86;
Common.ReturnFromResumableSub(this, false);
break;

case 86:
state = 87;
continue;

case 87:
state = 88;
continue;

case 88:
state = 89;
// Stage 2 is set after pass 2 of a two-pass run even when a cancel skipped the composite.
starter._processstage = 2;
continue;

case 89:
state = 92;
if (_pass==3) {
state = 91;
}
continue;

case 91:
state = 92;
_cropsize = new bitmapfunctions._pointf();
_f = 0f;
_cropsize.Initialize();
_cropsize.x = starter._projectstatus.targetCrop.getRight()-starter._projectstatus.targetCrop.getLeft();
_cropsize.y = starter._projectstatus.targetCrop.getBottom()-starter._projectstatus.targetCrop.getTop();
// Scales the target crop so that its longer side equals maxOutputDimension. An 800 by 600 crop
// with a maximum of 1920 gives f = 2.4 and a size of 1920 by 1440, before _todp converts it.
_f = (float) (starter._projectstatus.maxOutputDimension/Common.Max(_cropsize.x,_cropsize.y));
parent._outputsize.x = (int) (_cropsize.x*_f);
parent._outputsize.y = (int) (_cropsize.y*_f);
parent._outputsize.x = commoncode._todp(parent.getActivityBA(),parent._outputsize.x);
parent._outputsize.y = commoncode._todp(parent.getActivityBA(),parent._outputsize.y);
starter._processstage = 3;
continue;

case 92:
state = 97;
ccz._updateprogressstatus(parent.getActivityBA(),starter._translations._getresourcestring("aligning_images")+BA.NumberToString(_pass)+starter._translations._getresourcestring("aligning_images_of")+BA.NumberToString(_nopasses),-1);
Common.Sleep(parent.getActivityBA(),this,100);
state = 103;
break;

case 93:
state = -1;
// Reached after the last pass; returns true.
Common.ReturnFromResumableSub(this, true);
break;

case 94:
state = 17;
// Loop test written for either sign of the step; with step 1 the loop runs while _i <= limit10.
if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
state = 3;
}
continue;

case 95:
state = 94;
_i = _i + 0 + step10;
continue;

case 96:
state = 93;
if (step51 > 0 && _pass <= limit51 || step51 < 0 && _pass >= limit51) {
state = 29;
}
continue;

case 97:
state = 96;
_pass = _pass + 0 + step51;
continue;

case 98:
state = 30;
continue;

case 99:
state = 74;
if (step76 > 0 && _i <= limit76 || step76 < 0 && _i >= limit76) {
state = 52;
}
continue;

case 100:
state = 99;
_i = _i + 0 + step76;
continue;

case 101:
state = 100;
continue;

case 102:
state = 83;
// Boolean result of the complete event raised by compositeToSingle.
_res = (Boolean) result[0];
continue;

case 103:
state = 97;
continue;

default:
continue;
                }
                return;
            }
        } catch (Exception e) {
            // Outside a Try block the exception propagates. Inside one, the sub continues at the
            // catch state, with the exception recorded for LastException.
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            ba.setLastException(e);
        }
    }
}
}
    /**
     * Builds the whole video: a start pause on the first image, one transition per neighbouring
     * pair and an end pause on the last image, each rendered by _composite. When starter._failed
     * is set, the encoder and the blank frames are skipped and the frames go to numbered JPEG
     * files instead. The result is an int code, 0 when finished or cancelled.
     */
    public static class ResumableSub_compositeAllInFolder extends BA.ResumableSub {
        public ResumableSub_compositeAllInFolder(imagemanipulation parent,
                String _foldertoprocess, int _nosteps) {
            this.parent = parent;
            this._foldertoprocess = _foldertoprocess;
            this._nosteps = _nosteps;
        }
        int limit16;
        int limit48;
        int limit82;
        int step16;
        int step48;
        int step82;
        /**
         * Weight for each transition step: null for linear and a cosine ramp for sigmoid. Any
         * other filter name keeps the array of zeros, which makes every intermediate step blend
         * with weight 1.
         */
        float[] _filter = null;
        long _memleft = 0L;
        long _subticks2 = 0L;
        int _i = 0;
        starter._imagemeta _animagemeta1 = null;
        starter._imagemeta _animagemeta2 = null;
        Reflection _r = null;
        bitmapfunctions._point _pt = null;
        CanvasWrapper.BitmapWrapper _im = null;
        long _subticks = 0L;
        boolean _zoomsdone = false;
        int _result = 0;
        int _subproj = 0;
        imagemanipulation parent;
        String _foldertoprocess;
        int _nosteps;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                // There is no try block here, so any exception propagates to the caller instead of
                // being turned into a result code.
                switch (this.state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        _filter = new float[_nosteps];
                        _memleft = 0L;
                        _subticks2 = 0L;
                        break;

                    case 1:
                        this.state = 6;
                        // At this point only the progress text differs between the JPEG path and
                        // the video path.
                        if (starter._failed) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        commoncode._logmessage(parent.getActivityBA(),
                                "Start ffmpeg encoding at: " + DateTime.Time(DateTime.getNow()));
                        ccz._updateprogressstatus(parent.getActivityBA(), "Generating intermediates...", 0);
                        break;

                    case 5:
                        this.state = 6;
                        ccz._updateprogressstatus(parent.getActivityBA(),
                                starter._translations._getresourcestring("creating_video"), 0);
                        break;

                    case 6:
                        this.state = 7;
                        starter._progressvalue = -1.0F;
                        break;

                    case 7:
                        this.state = 16;
                        switch (BA.switchObjectToInt(starter._projectstatus.filter, "linear", "sigmoid")) {
                            case 0:
                                this.state = 9;
                                break;
                            case 1:
                                this.state = 11;
                                break;
                        }
                        break;

                    case 9:
                        this.state = 16;
                        _filter = (float[]) Common.Null;
                        break;

                    case 11:
                        this.state = 12;
                        _i = 0;
                        break;

                    case 12:
                        this.state = 15;
                        step16 = 1;
                        limit16 = _nosteps - 1;
                        _i = 0;
                        this.state = 140;
                        break;

                    case 14:
                        // With _nosteps of 5, step 0 gives 1, step 2 gives (cos 90 degrees + 1) /
                        // 2 = 0.5, and step 4 gives 0. i * 180 / (_nosteps - 1) is in degrees, and
                        // dividing by 57.2958 turns it into radians.
                        this.state = 141;
                        // cosine ramp from 1 down to 0 across the steps
                        _filter[_i] = (float) ((Common.Cos((double) (_i * 180) / (_nosteps - 1) / 57.2958) + 1.0) / 2.0);
                        break;

                    case 15:
                        this.state = 16;
                        // Forces the last weight to exactly 0 so that rounding in the cosine
                        // cannot leave a trace of the first image.
                        _filter[_nosteps - 1] = 0.0F;
                        break;

                    case 16:
                        this.state = 17;
                        _animagemeta1 = new starter._imagemeta();
                        _animagemeta2 = new starter._imagemeta();
                        parent._processedcount = 0;
                        // used to check the memory available
                        _r = new Reflection();
                        _r.Target = _r.RunStaticMethod("java.lang.Runtime", "getRuntime", (Object[]) Common.Null,
                                (String[]) Common.Null);
                        // Frames across all transitions: 11 images with 30 steps give 10 * 30 =
                        // 300. A one-image list gives 0, which the next check raises to 1.
                        parent._totalsteps = (starter._imagemetas.getSize() - 1) * _nosteps;
                        break;

                    case 17:
                        this.state = 20;
                        if (parent._totalsteps < 1) {
                            this.state = 19;
                        }
                        break;

                    case 19:
                        this.state = 20;
                        parent._totalsteps = 1;
                        commoncode._logmessage(parent.getActivityBA(), "error: 2966");
                        break;

                    case 20:
                        this.state = 21;
                        _i = 0;
                        break;

                    case 21:
                        this.state = 39;
                        if (!starter._failed) {
                            this.state = 23;
                        }
                        break;

                    case 23:
                        this.state = 24;
                        break;

                    case 24:
                        this.state = 27;
                        // An x of 0 means no output size was set, for example when pass 3 of
                        // processAllImages has not run; the sub then ends with 1.
                        if (parent._outputsize.x == 0) {
                            this.state = 26;
                        }
                        break;

                    case 26:
                        this.state = 27;
                        commoncode._logmessage(parent.getActivityBA(), "Error:9382");
                        Common.ReturnFromResumableSub(this, 1);
                        return;

                    case 27:
                        this.state = 30;
                        // bps is multiplied by 1,000,000, so 8 becomes 8000000. A false result
                        // means no codec was found, and the sub ends with 2.
                        if (!parent._bitmaptovideo._startencoding(starter._outputfolder + "/" + starter._projectstatus.nameL,
                                parent._outputsize, starter._usestdres, true, starter._projectstatus.FPS,
                                starter._projectstatus.bps * 1000000, 2)) {
                            this.state = 29;
                        }
                        break;

                    case 29:
                        this.state = 30;
                        commoncode._logmessage(parent.getActivityBA(), "Error: Couldn't find encoder codec");
                        Common.ReturnFromResumableSub(this, 2);
                        return;

                    case 30:
                        this.state = 31;
                        // The encoder's size is shown as a suffix such as (1920x1080), and
                        // _outputsize then takes the size the encoder reports.
                        _pt = parent._bitmaptovideo._getencodesize();
                        starter._sizesuffix = " (" + BA.NumberToString(_pt.x) + "x" + BA.NumberToString(_pt.y) + ")";
                        commoncode._logmessage(parent.getActivityBA(),
                                "Creating video: " + starter._outputfolder + "/" + starter._projectstatus.nameL
                                        + starter._videoext + " at:" + DateTime.Time(DateTime.getNow()));
                        parent._outputsize = parent._bitmaptovideo._getvideosize();
                        break;

                    case 31:
                        this.state = 38;
                        if (starter._projectstatus.blankAtStart != 0) {
                            this.state = 33;
                        }
                        break;

                    case 33:
                        this.state = 34;
                        // One black frame at the encoder size is written blankAtStart times; these
                        // frames do not advance _processedcount.
                        _im = commoncode._createfilledbitmap(parent.getActivityBA(), parent._bitmaptovideo._getencodesize().x,
                                parent._bitmaptovideo._getencodesize().y, Colors.Black);
                        break;

                    case 34:
                        this.state = 37;
                        step48 = 1;
                        limit48 = starter._projectstatus.blankAtStart - 1;
                        _i = 0;
                        this.state = 142;
                        break;

                    case 36:
                        this.state = 143;
                        parent._bitmaptovideo._writeframe(_im);
                        break;

                    case 37:
                        this.state = 38;
                        break;

                    case 38:
                        this.state = 39;
                        break;

                    case 39:
                        this.state = 42;
                        // The .srt file is deleted and recreated on every run, on both the video
                        // path and the JPEG path.
                        if (File.Exists(starter._outputfolder, starter._projectstatus.nameL + ".srt")) {
                            this.state = 41;
                        }
                        break;

                    case 41:
                        this.state = 42;
                        File.Delete(starter._outputfolder, starter._projectstatus.nameL + ".srt");
                        break;

                    case 42:
                        this.state = 43;
                        _subticks = 0L;
                        commoncode._createfile(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt");
                        DateTime.setDateFormat("d MMMM y");
                        // Adds the pause frames: pauseAtStart 2 and pauseAtEnd 3 at 30 FPS add 60
                        // + 90 = 150 to the transition frames.
                        parent._totalsteps = parent._totalsteps
                                + starter._projectstatus.pauseAtStart * starter._projectstatus.FPS
                                + starter._projectstatus.pauseAtEnd * starter._projectstatus.FPS;
                        // free heap in MB
                        _memleft = (long) ((BA.ObjectToNumber(_r.RunMethod("maxMemory"))
                                - BA.ObjectToNumber(_r.RunMethod("totalMemory"))) / 1048576.0);
                        break;

                    case 43:
                        this.state = 50;
                        // zoom and prev_image ask starter for the zoom each image needs to cover
                        // the crop, with the flag set to true for prev_image; bleed_edges and any
                        // other value do no precomputation.
                        if (starter._projectstatus.CropFill.equals("zoom")) {
                            this.state = 45;
                        } else if (starter._projectstatus.CropFill.equals("prev_image")) {
                            this.state = 47;
                        } else if (starter._projectstatus.CropFill.equals("bleed_edges")) {
                            this.state = 49;
                        }
                        break;

                    case 45:
                        this.state = 50;
                        Common.WaitFor("complete", ba, this,
                                Common.CallSubNew2(ba, starter.getObject(), "calcCornerZoomsToCoverCrop", false));
                        this.state = 144;
                        return;

                    case 47:
                        this.state = 50;
                        Common.WaitFor("complete", ba, this,
                                Common.CallSubNew2(ba, starter.getObject(), "calcCornerZoomsToCoverCrop", true));
                        this.state = 145;
                        return;

                    case 49:
                        this.state = 50;
                        break;

                    case 50:
                        this.state = 65;
                        // frames shown before the first transition
                        if (starter._projectstatus.pauseAtStart > 0) {
                            this.state = 52;
                        }
                        break;

                    case 52:
                        this.state = 53;
                        _animagemeta1 = (starter._imagemeta) starter._imagemetas.Get(0);
                        break;

                    case 53:
                        this.state = 60;
                        if (starter._projectstatus.subtitles.equals("external")) {
                            this.state = 55;
                        }
                        break;

                    case 55:
                        this.state = 56;
                        // The start-pause subtitle is passed from 0 to pauseAtStart * 1000 ms; 2
                        // seconds gives 2000.
                        _subticks = starter._projectstatus.pauseAtStart * 1000;
                        break;

                    case 56:
                        this.state = 59;
                        if (_animagemeta1.dated) {
                            this.state = 58;
                        }
                        break;

                    case 58:
                        this.state = 59;
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent.formatDate(_animagemeta1.dateTicks),
                                0L, _subticks);
                        break;

                    case 59:
                        this.state = 60;
                        break;

                    case 60:
                        this.state = 61;
                        // With a null second image, _composite repeats the first image for
                        // pauseAtStart * FPS frames.
                        Common.WaitFor("complete", ba, this,
                                parent._composite(_animagemeta1, (starter._imagemeta) Common.Null, _foldertoprocess,
                                        starter._outfilename,
                                        starter._projectstatus.pauseAtStart * starter._projectstatus.FPS, true, false,
                                        _filter));
                        this.state = 146;
                        return;

                    case 61:
                        this.state = 64;
                        // Any non-zero code from _composite ends this sub with the same code.
                        if (_result != 0) {
                            this.state = 63;
                        }
                        break;

                    case 63:
                        this.state = 64;
                        Common.ReturnFromResumableSub(this, _result);
                        return;

                    case 64:
                        this.state = 65;
                        break;

                    case 65:
                        this.state = 121;
                        if (!starter._cancelled) {
                            this.state = 67;
                        }
                        break;

                    case 67:
                        this.state = 68;
                        _subproj = 0;
                        break;

                    case 68:
                        this.state = 101;
                        step82 = 1;
                        // Pairs run from index 0 to size - 2, so 4 images give the transitions
                        // 0-1, 1-2 and 2-3.
                        limit82 = starter._imagemetas.getSize() - 2;
                        _i = 0;
                        this.state = 147;
                        break;

                    case 70:
                        this.state = 71;
                        // left and right image of the transition
                        _animagemeta1 = (starter._imagemeta) starter._imagemetas.Get(_i);
                        _animagemeta2 = (starter._imagemeta) starter._imagemetas.Get(_i + 1);
                        break;

                    case 71:
                        this.state = 74;
                        // _subproj starts at 0, so the first right-hand image with a different
                        // projectNo starts a new sub-project. That image is skipped: the left
                        // image stays, the next image becomes the right one, and the extra _i++
                        // moves the loop past it, so it never serves as a left image either.
                        // When it is the last image, the transitions end there.
                        if (_animagemeta2.projectNo != _subproj) {
                            this.state = 73;
                        }
                        break;

                    case 73:
                        this.state = 74;
                        _subproj = _animagemeta2.projectNo;
                        _i++;
                        if (_i + 1 == starter._imagemetas.getSize()) {
                            this.state = 101;
                            break;
                        }
                        _animagemeta2 = (starter._imagemeta) starter._imagemetas.Get(_i + 1);
                        break;

                    case 74:
                        this.state = 75;
                        // Free heap is checked before every transition; below 30 MB only a warning
                        // is shown.
                        _memleft = (long) ((BA.ObjectToNumber(_r.RunMethod("maxMemory"))
                                - BA.ObjectToNumber(_r.RunMethod("totalMemory"))) / 1048576.0);
                        break;

                    case 75:
                        this.state = 78;
                        if (_memleft < 30L) {
                            this.state = 77;
                        }
                        break;

                    case 77:
                        this.state = 78;
                        ccz._shownotification(parent.getActivityBA(),
                                "Memory is running low. If Zoetic crashes please reduce image size and re-try.", true);
                        commoncode._logmessage(parent.getActivityBA(), "WARNING 2821: memory is running low");
                        break;

                    case 78:
                        this.state = 81;
                        // Free storage below 52428800 bytes (50 MB) also gives only a warning
                        // here; _composite itself stops with 3 at that level.
                        if (commoncode._getfreebytes(parent.getActivityBA(), starter._basedir) < 52428800L) {
                            this.state = 80;
                        }
                        break;

                    case 80:
                        this.state = 81;
                        ccz._shownotification(parent.getActivityBA(),
                                "Storage space is running low. If Zoetic crashes please reduce image size and re-try, or delete some other files.",
                                true);
                        commoncode._logmessage(parent.getActivityBA(), "WARNING 2822: storage is running low");
                        break;

                    case 81:
                        this.state = 91;
                        if (starter._projectstatus.subtitles.equals("external")) {
                            this.state = 83;
                        }
                        break;

                    case 83:
                        this.state = 84;
                        break;

                    case 84:
                        this.state = 87;
                        if (_animagemeta1.dated) {
                            this.state = 86;
                        }
                        break;

                    case 86:
                        this.state = 87;
                        // Subtitle timing comes from the frame counter. At _processedcount 90 and
                        // 30 FPS, the first image's date starts at 3000 ms and lasts 500 *
                        // _nosteps / FPS ms, which is half the transition: 500 ms for 30 steps.
                        _subticks2 = (long) (parent._processedcount * 1000 / (double) starter._projectstatus.FPS);
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent.formatDate(_animagemeta1.dateTicks),
                                _subticks2, (long) (500.0 * _nosteps / starter._projectstatus.FPS));
                        break;

                    case 87:
                        this.state = 90;
                        if (_animagemeta2.dated) {
                            this.state = 89;
                        }
                        break;

                    case 89:
                        this.state = 90;
                        // The second image's date starts half a transition later and lasts for the
                        // other half, which matches the halfway switch of burned-in subtitles in
                        // _composite.
                        _subticks2 = (long) (parent._processedcount * 1000 / (double) starter._projectstatus.FPS);
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent.formatDate(_animagemeta2.dateTicks),
                                (long) (_subticks2 + 500.0 * _nosteps / starter._projectstatus.FPS),
                                (long) (500.0 * _nosteps / starter._projectstatus.FPS));
                        break;

                    case 90:
                        this.state = 91;
                        _subticks = (long) (_subticks + _nosteps * 1000 / (double) starter._projectstatus.FPS);
                        break;

                    case 91:
                        this.state = 92;
                        // The first frame is written but the last is not, because the next pair
                        // starts with this pair's second image as its first frame.
                        Common.WaitFor("complete", ba, this,
                                parent._composite(_animagemeta1, _animagemeta2, _foldertoprocess, starter._outfilename,
                                        _nosteps, true, false, _filter));
                        this.state = 149;
                        return;

                    case 92:
                        this.state = 95;
                        if (_result != 0) {
                            this.state = 94;
                        }
                        break;

                    case 94:
                        this.state = 95;
                        Common.ReturnFromResumableSub(this, _result);
                        return;

                    case 95:
                        this.state = 100;
                        // A cancel leaves the pair loop; the end pause is skipped, but encoding
                        // still finishes.
                        if (starter._cancelled) {
                            this.state = 97;
                        }
                        break;

                    case 97:
                        // leave the loop when cancelled
                        this.state = 100;
                        this.state = 101;
                        break;

                    case 100:
                        this.state = 148;
                        break;

                    case 101:
                        this.state = 120;
                        if (!starter._cancelled) {
                            this.state = 103;
                        }
                        break;

                    case 103:
                        this.state = 104;
                        break;

                    case 104:
                        this.state = 119;
                        // frames shown after the last transition
                        if (starter._projectstatus.pauseAtEnd > 0) {
                            this.state = 106;
                        }
                        break;

                    case 106:
                        this.state = 107;
                        // The end pause repeats the last image for pauseAtEnd * FPS frames, with
                        // its date shown for pauseAtEnd seconds.
                        _animagemeta2 = (starter._imagemeta) starter._imagemetas.Get(starter._imagemetas.getSize() - 1);
                        break;

                    case 107:
                        this.state = 114;
                        if (starter._projectstatus.subtitles.equals("external")) {
                            this.state = 109;
                        }
                        break;

                    case 109:
                        this.state = 110;
                        break;

                    case 110:
                        this.state = 113;
                        if (_animagemeta2.dated) {
                            this.state = 112;
                        }
                        break;

                    case 112:
                        this.state = 113;
                        _subticks2 = (long) (parent._processedcount * 1000 / (double) starter._projectstatus.FPS);
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent.formatDate(_animagemeta2.dateTicks),
                                _subticks2, starter._projectstatus.pauseAtEnd * 1000);
                        break;

                    case 113:
                        this.state = 114;
                        break;

                    case 114:
                        this.state = 115;
                        Common.WaitFor("complete", ba, this,
                                parent._composite(_animagemeta2, (starter._imagemeta) Common.Null, _foldertoprocess,
                                        starter._outfilename,
                                        starter._projectstatus.pauseAtEnd * starter._projectstatus.FPS, true, false,
                                        _filter));
                        this.state = 150;
                        return;

                    case 115:
                        this.state = 118;
                        if (_result != 0) {
                            this.state = 117;
                        }
                        break;

                    case 117:
                        this.state = 118;
                        Common.ReturnFromResumableSub(this, _result);
                        return;

                    case 118:
                        this.state = 119;
                        break;

                    case 119:
                        this.state = 120;
                        break;

                    case 120:
                        this.state = 121;
                        break;

                    case 121:
                        this.state = 130;
                        if (!starter._failed) {
                            this.state = 123;
                        }
                        break;

                    case 123:
                        this.state = 124;
                        break;

                    case 124:
                        this.state = 129;
                        // A failed finish is only logged; the sub still returns 0.
                        if (!parent._bitmaptovideo._finishencoding()) {
                            this.state = 126;
                        } else {
                            this.state = 128;
                        }
                        break;

                    case 126:
                        this.state = 129;
                        commoncode._logmessage(parent.getActivityBA(), "Error: mediaCodecEndEncoding failed");
                        break;

                    case 128:
                        this.state = 129;
                        commoncode._logmessage(parent.getActivityBA(),
                                "Finished creating video at:" + DateTime.Time(DateTime.getNow()));
                        break;

                    case 129:
                        this.state = 130;
                        break;

                    case 130:
                        this.state = 139;
                        // Progress is set to 100 unless the run was cancelled.
                        if (!starter._cancelled) {
                            this.state = 132;
                        }
                        break;

                    case 132:
                        this.state = 133;
                        break;

                    case 133:
                        this.state = 138;
                        if (starter._failed) {
                            this.state = 135;
                        } else {
                            this.state = 137;
                        }
                        break;

                    case 135:
                        this.state = 138;
                        ccz._updateprogressstatus(parent.getActivityBA(), "Generating intermediates...", 100);
                        break;

                    case 137:
                        this.state = 138;
                        ccz._updateprogressstatus(parent.getActivityBA(),
                                starter._translations._getresourcestring("creating_video"), 100);
                        break;

                    case 138:
                        this.state = 139;
                        // Sleep 0 lets the final progress show before the sub returns 0.
                        Common.Sleep(parent.getActivityBA(), this, 0);
                        this.state = 151;
                        return;

                    case 139:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, 0);
                        return;

                    case 140:
                        this.state = 15;
                        if (step16 > 0 && _i <= limit16 || step16 < 0 && _i >= limit16) {
                            this.state = 14;
                        }
                        break;

                    case 141:
                        this.state = 140;
                        _i = _i + 0 + step16;
                        break;

                    case 142:
                        this.state = 37;
                        if (step48 > 0 && _i <= limit48 || step48 < 0 && _i >= limit48) {
                            this.state = 36;
                        }
                        break;

                    case 143:
                        this.state = 142;
                        _i = _i + 0 + step48;
                        break;

                    case 144:
                        this.state = 50;
                        _zoomsdone = (Boolean) result[0];
                        break;

                    case 145:
                        this.state = 50;
                        _zoomsdone = (Boolean) result[0];
                        break;

                    case 146:
                        this.state = 61;
                        _result = (Integer) result[0];
                        break;

                    case 147:
                        this.state = 101;
                        if (step82 > 0 && _i <= limit82 || step82 < 0 && _i >= limit82) {
                            this.state = 70;
                        }
                        break;

                    case 148:
                        this.state = 147;
                        _i = _i + 0 + step82;
                        break;

                    case 149:
                        this.state = 92;
                        _result = (Integer) result[0];
                        break;

                    case 150:
                        this.state = 115;
                        _result = (Integer) result[0];
                        break;

                    case 151:
                        this.state = 139;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Holds the arguments of one composite call as fields. compositeAllInFolder passes a null
     * imageNo2 for the start and end pauses, and a null filter for "linear".
     */
// Renders the frames of the transition from imageNo1 to imageNo2, optionally burning in the
// date as a subtitle, and writes each frame either as a JPEG file or to the video encoder.
// Result: 0 when finished or cancelled, 2 when a frame could not be written, 3 when free space runs low.
public static class ResumableSub_composite extends BA.ResumableSub {
/**
 * The instance whose _processedcount, _totalsteps, _ccz and _bitmaptovideo each frame uses or
 * updates.
 */
imagemanipulation parent;

int step;
int limit;

/**
 * _im1 and _im2 are the two images, each rendered once through its stored transform and reused for
 * every step; _im is the frame actually written for intermediate steps.
 */
CanvasWrapper.BitmapWrapper _im = null;
CanvasWrapper.BitmapWrapper _im1 = null;
CanvasWrapper.BitmapWrapper _im2 = null;
/**
 * Blurred fill for the areas the image does not cover in prev_image mode; it is null in other
 * modes or when no saved frame exists.
 */
CanvasWrapper.BitmapWrapper _backgroundimage = null;
FastBlurUtil _afastblur = null;
B4XViewWrapper.B4XFont _subsfnt = null;
int _subscol = 0;
B4XViewWrapper.XUI _xui = null;
bitmapfunctions._point _targetres = null;
bitmapfunctions._pointf _centre = null;
/**
 * One-entry array that loadBitmap fills with the loaded size.
 */
bitmapfunctions._point[] _dummy = null;
starter._imagemeta _imageno1;
starter._imagemeta _imageno2;
String _outputfolder;
String _outfilename;
int _nosteps;
boolean _writefirstimage;
boolean _writelastimage;
float[] _filter;
/**
 * Zoom passed to drawTransformedFrame: the image's zoomToFitCrop when the image does not cover the
 * crop in zoom or prev_image mode, and 1 otherwise.
 */
float _zscale = 0f;
int _astep = 0;
int _percentdone = 0;

        public ResumableSub_composite(imagemanipulation parent, starter._imagemeta imageNo1,
                starter._imagemeta imageNo2, String outputFolder, String outFileName, int noSteps,
                boolean writeFirstImage, boolean writeLastImage, float[] filter) {
            this.parent = parent;
            _imageno1 = imageNo1;
            _imageno2 = imageNo2;
            _outputfolder = outputFolder;
            _outfilename = outFileName;
            _nosteps = noSteps;
            _writefirstimage = writeFirstImage;
            _writelastimage = writeLastImage;
            _filter = filter;
        }

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_im = new CanvasWrapper.BitmapWrapper();
_im1 = new CanvasWrapper.BitmapWrapper();
_im2 = new CanvasWrapper.BitmapWrapper();
_backgroundimage = new CanvasWrapper.BitmapWrapper();
_afastblur = new FastBlurUtil();
_subsfnt = new B4XViewWrapper.B4XFont();
_subscol = 0;
_xui = new B4XViewWrapper.XUI();
if (true) break;

case 1:
this.state = 4;
// The subtitle colour is white; case 25 sets it again for every mode.
if ((starter._projectstatus.subtitles).equals("burn")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_subscol = Common.Colors.White;
if (true) break;

case 4:
this.state = 17;
if ((starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 6;
}else {
this.state = 16;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 14;
// lastfull.jpg is preferred over prev.jpg, and either one is blurred with radius 30 before use.
// Earlier calls write both files when they render a second image.
if (Common.File.Exists(Common.File.Combine(starter._basedir,starter._projectstatus.nameL),"lastfull.jpg")) { 
this.state = 9;
}else {
if (Common.File.Exists(Common.File.Combine(starter._basedir,starter._projectstatus.nameL),"prev.jpg")) { 
this.state = 11;
}
else {
this.state = 13;
}}
if (true) break;

case 9:
this.state = 14;
_backgroundimage.Initialize(Common.File.Combine(starter._basedir,starter._projectstatus.nameL),"lastfull.jpg");
_backgroundimage.setObject(_afastblur.doBlur(_backgroundimage.getObject(),(int) (30),anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 11:
this.state = 14;
_backgroundimage.Initialize(Common.File.Combine(starter._basedir,starter._projectstatus.nameL),"prev.jpg");
_backgroundimage.setObject(_afastblur.doBlur(_backgroundimage.getObject(),(int) (30),anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 13:
this.state = 14;
_backgroundimage.setObject((Bitmap)(Common.Null));
 if (true) break;

case 14:
this.state = 17;
 if (true) break;

case 16:
this.state = 17;
_backgroundimage.setObject((Bitmap)(Common.Null));
 if (true) break;

case 17:
this.state = 18;
// Passes the shared starter._zeropoint object as the target resolution to every
// drawTransformedFrame call.
_targetres = starter._zeropoint;
 if (true) break;

case 18:
this.state = 25;
// A filter of the wrong length falls back to linear blending; for example, a 60-frame start pause
// (2 seconds at 30 FPS) does so with a filter built for 30 steps.
if (Common.Not(_filter == null)) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 24;
if (_filter.length!=_nosteps) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_filter = (float[])(Common.Null);
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 26;
_subscol = Common.Colors.White;
Common.DateTime.setDateFormat("d MMMM y");
_centre = new bitmapfunctions._pointf();
_centre.Initialize();
_dummy = new bitmapfunctions._point[(int) (1)];
{
int d0 = _dummy.length;
for (int i0 = 0;i0 < d0;i0++) {
_dummy[i0] = new bitmapfunctions._point();
}
}
_dummy[(int) (0)].Initialize();
// The helper is initialized with this sub's BA on each call, before any edge expansion.
starter._bitmaphelper._initialize(ba);
_zscale = (float) (0);
if (true) break;

case 26:
this.state = 80;
if (_writefirstimage) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
this.state = 79;
// The first frame is rendered only when its numbered file is not already present. Either way
// _processedcount advances at case 79, so frame numbers stay aligned with file names. For example,
// _processedcount 42 becomes "00042" (five digits, no grouping), giving outFileName + "00042.jpg".
if (Common.Not(Common.File.Exists(_outputfolder,_outfilename+Common.NumberFormat2(parent._processedcount,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg"))){ 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
if (true) break;

case 32:
this.state = 55;
// When the image's corners do not cover the crop, the gap is filled according to CropFill;
// otherwise the frame is drawn with no background and zoom 1.
if (Common.Not(parent._ccz.pointsWithinCrop(parent.getActivityBA(),_imageno1.corners)==Common.True)){ 
this.state = 34;
}else {
this.state = 54;
}if (true) break;

case 34:
this.state = 35;
if (true) break;

case 35:
this.state = 40;
if ((starter._projectstatus.CropFill).equals("zoom") || (starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 37;
}else {
this.state = 39;
}if (true) break;

case 37:
this.state = 40;
_zscale = _imageno1.zoomToFitCrop;
 if (true) break;

case 39:
this.state = 40;
_zscale = (float) (1);
 if (true) break;

case 40:
this.state = 41;
_im1 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno1.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 41:
this.state = 52;
if ((starter._projectstatus.CropFill).equals("bleed_edges")) { 
this.state = 43;
}else {
this.state = 51;
}if (true) break;

case 43:
this.state = 44;
// The edge expansion is awaited and its complete value replaces _im1; a cancel during it ends the
// sub with 0.
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im1,_imageno1.corners,starter._projectstatus.crop,starter._projectstatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 300;
return;
case 300:
this.state = 44;
_im1 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 44:
this.state = 49;
if (starter._cancelled) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 49;
{Common.ReturnFromResumableSub(this,(Object)(0));return;}

case 49:
this.state = 52;
 if (true) break;

case 51:
this.state = 52;
 if (true) break;

case 52:
this.state = 55;
 if (true) break;

case 54:
this.state = 55;
_im1 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno1.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 55:
this.state = 56;
// _im gets a mutable bitmap at the frame size; the blend for each step later replaces it.
_im.InitializeMutable(_im1.getWidth(),_im1.getHeight());
if (true) break;

case 56:
this.state = 78;
// Subtitle and write errors in this block jump to case 77 and are logged, and the flow still
// reaches case 79, so the frame number advances even when nothing was written.
this.catchState = 77;
this.state = 58;
if (true) break;

case 58:
this.state = 59;
this.catchState = 77;
if (true) break;

case 59:
this.state = 66;
if (_imageno1.dated && (starter._projectstatus.subtitles).equals("burn")) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 62;
if (true) break;

case 62:
this.state = 65;
if (starter._subtitlefontsize==-1) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
// The font size is computed once, from a twentieth of the frame height (a height of 1080 passes
// 54), and is kept in starter._subtitlefontsize, where -1 means not yet computed. Every later frame
// and later call reuses it.
starter._subtitlefontsize = commoncode._calcfontsize(parent.getActivityBA(),(int) (_im1.getHeight()/(double)20));
 if (true) break;

case 65:
this.state = 66;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter._subtitlefontsize);
// First-frame subtitles are centred horizontally at 90% of the height: (960, 972) on a 1920 by
// 1080 frame.
_centre.x = (float) (_im1.getWidth()/(double)2);
_centre.y = (float) (_im1.getHeight()*0.9);
_im1 = commoncode._drawsubtitle(parent.getActivityBA(),_im1,parent.formatDate(_imageno1.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 66:
this.state = 75;
// When starter._failed is set, each frame is written as a numbered JPEG. Otherwise it goes to
// _bitmaptovideo, and a rejected bitmap ends the sub with 2.
if (starter._failed) { 
this.state = 68;
}else {
this.state = 70;
}if (true) break;

case 68:
this.state = 75;
// The file is numbered from _processedcount in five digits, the same name the existence check
// above looked for.
commoncode._savebitmap(parent.getActivityBA(),_im1,_outputfolder,_outfilename+Common.NumberFormat2(parent._processedcount,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 70:
this.state = 71;
 if (true) break;

case 71:
this.state = 74;
// A false result from the encoder ends the sub with 2.
if (Common.Not(parent._bitmaptovideo._writeframe(_im1))) { 
this.state = 73;
}if (true) break;

case 73:
this.state = 74;
commoncode._logerror(parent.getActivityBA(),"Error: mediaCodecWriteBitmap1 failed");
{Common.ReturnFromResumableSub(this,(Object)(2));return;}

case 74:
this.state = 75;
 if (true) break;

case 75:
this.state = 78;
 if (true) break;

case 77:
this.state = 78;
this.catchState = 0;
commoncode._logerror(parent.getActivityBA(),"Error 25272:"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
 if (true) break;

case 79:
this.state = 80;
// Counted whenever writefirstimage is set, whether the frame was written or its file already
// existed.
parent._processedcount = parent._processedcount+1;
 if (true) break;

case 80:
this.state = 81;
_astep = (int) (0);
_percentdone = (int) (0);
if (true) break;

case 81:
this.state = 114;
// _im1 is still uninitialized when the first frame was not requested or its JPEG already existed,
// so it is rendered here under the same CropFill rules.
if (_im1.IsInitialized()==Common.False) { 
this.state = 83;
}if (true) break;

case 83:
this.state = 84;
if (true) break;

case 84:
this.state = 107;
if (Common.Not(parent._ccz.pointsWithinCrop(parent.getActivityBA(),_imageno1.corners)==Common.True)){ 
this.state = 86;
}else {
this.state = 106;
}if (true) break;

case 86:
this.state = 87;
if (true) break;

case 87:
this.state = 92;
if ((starter._projectstatus.CropFill).equals("zoom") || (starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 89;
}else {
this.state = 91;
}if (true) break;

case 89:
this.state = 92;
_zscale = _imageno1.zoomToFitCrop;
 if (true) break;

case 91:
this.state = 92;
_zscale = (float) (1);
 if (true) break;

case 92:
this.state = 93;
_im1 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno1.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 93:
this.state = 104;
if ((starter._projectstatus.CropFill).equals("bleed_edges")) { 
this.state = 95;
}else {
this.state = 103;
}if (true) break;

case 95:
this.state = 96;
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im1,_imageno1.corners,starter._projectstatus.crop,starter._projectstatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 301;
return;
case 301:
this.state = 96;
_im1 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 96:
this.state = 101;
if (starter._cancelled) { 
this.state = 98;
}if (true) break;

case 98:
this.state = 101;
{Common.ReturnFromResumableSub(this,(Object)(0));return;}

case 101:
this.state = 104;
 if (true) break;

case 103:
this.state = 104;
 if (true) break;

case 104:
this.state = 107;
 if (true) break;

case 106:
this.state = 107;
_im1 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno1.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 107:
this.state = 108;
_im.InitializeMutable(_im1.getWidth(),_im1.getHeight());
if (true) break;

case 108:
this.state = 113;
// Subtitle position for the later frames: with cropVideo it is the bottom centre of the crop,
// mapped through _computecentre; otherwise it is the bottom centre of the frame, such as (960,
// 1080). When _im1 was rendered for the first frame, this block is skipped and _centre keeps its
// earlier value.
if (starter._projectstatus.cropVideo) { 
this.state = 110;
}else {
this.state = 112;
}if (true) break;

case 110:
this.state = 113;
_centre.x = (float) ((starter._projectstatus.crop.left+starter._projectstatus.crop.right)/(double)2);
_centre.y = starter._projectstatus.crop.bottom;
_centre = commoncode._computecentre(parent.getActivityBA(),_centre,_im1);
 if (true) break;

case 112:
this.state = 113;
_centre.x = (float) (_im1.getWidth()/(double)2);
_centre.y = _im1.getHeight();
 if (true) break;

case 113:
this.state = 114;
 if (true) break;

case 114:
this.state = 151;
// The second image is rendered once. In prev_image mode it is saved as prev.jpg when it does not
// cover the crop and as lastfull.jpg when it does, for use as the background of later calls.
if (_imageno2!= null) { 
this.state = 116;
}if (true) break;

case 116:
this.state = 117;
if (true) break;

case 117:
this.state = 150;
if (_im2.IsInitialized()==Common.False) { 
this.state = 119;
}if (true) break;

case 119:
this.state = 120;
if (true) break;

case 120:
this.state = 149;
if (Common.Not(parent._ccz.pointsWithinCrop(parent.getActivityBA(),_imageno2.corners)==Common.True)){ 
this.state = 122;
}else {
this.state = 144;
}if (true) break;

case 122:
this.state = 123;
if (true) break;

case 123:
this.state = 128;
if ((starter._projectstatus.CropFill).equals("zoom") || (starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 125;
}else {
this.state = 127;
}if (true) break;

case 125:
this.state = 128;
_zscale = _imageno2.zoomToFitCrop;
 if (true) break;

case 127:
this.state = 128;
_zscale = (float) (1);
 if (true) break;

case 128:
this.state = 129;
_im2 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno2.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 129:
this.state = 142;
if ((starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 131;
}else if ((starter._projectstatus.CropFill).equals("bleed_edges")) { 
this.state = 133;
}else {
this.state = 141;
}if (true) break;

case 131:
this.state = 142;
commoncode._savebitmap(parent.getActivityBA(),_im2,starter._basedir+"/"+starter._projectstatus.nameL,"prev.jpg");
 if (true) break;

case 133:
this.state = 134;
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im2,_imageno2.corners,starter._projectstatus.crop,starter._projectstatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 302;
return;
case 302:
this.state = 134;
_im2 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 134:
this.state = 139;
if (starter._cancelled) { 
this.state = 136;
}if (true) break;

case 136:
this.state = 139;
{Common.ReturnFromResumableSub(this,(Object)(0));return;}

case 139:
this.state = 142;
 if (true) break;

case 141:
this.state = 142;
 if (true) break;

case 142:
this.state = 149;
 if (true) break;

case 144:
this.state = 145;
_im2 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno2.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 145:
this.state = 148;
if ((starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 148;
commoncode._savebitmap(parent.getActivityBA(),_im2,starter._basedir+"/"+starter._projectstatus.nameL,"lastfull.jpg");
 if (true) break;

case 148:
this.state = 149;
 if (true) break;

case 149:
this.state = 150;
 if (true) break;

case 150:
this.state = 151;
 if (true) break;

case 151:
// loop over the intermediate steps 1 .. noSteps - 1
this.state = 219;
// Intermediate steps run from 1 to _nosteps - 1; with _nosteps of 1 or less there are none.
step = 1;
limit = (int) (_nosteps-1);
_astep = (int) (1) ;
this.state = 303;
if (true) break;

case 303:
this.state = 219;
if ((step > 0 && _astep <= limit) || (step < 0 && _astep >= limit)) this.state = 153;
if (true) break;

case 304:
this.state = 303;
_astep = (int) (_astep + 0 + step);
if (true) break;

case 153:
this.state = 154;
if (true) break;

case 154:
this.state = 180;
// With no second image, each step repeats _im1, which is how pauses are rendered.
if (_imageno2!= null) { 
this.state = 156;
}else {
this.state = 179;
}if (true) break;

case 156:
this.state = 157;
if (true) break;

case 157:
this.state = 160;
// Free space is checked before every intermediate frame, and less than 50 MB ends the sub with 3.
if (commoncode._getfreebytes(parent.getActivityBA(),starter._basedir)<52428800L) { 
this.state = 159;
}if (true) break;

case 159:
this.state = 160;
{Common.ReturnFromResumableSub(this,(Object)(3));return;}

case 160:
this.state = 177;
// The linear weight is _astep / _nosteps, so step 3 of 10 gives 0.3; with a filter it is 1 -
// _filter[_astep], for example 0.5 at the midpoint of the cosine ramp. A failed blend is logged,
// and _im keeps its previous bitmap.
if (_filter== null) { 
this.state = 162;
}else {
this.state = 170;
}if (true) break;

case 162:
this.state = 163;
if (true) break;

case 163:
this.state = 168;
this.catchState = 167;
this.state = 165;
if (true) break;

case 165:
this.state = 168;
this.catchState = 167;
_im = commoncode._blendbitmaps(parent.getActivityBA(),_im1,_im2,(float) (_astep/(double)_nosteps),starter._projectstatus.backgroundColour);
 if (true) break;

case 167:
this.state = 168;
this.catchState = 0;
commoncode._logerror(parent.getActivityBA(),"Error 22172:"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
 if (true) break;

case 168:
this.state = 177;
this.catchState = 0;
 if (true) break;

case 170:
this.state = 171;
if (true) break;

case 171:
this.state = 176;
this.catchState = 175;
this.state = 173;
if (true) break;

case 173:
this.state = 176;
this.catchState = 175;
_im = commoncode._blendbitmaps(parent.getActivityBA(),_im1,_im2,(float) (1.0-_filter[_astep]),starter._projectstatus.backgroundColour);
 if (true) break;

case 175:
this.state = 176;
this.catchState = 0;
commoncode._logerror(parent.getActivityBA(),"Error 36272:"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
 if (true) break;

case 176:
this.state = 177;
this.catchState = 0;
 if (true) break;

case 177:
this.state = 180;
 if (true) break;

case 179:
this.state = 180;
_im = _im1;
 if (true) break;

case 180:
this.state = 183;
// When preview is on, each intermediate frame is sent to main's previewFrame before its subtitle
// is drawn.
if (_im != null && starter._showpreview) { 
this.state = 182;
}if (true) break;

case 182:
this.state = 183;
Common.CallSubNew2(ba,(Object)(main.getObject()),"previewFrame",(Object)(_im));
 if (true) break;

case 183:
// the first half of the transition carries the date of the first image
this.state = 190;
// With _nosteps of 10, steps 1 to 4 carry the first date and steps 5 to 9 the second, since the
// split falls at 10 / 2.0 = 5.
if (_imageno1.dated && (starter._projectstatus.subtitles).equals("burn") && _astep < _nosteps/2.0) { 
this.state = 185;
}if (true) break;

case 185:
this.state = 186;
if (true) break;

case 186:
this.state = 189;
if (starter._subtitlefontsize==-1) { 
this.state = 188;
}if (true) break;

case 188:
this.state = 189;
starter._subtitlefontsize = commoncode._calcfontsize(parent.getActivityBA(),(int) (_im.getHeight()/(double)20));
 if (true) break;

case 189:
this.state = 190;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter._subtitlefontsize);
_im = commoncode._drawsubtitle(parent.getActivityBA(),_im,parent.formatDate(_imageno1.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 190:
// the second half carries the date of the second image
this.state = 197;
if (_imageno2 != null && _imageno2.dated && (starter._projectstatus.subtitles).equals("burn") && _astep >= _nosteps/2.0) { 
this.state = 192;
}if (true) break;

case 192:
this.state = 193;
if (true) break;

case 193:
this.state = 196;
if (starter._subtitlefontsize==-1) { 
this.state = 195;
}if (true) break;

case 195:
this.state = 196;
starter._subtitlefontsize = commoncode._calcfontsize(parent.getActivityBA(),(int) (_im.getHeight()/(double)20));
 if (true) break;

case 196:
this.state = 197;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter._subtitlefontsize);
_im = commoncode._drawsubtitle(parent.getActivityBA(),_im,parent.formatDate(_imageno2.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 197:
this.state = 206;
if (starter._failed) { 
this.state = 199;
}else {
this.state = 201;
}if (true) break;

case 199:
this.state = 206;
commoncode._savebitmap(parent.getActivityBA(),_im,_outputfolder,_outfilename+Common.NumberFormat2(parent._processedcount,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 201:
this.state = 202;
 if (true) break;

case 202:
this.state = 205;
if (Common.Not(parent._bitmaptovideo._writeframe(_im))) { 
this.state = 204;
}if (true) break;

case 204:
this.state = 205;
commoncode._logerror(parent.getActivityBA(),"Error: mediaCodecWriteBitmap2 failed");
{Common.ReturnFromResumableSub(this,(Object)(2));return;}

case 205:
this.state = 206;
 if (true) break;

case 206:
this.state = 207;
// Percentage of the whole output, computed before this frame is counted: frame 150 of 300 gives
// 50.
_percentdone = (int) (((parent._processedcount*100)/(double)parent._totalsteps));
// Sleep 0 yields once per frame, so progress, preview and cancel can be handled.
Common.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 305;
return;
case 305:
this.state = 207;
if (true) break;

case 207:
this.state = 212;
if (starter._failed) { 
this.state = 209;
}else {
this.state = 211;
}if (true) break;

case 209:
this.state = 212;
parent._ccz._updateprogressstatus(parent.getActivityBA(),"Generating intermediates...",_percentdone);
 if (true) break;

case 211:
this.state = 212;
parent._ccz._updateprogressstatus(parent.getActivityBA(),starter._translations._getresourcestring("creating_video"),_percentdone);
 if (true) break;

case 212:
this.state = 213;
parent._processedcount = parent._processedcount+1;
 if (true) break;

case 213:
this.state = 218;
// A cancel leaves the step loop after the counter has advanced, and the last frame is then
// skipped.
if (starter._cancelled) { 
this.state = 215;
}if (true) break;

case 215:
this.state = 218;
this.state = 219;
 if (true) break;

case 218:
this.state = 304;
 if (true) break;

case 219:
this.state = 299;
// Once the last frame is requested and the run is not cancelled, the counter advances even when
// the numbered JPEG already existed and nothing is rendered.
if (_writelastimage && starter._cancelled==Common.False) { 
this.state = 221;
}if (true) break;

case 221:
this.state = 222;
if (true) break;

case 222:
this.state = 298;
if (Common.Not(Common.File.Exists(_outputfolder,_outfilename+Common.NumberFormat2(parent._processedcount,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg"))){ 
this.state = 224;
}if (true) break;

case 224:
this.state = 225;
if (true) break;

case 225:
this.state = 297;
if (_imageno2!= null) { 
this.state = 227;
}else {
this.state = 279;
}if (true) break;

case 227:
this.state = 228;
if (true) break;

case 228:
this.state = 261;
// _im2 from the transition steps is reused; it is rendered here only if it was never initialized.
if (_im2.IsInitialized()==Common.False) { 
this.state = 230;
}if (true) break;

case 230:
this.state = 231;
if (true) break;

case 231:
this.state = 260;
if (Common.Not(parent._ccz.pointsWithinCrop(parent.getActivityBA(),_imageno2.corners)==Common.True)){ 
this.state = 233;
}else {
this.state = 255;
}if (true) break;

case 233:
this.state = 234;
if (true) break;

case 234:
this.state = 239;
if ((starter._projectstatus.CropFill).equals("zoom") || (starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 236;
}else {
this.state = 238;
}if (true) break;

case 236:
this.state = 239;
_zscale = _imageno2.zoomToFitCrop;
 if (true) break;

case 238:
this.state = 239;
_zscale = (float) (1);
 if (true) break;

case 239:
this.state = 240;
_im2 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno2.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 240:
this.state = 253;
if ((starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 242;
}else if ((starter._projectstatus.CropFill).equals("bleed_edges")) { 
this.state = 244;
}else {
this.state = 252;
}if (true) break;

case 242:
this.state = 253;
commoncode._savebitmap(parent.getActivityBA(),_im2,starter._basedir+"/"+starter._projectstatus.nameL,"prev.jpg");
 if (true) break;

case 244:
this.state = 245;
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im2,_imageno2.corners,starter._projectstatus.crop,starter._projectstatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 306;
return;
case 306:
this.state = 245;
_im2 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 245:
this.state = 250;
if (starter._cancelled) { 
this.state = 247;
}if (true) break;

case 247:
this.state = 250;
{Common.ReturnFromResumableSub(this,(Object)(0));return;}

case 250:
this.state = 253;
 if (true) break;

case 252:
this.state = 253;
 if (true) break;

case 253:
this.state = 260;
 if (true) break;

case 255:
this.state = 256;
_im2 = parent._ccz.drawTransformedFrame(parent.getActivityBA(),parent._ccz.loadBitmap(parent.getActivityBA(),_imageno2.DirAndFilename,starter._projectstatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 256:
this.state = 259;
if ((starter._projectstatus.CropFill).equals("prev_image")) { 
this.state = 258;
}if (true) break;

case 258:
this.state = 259;
commoncode._savebitmap(parent.getActivityBA(),_im2,starter._basedir+"/"+starter._projectstatus.nameL,"lastfull.jpg");
 if (true) break;

case 259:
this.state = 260;
 if (true) break;

case 260:
this.state = 261;
 if (true) break;

case 261:
this.state = 268;
// The last frame carries the second image's date, drawn over _im2; if the font size is still
// unset, it is taken from the height of _im.
if (_imageno2.dated && (starter._projectstatus.subtitles).equals("burn")) { 
this.state = 263;
}if (true) break;

case 263:
this.state = 264;
if (true) break;

case 264:
this.state = 267;
if (starter._subtitlefontsize==-1) { 
this.state = 266;
}if (true) break;

case 266:
this.state = 267;
starter._subtitlefontsize = commoncode._calcfontsize(parent.getActivityBA(),(int) (_im.getHeight()/(double)20));
 if (true) break;

case 267:
this.state = 268;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter._subtitlefontsize);
_im2 = commoncode._drawsubtitle(parent.getActivityBA(),_im2,parent.formatDate(_imageno2.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 268:
this.state = 277;
if (starter._failed) { 
this.state = 270;
}else {
this.state = 272;
}if (true) break;

case 270:
this.state = 277;
commoncode._savebitmap(parent.getActivityBA(),_im2,_outputfolder,_outfilename+Common.NumberFormat2(parent._processedcount,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 272:
this.state = 273;
 if (true) break;

case 273:
this.state = 276;
if (Common.Not(parent._bitmaptovideo._writeframe(_im2))) { 
this.state = 275;
}if (true) break;

case 275:
this.state = 276;
commoncode._logerror(parent.getActivityBA(),"Error: mediaCodecWriteBitmap3 failed");
{Common.ReturnFromResumableSub(this,(Object)(2));return;}

case 276:
this.state = 277;
 if (true) break;

case 277:
this.state = 297;
 if (true) break;

case 279:
this.state = 280;
 if (true) break;

case 280:
this.state = 287;
// In the pause case the last frame repeats _im, which the steps set to _im1, with the first
// image's date formatted by DateTime.Date under the current format.
if (_imageno1.dated && (starter._projectstatus.subtitles).equals("burn")) { 
this.state = 282;
}if (true) break;

case 282:
this.state = 283;
if (true) break;

case 283:
this.state = 286;
if (starter._subtitlefontsize==-1) { 
this.state = 285;
}if (true) break;

case 285:
this.state = 286;
starter._subtitlefontsize = commoncode._calcfontsize(parent.getActivityBA(),(int) (_im1.getHeight()/(double)20));
 if (true) break;

case 286:
this.state = 287;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter._subtitlefontsize);
_im = commoncode._drawsubtitle(parent.getActivityBA(),_im,Common.DateTime.Date(_imageno1.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 287:
this.state = 296;
if (starter._failed) { 
this.state = 289;
}else {
this.state = 291;
}if (true) break;

case 289:
this.state = 296;
commoncode._savebitmap(parent.getActivityBA(),_im,_outputfolder,_outfilename+Common.NumberFormat2(parent._processedcount,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 291:
this.state = 292;
 if (true) break;

case 292:
this.state = 295;
if (Common.Not(parent._bitmaptovideo._writeframe(_im))) { 
this.state = 294;
}if (true) break;

case 294:
this.state = 295;
commoncode._logerror(parent.getActivityBA(),"Error: mediaCodecWriteBitmap4 failed");
{Common.ReturnFromResumableSub(this,(Object)(2));return;}

case 295:
this.state = 296;
 if (true) break;

case 296:
this.state = 297;
 if (true) break;

case 297:
this.state = 298;
 if (true) break;

case 298:
this.state = 299;
parent._processedcount = parent._processedcount+1;
 if (true) break;

case 299:
// 0 is returned both on completion and after a cancel.
this.state = -1;
{Common.ReturnFromResumableSub(this,(Object)(0));return;}

            }
        }
        catch (Exception e) {
            // inside a Try block the sub continues at its Catch state
            if (catchState == 0)
                throw e;
            // The recorded exception is what LastException shows in the message that the catch
            // state logs.
            state = catchState;
            ba.setLastException(e);
        }
    }
}
}
}
