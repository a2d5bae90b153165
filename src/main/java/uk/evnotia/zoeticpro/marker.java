/*
 * Keeps the eye marks for one image at a time as points in percent of the image width and height,
 * draws them over a copy of the image in a touch image view, and writes them to a file through the
 * ccz module. setupMarkers must run first. It saves any unsaved marks, loads the bitmap, builds
 * the drawing canvas and calls setupView, which loads the stored points and sizes the marker
 * shapes. Touches reach onTouch, which either picks a detected face or places the current mark and
 * moves on to the other mark. detectEyes starts a face scan whose result comes back to
 * face_Scanned; that copies the eye landmarks into the points and queues the caller's sub. State
 * shared with the starter module includes eyesDetected, eyesSwapped, hasFocus, the image list and
 * the mark colour.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class marker extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first innerInitialize fills it by reflection over this class,
     * and later instances reuse the same map.
     */
    private static HashMap<String, Method> htSubs;
	
    /**
     * Creates the BA context only on the first call, then runs class_globals, which puts every
     * field back to its default, so a second _initialize drops the loaded image and marks.
     */
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.marker");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.marker.class).invoke(this, new Object[] {null});
      else
          ba.raiseEvent2(null, true, "class_globals", false);
    }
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One point per mark, in percent of the image size (0 to 100). An x of -1 means the mark is unset;
 * drawPoints, isMarked and showStatus all test x alone.
 */
public b4a.example.bitmapfunctions._pointf[] _points = null;
/**
 * Pixel width and height of each drawn mark shape, set in setupView from the longer image side.
 */
public b4a.example.bitmapfunctions._point _sizepoint = null;
public int _strokewidth = 0;
public int _halfwidth = 0;
/**
 * Index (0 or 1) of the mark the next touch places; setCurrentMark logs an error for any other
 * value.
 */
public int _currentmark = 0;
/**
 * Unchanged loaded image; every redraw paints it first, so earlier marks and face boxes disappear.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _imagebitmap = null;
/**
 * Covers the whole bitmap, so the image is drawn 1:1 onto the canvas.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _destrect = null;
/**
 * Distance limit used by findNearestPoint, in the same units as the points passed to it.
 */
public int _hitradius = 0;
public String _imagefolder = "";
public String _imagefilename = "";
public String _pointsfolder = "";
public com.salvadorjhai.widgets.JSTouchImageView _imageview = null;
public com.AB.ABExtDrawing.ABExtDrawing _abdrawing = null;
/**
 * Draws into canvasBitmap after setupMarkers, or straight onto the view after setImageView.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
public uk.evnotia.zoeticpro.autotextsizelabel _label = null;
public b4a.example.bitmapfunctions._pointf _temppoint = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _canvasbitmap = null;
public uk.evnotia.zoeticpro.facerec _facerecognizer = null;
/**
 * True from a successful detectEyes until the scan ends or the user taps a face. While it is true,
 * touches choose a face instead of placing marks, and redraws show face boxes.
 */
public boolean _isdetecting = false;
/**
 * Target and sub name that face_Scanned queues with CallSubDelayed once detection finishes.
 */
public Object _callbacktarget = null;
public String _callbacksub = "";
/**
 * Set whenever marks change. setupMarkers saves before switching image when this is true, and a
 * successful save clears it.
 */
public boolean _isdirty = false;
public int _paletteindex = 0;
public b4a.example.tempcode _tempcodemodule = null;
public b4a.example.dateutils _dateutilsmodule = null;
public uk.evnotia.zoeticpro.main _main = null;
public uk.evnotia.zoeticpro.starter _starter = null;
public uk.evnotia.zoeticpro.commoncode _commoncode = null;
public uk.evnotia.zoeticpro.ccz _cczmodule = null;
public uk.evnotia.zoeticpro.getproject _getproject = null;
public uk.evnotia.zoeticpro.settings _settings = null;
public uk.evnotia.zoeticpro.imagesorter _imagesorter = null;
public uk.evnotia.zoeticpro.mediamanager _mediamanager = null;
public uk.evnotia.zoeticpro.setmask _setmask = null;
public uk.evnotia.zoeticpro.camera _camera = null;
public uk.evnotia.zoeticpro.animatesettings _animatesettings = null;
public uk.evnotia.zoeticpro.postersettings _postersettings = null;
public uk.evnotia.zoeticpro.help _help = null;
public uk.evnotia.zoeticpro.markeractivity _markeractivity = null;
public uk.evnotia.zoeticpro.welcome _welcome = null;
public uk.evnotia.zoeticpro.messagesandlog _messagesandlog = null;
public uk.evnotia.zoeticpro.cameranorotate _cameranorotate = null;

public String  _class_globals() throws Exception{
// An empty array, so isMarked returns false and drawing draws nothing until setupMarkers builds
// the real array.
_points = new b4a.example.bitmapfunctions._pointf[(int) (0)];
{
int d0 = _points.length;
for (int i0 = 0;i0 < d0;i0++) {
_points[i0] = new b4a.example.bitmapfunctions._pointf();
}
}
;
_sizepoint = new b4a.example.bitmapfunctions._point();
_strokewidth = 0;
_halfwidth = 0;
_currentmark = 0;
_imagebitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_destrect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_hitradius = (int) (5);
_imagefolder = "";
_imagefilename = "";
_pointsfolder = "";
_imageview = new com.salvadorjhai.widgets.JSTouchImageView();
_abdrawing = new com.AB.ABExtDrawing.ABExtDrawing();
_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_label = new uk.evnotia.zoeticpro.autotextsizelabel();
_temppoint = new b4a.example.bitmapfunctions._pointf();
_canvasbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_facerecognizer = new uk.evnotia.zoeticpro.facerec();
_isdetecting = __c.False;
_callbacktarget = new Object();
_callbacksub = "";
_isdirty = __c.False;
_paletteindex = 0;
return "";
}
// index of the nearest place within hitRadius, or -1
public int  _findnearestpoint(b4a.example.bitmapfunctions._pointf[] _someplaces,b4a.example.bitmapfunctions._pointf _here) throws Exception{
float _minsquareddistance = 0f;
int _nearest = 0;
int _i = 0;
float _squareddistance = 0f;
// Start value for the minimum, so a point is only a candidate when its squared distance is below
// 100,000,000, i.e. its distance is below 10,000.
_minsquareddistance = (float) (100000000);
_nearest = (int) (-1);
{
final int step7 = 1;
final int limit7 = (int) (_points.length-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
// Squared distances keep the loop free of square roots; one Sqrt is taken after the loop. Example:
// places (10,10) and (3,4), here at (0,0): squared 200 and 25, nearest is 1, Sqrt(25)=5 is not
// below 5, so the result is -1.
_squareddistance = (float) ((_someplaces[_i].x-_here.x)*(_someplaces[_i].x-_here.x)+(_someplaces[_i].y-_here.y)*(_someplaces[_i].y-_here.y));
if (_squareddistance<_minsquareddistance) { 
_minsquareddistance = _squareddistance;
_nearest = _i;
 };
 }
};
if ((float) (__c.Sqrt(_minsquareddistance))<_hitradius) { 
return _nearest;};
return (int) (-1);
}
public boolean  _detecteyes(Object _target,String _sub) throws Exception{
float _scalefactor = 0f;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _resizedbitmap = null;
// The recognizer is initialized on first use.
if (_facerecognizer.IsInitialized()==__c.False) { 
_facerecognizer._initialize(ba);};
// If the recognizer is not operational, false is returned and no detection state changes.
if (_facerecognizer._isoperational()) { 
_callbacktarget = _target;
_callbacksub = _sub;
_isdetecting = __c.True;
// Reset to 1 on every call, so the factor from an earlier downsized scan does not pile up.
_facerecognizer._setscale((float) (1));
// Before eyes have ever been detected, the scan runs on the bundled test face. face_Scanned then
// sets eyesDetected and calls this method again for the real image.
if (_starter._eyesdetected==__c.False) { 
// not yet detected: scan the bundled test face first
_facerecognizer._scanface(__c.LoadBitmap(__c.File.getDirAssets(),"testface.jpg"),this,"face_Scanned",BA.NumberToString(-1));
 }else 
{
if (__c.Max(_imagebitmap.getWidth(),_imagebitmap.getHeight())>_starter._maxsize) { 
// scan a downsized copy and remember the scale
_scalefactor = (float) (__c.Max(_imagebitmap.getWidth(),_imagebitmap.getHeight())/(double)_starter._maxsize);
_resizedbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_resizedbitmap = _imagebitmap.Resize(_starter._maxsize,_starter._maxsize,__c.True);
_facerecognizer._setscale((float) (_facerecognizer._getscale()*_scalefactor));
_facerecognizer._scanface(_resizedbitmap,this,"face_Scanned",BA.NumberToString(-1));
 }else {
_facerecognizer._scanface(_imagebitmap,this,"face_Scanned",BA.NumberToString(-1));
 };};
// True only means a scan has started; the result arrives later in face_Scanned.
return __c.True;
 }else {
return __c.False;
 }
}
public int  _findpointat(b4a.example.bitmapfunctions._pointf _here) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _i = 0;
b4a.example.bitmapfunctions._pointf _position = null;
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
{
final int step4 = 1;
// Returns the index of the first face whose box (Position plus Width and Height, cut to whole
// pixels) contains here, which is in pixels. Where boxes overlap, the lowest index wins. With no
// faces the loop does not run and -1 is returned.
final int limit4 = (int) (_facerecognizer._getfacecount()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_position = _facerecognizer._getfacepoint(_i,"Position");
_r.Initialize((int) (_position.x),(int) (_position.y),(int) (_position.x+_facerecognizer._getfacefloat(_i,"Width")),(int) (_position.y+_facerecognizer._getfacefloat(_i,"Height")));
if (_commoncode._pointinrect(ba,_here,_r)) { 
return _i;
 };
 }
};
return (int) (-1);
}
public String  _refreshmarkers() throws Exception{
// During detection the face boxes and eye landmarks are shown. Otherwise the marks are drawn
// without labels.
if (_isdetecting) { 
_drawmarkers();
 }else {
_drawpoints(_points,__c.False,__c.False);
 };
return "";
}
/**
 * Takes a location as a fraction from 0 to 1 and changes that same object to percent, e.g. 0.25
 * becomes 25.
 */
public String  _ontouch(b4a.example.bitmapfunctions._pointf _locationpercent) throws Exception{
int _index = 0;
// scale the touch location to percent
_locationpercent.x = (float) (_locationpercent.x*100);
_locationpercent.y = (float) (_locationpercent.y*100);
if (_isdetecting) { 
// Converts to pixels, because face boxes are in pixel coordinates.
_index = _findpointat(_percenttopixels(_locationpercent));
// A tap outside every face box is ignored, and detection stays active.
if (_index!=-1) { 
// When eyes are swapped, the RIGHT_EYE landmark goes to mark 0, the same mapping face_Scanned
// uses.
if (_starter._eyesswapped) { 
_points[(int) (0)] = _pixelstopercent(_facerecognizer._getlandmarkpoint(_index,"RIGHT_EYE"));
_points[(int) (1)] = _pixelstopercent(_facerecognizer._getlandmarkpoint(_index,"LEFT_EYE"));
 }else {
_points[(int) (0)] = _pixelstopercent(_facerecognizer._getlandmarkpoint(_index,"LEFT_EYE"));
_points[(int) (1)] = _pixelstopercent(_facerecognizer._getlandmarkpoint(_index,"RIGHT_EYE"));
 };
// Ends detection, so the redraw below shows the two marks instead of the face boxes.
_isdetecting = __c.False;
_isdirty = __c.True;
_starter._hasfocus = __c.True;
_refreshmarkers();
 };
 }else {
// Stores the caller's object itself, already turned into percent above.
_points[_currentmark] = _locationpercent;
// tapping onto the other mark clears this one
if (_pointsequal(_points[_currentmark],_points[(int) (1-_currentmark)])) { 
_points[_currentmark].x = (float) (-1);
_points[_currentmark].y = (float) (-1);
 }else {
_setcurrentmark((int) (1-_currentmark));
 };
_isdirty = __c.True;
_starter._hasfocus = __c.True;
_refreshmarkers();
 };
return "";
}
public b4a.example.bitmapfunctions._pointf  _fractiontopixels(b4a.example.bitmapfunctions._pointf _frac) throws Exception{
b4a.example.bitmapfunctions._pointf _pixel = null;
_pixel = new b4a.example.bitmapfunctions._pointf();
// a negative value marks an unset point
if (_frac.x<0) { 
_pixel.x = (float) (-1);
_pixel.y = (float) (-1);
 }else {
_pixel.x = (float) (_frac.x*_imagebitmap.getWidth());
_pixel.y = (float) (_frac.y*_imagebitmap.getHeight());
 };
return _pixel;
}
public b4a.example.bitmapfunctions._pointf  _pixelstopercent(b4a.example.bitmapfunctions._pointf _pixel) throws Exception{
b4a.example.bitmapfunctions._pointf _percent = null;
_percent = new b4a.example.bitmapfunctions._pointf();
_percent.Initialize();
// Example: pixel x 200 on an 800 px wide image gives 25 percent.
_percent.x = (float) (_pixel.x*100.0/_imagebitmap.getWidth());
_percent.y = (float) (_pixel.y*100.0/_imagebitmap.getHeight());
return _percent;
}
public String  _setupmarkers(String _folder,String _filename,String _pointssaveslocation,int _numberofmarks,com.salvadorjhai.widgets.JSTouchImageView _iv,anywheresoftware.b4a.objects.PanelWrapper _framepanel,uk.evnotia.zoeticpro.autotextsizelabel _statuslabel) throws Exception{
int _i = 0;
// the marks of the image being left are kept
if (_isdirty) { 
_savepoints();};
// Builds numberOfMarks unset points. setupView later replaces this array with the points loaded
// from file.
_points = new b4a.example.bitmapfunctions._pointf[_numberofmarks];
{
int d0 = _points.length;
for (int i0 = 0;i0 < d0;i0++) {
_points[i0] = new b4a.example.bitmapfunctions._pointf();
}
}
;
{
final int step2 = 1;
final int limit2 = (int) (_points.length-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_points[_i].x = (float) (-1);
 }
};
// Clears detection, so touches on the new image place marks.
_isdetecting = __c.False;
_imagefolder = _folder;
_imagefilename = _filename;
_pointsfolder = _pointssaveslocation;
_label = _statuslabel;
_points[_currentmark].x = (float) (-1);
_points[_currentmark].y = (float) (-1);
_imagebitmap = __c.LoadBitmap(_imagefolder,_imagefilename);
// Mutable bitmap of the same size; the canvas draws into it, starting with a copy of the image.
_canvasbitmap.InitializeMutable(_imagebitmap.getWidth(),_imagebitmap.getHeight());
_canvas.Initialize2(_canvasbitmap.getObject());
_destrect.Initialize((int) (0),(int) (0),_imagebitmap.getWidth(),_imagebitmap.getHeight());
_canvas.DrawBitmap(_imagebitmap.getObject(),(android.graphics.Rect)(__c.Null),(android.graphics.Rect)(_destrect.getObject()));
// Must come after the bitmap is loaded, because setupView takes the mark sizes from the bitmap's
// dimensions.
_setupview(_iv);
_drawpoints(_points,__c.False,__c.False);
return "";
}
public String  _setupview(com.salvadorjhai.widgets.JSTouchImageView _iv) throws Exception{
b4a.example.bitmapfunctions._pointf _p = null;
_imageview = _iv;
_currentmark = (int) (0);
_sizepoint.Initialize();
_p = _percenttopixels(_commoncode._makepointf(ba,(float) (1.5),(float) (1.5)));
_sizepoint.x = (int) (_p.x);
_sizepoint.y = (int) (_p.y);
// marker size is 2% of the longer image side
_sizepoint.x = (int) (0.02*__c.Max(_imagebitmap.getWidth(),_imagebitmap.getHeight()));
_sizepoint.y = _sizepoint.x;
_halfwidth = (int) (__c.Round(_sizepoint.x*0.5));
if (__c.Max(_imagebitmap.getWidth(),_imagebitmap.getHeight())>1000) { 
_strokewidth = (int) (5);
 }else {
_strokewidth = (int) (3);
 };
// The loaded points match the file, so the marks start out not dirty.
_points = _cczmodule.loadPoints(ba,_pointsfolder,_imagefilename);
_isdirty = __c.False;
// Resets to mark 0 and updates the status label.
_setcurrentmark((int) (0));
return "";
}
/**
 * Must be called before any other method, because innerInitialize creates the ba context that the
 * others use.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_temppoint.Initialize();
_resetzoom();
_isdetecting = __c.False;
return "";
}
public String  _togglemark() throws Exception{
_setcurrentmark((int) (1-_currentmark));
return "";
}
public b4a.example.bitmapfunctions._pointf  _percenttopixels(b4a.example.bitmapfunctions._pointf _percent) throws Exception{
b4a.example.bitmapfunctions._pointf _pixel = null;
_pixel = new b4a.example.bitmapfunctions._pointf();
_pixel.Initialize();
_pixel.x = (float) (_percent.x/(double)100*_imagebitmap.getWidth());
_pixel.y = (float) (_percent.y/(double)100*_imagebitmap.getHeight());
return _pixel;
}
public boolean  _pointsequal(b4a.example.bitmapfunctions._pointf _p1,b4a.example.bitmapfunctions._pointf _p2) throws Exception{
// Tolerance is 0.001 percent on each axis.
if (__c.Abs(_p1.x-_p2.x)<0.001 && __c.Abs(_p1.y-_p2.y)<0.001) { 
return __c.True;};
return __c.False;
}
public String  _resetzoom() throws Exception{
// Does nothing until a view has been set and initialized.
if (_imageview.IsInitialized() && _imageview!= null) { 
_imageview.ResetZoom();
 };
return "";
}
public boolean  _savepoints() throws Exception{
// Both the points folder and the image filename are needed. Without them an error is logged,
// nothing is written, and isDirty stays set.
if ((_pointsfolder).equals("") || (_imagefilename).equals("")) { 
_commoncode._logmessage(ba,"Error: 12543");
return __c.False;
 }else {
boolean _saved = _cczmodule.savePointsFile(ba,_points,_pointsfolder,_imagefilename);
// the project's image list takes the saved marks, and the next output job aligns again
for (int _i = 0;_i < _starter._imagelist.getSize();_i++) {
starter._imagemeta _ime = (starter._imagemeta)(_starter._imagelist.Get(_i));
if (_ime.DirAndFilename.Dir.equals(_imagefolder) && _ime.DirAndFilename.Filename.equals(_imagefilename)) { 
_ime.points = _cczmodule.loadPoints(ba,_pointsfolder,_imagefilename);
_ime.allMarked = _saved;
 };
 }
// Cleared on every save attempt, whether or not the write succeeded.
_starter._imagemetas.Clear();
// The marks count as saved once the file is written.
if (_saved) { 
_isdirty = __c.False;
return __c.True;
 };
return __c.False;
 }
}
public String  _setcurrentmark(int _mark) throws Exception{
String _barlabel = "";
_currentmark = _mark;
// e.g. "3/10 #1": image number, image count, mark number
_barlabel = BA.NumberToString(_starter._projectstatus.imageBeingMarked+1)+"/"+BA.NumberToString(_starter._imagelist.getSize());
switch (BA.switchObjectToInt(_currentmark,(int) (0),(int) (1))) {
case 0: {
_label._settextandsize(_barlabel+" #1",(int) (16));
 break; }
case 1: {
_label._settextandsize(_barlabel+" #2",(int) (16));
 break; }
default: {
_commoncode._logmessage(ba,"ERROR: current mark="+BA.NumberToString(_currentmark));
 break; }
}
;
return "";
}
public String  _setimageview(com.salvadorjhai.widgets.JSTouchImageView _iv) throws Exception{
_imageview = _iv;
// From here the canvas draws onto the view itself instead of the off-screen bitmap.
_canvas.Initialize((android.view.View)(_imageview.getObject()));
_canvas.setAntiAlias(__c.True);
return "";
}
public String  _drawpoints(b4a.example.bitmapfunctions._pointf[] _pointfs,boolean _showlabels,boolean _normalised) throws Exception{
b4a.example.bitmapfunctions._pointf _p = null;
int _i = 0;
int _mark = 0;
b4a.example.bitmapfunctions._pointf _pixel = null;
String _thislabel = "";
_p = new b4a.example.bitmapfunctions._pointf();
_pixel = new b4a.example.bitmapfunctions._pointf();
// Paints the clean image first, so old marks are erased before the current ones are drawn.
_canvas.DrawBitmap(_imagebitmap.getObject(),(android.graphics.Rect)(__c.Null),(android.graphics.Rect)(_destrect.getObject()));
{
final int step11 = 1;
final int limit11 = (int) (_pointfs.length-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
// the first point gets mark 0, all others mark 1
if (_i==0) { 
_mark = (int) (0);
 }else {
_mark = (int) (1);
 };
// Unset points (x of -1) are skipped.
if (_pointfs[_i].x!=-1) { 
_pixel = _percenttopixels(_pointfs[_i]);
if (_showlabels) { 
// With labels on, each shape is labelled with its array index.
_thislabel = BA.NumberToString(_i);
_cczmodule.drawShape(ba,_pixel,_thislabel.trim(),_canvas,_mark,_strokewidth,_sizepoint,_halfwidth);
 }else {
_cczmodule.drawShape(ba,_pixel,"",_canvas,_mark,_strokewidth,_sizepoint,_halfwidth);
 };
};
 }
};
_imageview.Invalidate();
// Hands the canvas bitmap to the view as its image, so the view shows the newly drawn marks.
_imageview.SetImageBitmap((android.graphics.Bitmap)(_canvas.getBitmap().getObject()));
return "";
}
public String  _drawmarkers() throws Exception{
b4a.example.bitmapfunctions._pointf _position = null;
int _i = 0;
_canvas.DrawBitmap(_imagebitmap.getObject(),(android.graphics.Rect)(__c.Null),(android.graphics.Rect)(_destrect.getObject()));
{
final int step5 = 1;
final int limit5 = (int) (_facerecognizer._getfacecount()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// Face positions and landmarks are used as pixels, with no percent conversion.
_position = _facerecognizer._getfacepoint(_i,"Position");
_draweyebox(_position,_commoncode._makepointf(ba,_facerecognizer._getfacefloat(_i,"Width"),_facerecognizer._getfacefloat(_i,"Height")),_canvas);
if (_starter._eyesswapped) { 
// Shapes 2 and 3 are used for detected eyes, apart from shapes 0 and 1 used for placed marks.
_cczmodule.drawShape(ba,_facerecognizer._getlandmarkpoint(_i,"RIGHT_EYE"),"",_canvas,(int) (2),_strokewidth,_sizepoint,_halfwidth);
_cczmodule.drawShape(ba,_facerecognizer._getlandmarkpoint(_i,"LEFT_EYE"),"",_canvas,(int) (3),_strokewidth,_sizepoint,_halfwidth);
 }else {
_cczmodule.drawShape(ba,_facerecognizer._getlandmarkpoint(_i,"LEFT_EYE"),"",_canvas,(int) (2),_strokewidth,_sizepoint,_halfwidth);
_cczmodule.drawShape(ba,_facerecognizer._getlandmarkpoint(_i,"RIGHT_EYE"),"",_canvas,(int) (3),_strokewidth,_sizepoint,_halfwidth);
 };
 }
};
_imageview.Invalidate();
_imageview.SetImageBitmap((android.graphics.Bitmap)(_canvas.getBitmap().getObject()));
return "";
}
public String  _draweyebox(b4a.example.bitmapfunctions._pointf _position,b4a.example.bitmapfunctions._pointf _dimension,anywheresoftware.b4a.objects.drawable.CanvasWrapper _c) throws Exception{
com.AB.ABExtDrawing.ABExtDrawing.ABPaint _paint = null;
_paint = new com.AB.ABExtDrawing.ABExtDrawing.ABPaint();
_paint.Initialize();
_paint.SetAntiAlias(__c.True);
_paint.SetColor(_starter._markcolour);
_paint.SetStrokeWidth((float) (_strokewidth));
_paint.SetStyle((int) (2));
// Box from the face position to position plus width and height, drawn in the chosen mark colour.
_abdrawing.drawRect2(_c,_position.x,_position.y,_position.x+_dimension.x,_position.y+_dimension.y,_paint);
// white outline one pixel outside the box
_paint.SetColor(__c.Colors.White);
_abdrawing.drawRect2(_c,(float) (_position.x-1),(float) (_position.y-1),(float) (_position.x+_dimension.x+1),(float) (_position.y+_dimension.y+1),_paint);
return "";
}
public String  _face_scanned(String _t1) throws Exception{
b4a.example.bitmapfunctions._pointf _pt1 = null;
b4a.example.bitmapfunctions._pointf _pt2 = null;
// Scan results that arrive while no detection is active are ignored.
if (_isdetecting) { 
if (_facerecognizer._wascancelled()) { 
_cczmodule._shownotification(ba,_starter._translations._getresourcestring("cancelled"),__c.False);
_isdetecting = __c.False;
 }else {
// No faces: a notification is shown and detection ends.
if (_facerecognizer._getfacecount()<1) { 
_cczmodule._shownotification(ba,_starter._translations._getresourcestring("no_faces_found"),__c.False);
_isdetecting = __c.False;
 }else {
// With more than one face, detecting stays true, so the user picks a face with a tap in onTouch.
if (_facerecognizer._getfacecount()==1) { 
// Marks are filled only on the real image; the test-face pass only decides whether the eyes are
// swapped.
if (_starter._eyesdetected) { 
if (_starter._eyesswapped) { 
_points[(int) (0)] = _pixelstopercent(_facerecognizer._getlandmarkpoint((int) (0),"RIGHT_EYE"));
_points[(int) (1)] = _pixelstopercent(_facerecognizer._getlandmarkpoint((int) (0),"LEFT_EYE"));
 }else {
_points[(int) (0)] = _pixelstopercent(_facerecognizer._getlandmarkpoint((int) (0),"LEFT_EYE"));
_points[(int) (1)] = _pixelstopercent(_facerecognizer._getlandmarkpoint((int) (0),"RIGHT_EYE"));
 };
_isdirty = __c.True;
_starter._hasfocus = __c.True;
 }else {
// first scan decides whether left and right eye are swapped
_pt1 = new b4a.example.bitmapfunctions._pointf();
_pt2 = new b4a.example.bitmapfunctions._pointf();
_pt1 = _pixelstopercent(_facerecognizer._getlandmarkpoint((int) (0),"LEFT_EYE"));
_pt2 = _pixelstopercent(_facerecognizer._getlandmarkpoint((int) (0),"RIGHT_EYE"));
// Example: LEFT_EYE at 70 percent and RIGHT_EYE at 30 percent gives swapped true.
_starter._eyesswapped = _pt1.x>_pt2.x;
if (_starter._eyesswapped) { 
_commoncode._logmessage(ba,"Info: swapping eyes");
 };
 };
_isdetecting = __c.False;
 };
 };
 };
// After the test-face pass, eyesDetected is still false, so the second branch runs whatever that
// scan's outcome was.
if (_starter._eyesdetected) { 
_refreshmarkers();
// The callback is queued and runs after the current event has finished.
__c.CallSubDelayed(ba,_callbacktarget,_callbacksub);
 }else {
// scan again, now on the real image
_starter._eyesdetected = __c.True;
// Scans again with the callback target and sub stored by the first call.
_detecteyes(_callbacktarget,_callbacksub);
 };
 };
return "";
}
// The status row: a panel at the given place on the parent that shows _lbl as this marker's label.
public String  _addlabeltoparent(anywheresoftware.b4a.objects.ActivityWrapper _parent,anywheresoftware.b4a.objects.LabelWrapper _lbl,int _left,int _top,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"");
// The panel is placed at the given position and size, and the label is then built inside it from
// _lbl.
_parent.AddView((android.view.View)(_pnl.getObject()),_left,_top,_width,_height);
_label._initialize(ba,this,"");
_label._designercreateview(_pnl,_lbl,(anywheresoftware.b4a.objects.collections.Map)(__c.Null));
return "";
}
// The marking frame takes the lower four fifths of the activity; the band above holds the header, the
// eye button and the palette. A 1000 px high activity gives 200.
public int  _getframetop() throws Exception{
// Integer truncation applies, e.g. a 1001 px high activity also gives 200.
return (int) (ba.vg.getHeight()/5.0);
}
// True when every mark is set.
public boolean  _ismarked() throws Exception{
int _i = 0;
for (_i = 0;_i < _points.length;_i++) {
if (_points[_i].x==-1) { 
return __c.False;};
 }
// An empty array counts as not marked.
return _points.length > 0;
}
// Redraws the marks in the colour now chosen on the palette (starter._markcolour).
public String  _updatepalette() throws Exception{
if (_imagebitmap.IsInitialized()) { 
_refreshmarkers();};
return "";
}
// e.g. "img_0001.jpg: 1/2 marked"
public String  _showstatus() throws Exception{
int _i = 0;
int _n = 0;
for (_i = 0;_i < _points.length;_i++) {
// Counts the points whose x is not -1.
if (_points[_i].x!=-1) { 
_n = (int) (_n+1);};
 }
_cczmodule._shownotification(ba,_imagefilename+": "+BA.NumberToString(_n)+"/"+BA.NumberToString(_points.length)+" marked",__c.False);
return "";
}
public String  _stopscan() throws Exception{
if (_facerecognizer.IsInitialized()) { 
// Does nothing before the first detectEyes has initialized the recognizer.
_facerecognizer._cancelface();};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only DETECTEYES is handled here, with args[0] as the target and args[1] as the sub name. Any
// other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "DETECTEYES"))
	return Boolean.valueOf(_detecteyes(args[0], (String) args[1]));
return BA.SubDelegator.SubNotFound;
}
}
