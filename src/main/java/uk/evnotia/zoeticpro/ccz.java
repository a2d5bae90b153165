package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.bitmapfunctions;
import b4a.example.dateutils;
import b4a.example.tempcode;

public class ccz
{
	private static ccz mostCurrent = new ccz();
    public static boolean isBusy = false;
	public Common __c = null;
	public tempcode _tempcode = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public starter _starter = null;
	public commoncode _commoncode = null;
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

public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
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
_imgpoints = new bitmapfunctions._point[(int) (1)];
{
int d0 = _imgpoints.length;
for (int i0 = 0;i0 < d0;i0++) {
_imgpoints[i0] = new bitmapfunctions._point();
}
}
;
_imgpoints[(int) (0)].Initialize();
_fillimagepoints(_ba,_im.DirAndFilename,_imagequality,_imgpoints,anywheresoftware.b4a.keywords.Common.False);
_iorigin = new bitmapfunctions._point();
_iorigin.x = _imgpoints[(int) (0)].x;
_iorigin.y = _imgpoints[(int) (0)].y;
if (starter._projectstatus.avPoints) { 
// With averaged points the origin is the midpoint of the two reference points, e.g. (10,20) and
// (30,40) give (20,30).
_imgorigin.x = (float) ((_im.points[starter._cropcount].x+_im.points[starter._imagecount].x)/(double)2);
_imgorigin.y = (float) ((_im.points[starter._cropcount].y+_im.points[starter._imagecount].y)/(double)2);
_origin.x = (float) ((_corners[starter._cropcount].x+_corners[starter._imagecount].x)/(double)2);
_origin.y = (float) ((_corners[starter._cropcount].y+_corners[starter._imagecount].y)/(double)2);
 }else {
// This makes _imgorigin the same object as the entry in _im.points, not a copy, whereas _origin
// gets its coordinates copied.
_imgorigin = _im.points[starter._pageindex];
_origin.x = _corners[starter._pageindex].x;
_origin.y = _corners[starter._pageindex].y;
 };
 // scale is the ratio of the editor distance to the image distance between the same two points
_imagedistance = commoncode._distance(_ba,commoncode._subtractorigin(_ba,_im.points[starter._cropcount],_iorigin),commoncode._subtractorigin(_ba,_im.points[starter._imagecount],_iorigin));
// If the two image points coincide, _imagedistance is zero and this float division gives an
// infinite or NaN scale instead of throwing.
_scale = (float) (commoncode._distance(_ba,commoncode._subtractorigin(_ba,_corners[starter._cropcount],starter._editororigin),commoncode._subtractorigin(_ba,_corners[starter._imagecount],starter._editororigin))/(double)_imagedistance);
_editorangle = commoncode._angle(_ba,commoncode._subtractorigin(_ba,_corners[starter._currentindex],starter._editororigin),commoncode._subtractorigin(_ba,_corners[starter._batchsize],starter._editororigin));
_imageangle = commoncode._angle(_ba,commoncode._subtractorigin(_ba,_im.points[starter._currentindex],_iorigin),commoncode._subtractorigin(_ba,_im.points[starter._batchsize],_iorigin));
// Spots move to coordinates relative to the image origin, are transformed there, then moved back.
// Only the first two entries are used, so _spots needs at least two. The result is left in _spots,
// and the returned string is always empty.
_spots[(int) (0)] = commoncode._subtractorigin(_ba,_spots[(int) (0)],_iorigin);
_spots[(int) (1)] = commoncode._subtractorigin(_ba,_spots[(int) (1)],_iorigin);
 // the angle difference is converted from radians to degrees
commoncode._transformpoints(_ba,_spots,commoncode._subtractorigin(_ba,_imgorigin,_iorigin),commoncode._makepointf(_ba,_scale,_scale),(float) ((_editorangle-_imageangle)*57.2958),commoncode._subtractorigin(_ba,_origin,_iorigin));
_spots[(int) (0)] = commoncode._addorigin(_ba,_spots[(int) (0)],_iorigin);
_spots[(int) (1)] = commoncode._addorigin(_ba,_spots[(int) (1)],_iorigin);
if (true) return "";
return "";
}
public static boolean  _issupportedimage(BA _ba,String _filename) throws Exception{
String _extension = "";
_extension = _filename.toLowerCase();
// The whole lowercased argument is compared, so it must be a bare extension without a dot:
// "photo.jpg" gives false, while "JPG" and an empty string give true.
if ((_extension).equals("jpg") || (_extension).equals("bmp") || (_extension).equals("gif") || (_extension).equals("jpeg") || (_extension).equals("png") || (_extension).equals("")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _shiftpoints(BA _ba,bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _shiftby) throws Exception{
int _n = 0;
int _i = 0;
// An empty array gives _n of -1, so the loop does not run. Points shift in place, e.g. (5,7) by
// (2,3) becomes (3,4).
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
}
