package uk.evnotia.zoeticpro;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;
import b4a.example3.customlistview;

import com.AB.ABExtDrawing.ABExtDrawing;

public class ccz {
	private static ccz mostCurrent = new ccz();

/**
 * Rotates each point about _ex by the angle, scales it by _r times _scale and the zoom, then
 * shifts it by _dxy less the crop origin and _offset. Results overwrite _points in place.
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
_points[_i].x = _pr.x+_dxy.x*_zoom-mostCurrent.starterModule._cropbounds.left*_zoom-_offset.x;
_points[_i].y = _pr.y+_dxy.y*_zoom-mostCurrent.starterModule._cropbounds.bottom*_zoom-_offset.y;
}
return "";
}

/**
 * Maps points into output space sized so the longer side of targetCrop equals maxOutputDimension.
 * Results overwrite _points.
 */
public static String _transformpointsforoutput(BA ba, bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _ex,bitmapfunctions._pointf _r,float _a,bitmapfunctions._pointf _dxy,bitmapfunctions._point _target,bitmapfunctions._point _ratio) throws Exception{
bitmapfunctions._pointf _d = new bitmapfunctions._pointf();
_d.x = mostCurrent.starterModule._project.targetCrop.getRight()-mostCurrent.starterModule._project.targetCrop.getLeft();
_d.y = mostCurrent.starterModule._project.targetCrop.getBottom()-mostCurrent.starterModule._project.targetCrop.getTop();
// For example, a 2000 by 1000 crop with a maximum of 1000 gives a zoom of 0.5.
float _zoom = (float) (mostCurrent.starterModule._project.maxOutputDimension/Common.Max(_d.x,_d.y));
// Counts each output that is scaled down. The zoom itself is still applied.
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
_pr.x = (float) ((_p.x*_cosa-_p.y*_sina)*_r.x);
_pr.y = (float) ((_p.y*_cosa+_p.x*_sina)*_r.y);
_points[_i].x = (float) (_pr.x+(double)(_dxy.x*_zoom*_target.x)/_ratio.x-mostCurrent.starterModule._project.targetCrop.getLeft()*_zoom);
_points[_i].y = (float) (_pr.y+(double)(_dxy.y*_zoom*_target.y)/_ratio.y-mostCurrent.starterModule._project.targetCrop.getTop()*_zoom);
}
return "";
}

/**
 * Rotates each point about _ex by the angle, scales it by _r and the zoom, then shifts it by _dxy
 * less the crop origin. Results overwrite _points in place. Unlike _transformpoints, _r is not
 * multiplied by a scale.
 */
public static String _transformpointsforimage(BA ba, bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _ex,bitmapfunctions._pointf _r,float _a,bitmapfunctions._pointf _dxy,bitmapfunctions._pointf _offset,float _zoom,bitmapfunctions._point _target) throws Exception{
bitmapfunctions._pointf _p = new bitmapfunctions._pointf();
bitmapfunctions._pointf _pr = new bitmapfunctions._pointf();
bitmapfunctions._pointf _zoomratio = new bitmapfunctions._pointf();
_zoomratio.Initialize();
// The double cast keeps the ratio fractional. For example, a dimension of 1024 over a target of
// 512 gives 2.0.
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
_points[_i].x = _pr.x+_dxy.x*_zoom*_zoomratio.x-mostCurrent.starterModule._cropbounds.left*_zoom-_offset.x;
_points[_i].y = _pr.y+_dxy.y*_zoom*_zoomratio.y-mostCurrent.starterModule._cropbounds.bottom*_zoom-_offset.y;
}
return "";
}

/**
 * Scrolls only when the first matching item is outside the visible range. If nothing matches, the
 * list does not move.
 */
public static String _scrolltoitem(BA ba, customlistview _clv,String _itemname) throws Exception{
PanelWrapper _panel = new PanelWrapper();
LabelWrapper _l = new LabelWrapper();
final int limit = _clv._getsize()-1;
for (int _i = 0; _i <= limit; _i++) {
_panel.setObject((ViewGroup)(_clv._getpanel(_i).getObject()));
// Each item panel holds its name label at child index 2.
_l.setObject((TextView)(_panel.GetView(2).getObject()));
int _bracket = _l.getText().indexOf("(");
String _ls;
// the item name is the label text before any bracketed suffix
if (_bracket!=-1) {
// Drops the character just before the bracket as well as the suffix.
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
 * Does nothing unless a project with a non-empty lowercase name is set. It uses the blurred
 * project thumbnail when one exists and the default asset otherwise.
 */
public static String _setactivitybackground(BA ba, ConcreteViewWrapper _activitypanel) throws Exception{
ABExtDrawing _be = new ABExtDrawing();
BitmapDrawable _bmpDrw = new BitmapDrawable();
CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
if (mostCurrent.starterModule._project!=null) {
if (mostCurrent.starterModule._project.nameL!=null) {
if (!mostCurrent.starterModule._project.nameL.equals("")) {
getpathfromcontentresultasync._dirandfilename _di = new getpathfromcontentresultasync._dirandfilename();
_di = _getthumbnaillocation(ba,mostCurrent.starterModule._project.nameL);
if (File.Exists(_di.Dir,_di.Filename)) {
_bmp.setObject(_be.Blur(Common.LoadBitmapResize(_di.Dir,_di.Filename,_activitypanel.getWidth(),_activitypanel.getHeight(),true).getObject(),4.0F,1));
}else {
try {
_bmp.setObject(_be.Blur(Common.LoadBitmapResize(File.getDirAssets(),mostCurrent.starterModule._defaultbackground,_activitypanel.getWidth(),_activitypanel.getHeight(),true).getObject(),4.0F,1));
}
catch (Exception e) {
(ba.processBA == null ? ba : ba.processBA).setLastException(e);
commoncode._showmessage(ba,"Error: 5261");
}
}
}else {
try {
_bmp.setObject(_be.Blur(Common.LoadBitmapResize(File.getDirAssets(),mostCurrent.starterModule._defaultbackground,_activitypanel.getWidth(),_activitypanel.getHeight(),true).getObject(),4.0F,1));
}
catch (Exception e) {
(ba.processBA == null ? ba : ba.processBA).setLastException(e);
commoncode._showmessage(ba,"Error: 52629 "+Common.LastException(ba).getMessage());
}
}
// After a load error the bitmap stays uninitialised, so the background is left unchanged.
if (_bmp.IsInitialized()) {
_bmpDrw.Initialize(commoncode._crop(ba,_bmp,_activitypanel.getWidth(),_activitypanel.getHeight()).getObject());
_activitypanel.setBackground(_bmpDrw.getObject());
}
}
}
return "";
}

public static String _openproject(BA ba, String _name) throws Exception{
_setprojectname(ba,_name,true);
return "";
}

/**
 * An empty name clears the image paths, and the starter is notified only in that case. A non-empty
 * name builds the path from the lowercase name and keeps the existing target filename.
 */
public static String _setprojectname(BA ba, String _name,boolean _notify) throws Exception{
mostCurrent.starterModule._project.name = _name;
mostCurrent.starterModule._project.nameL = _name.toLowerCase();
if (_name.equals("")) {
mostCurrent.starterModule._project.imagesDir = "";
mostCurrent.starterModule._project.targetImage.Dir = "";
mostCurrent.starterModule._project.targetImage.Filename = "";
if (_notify) {
Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,starter.getObject(),"updateProjectStats");
}
}else {
mostCurrent.starterModule._project.imagesDir = mostCurrent.starterModule._projectsdir+"/"+mostCurrent.starterModule._project.nameL+"/images";
mostCurrent.starterModule._project.targetImage.Dir = mostCurrent.starterModule._project.imagesDir;
}
return "";
}
}
