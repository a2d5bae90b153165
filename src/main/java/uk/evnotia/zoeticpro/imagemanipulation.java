package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.bitmapfunctions;

public class imagemanipulation extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public Common __c = null;
public float[] _scales = null;
public float[] _angles = null;
public starter _starter = null;
public commoncode _commoncode = null;
public framerenderer _framerenderer = null;

/**
 * Turns the live reference points in _pts into a scale and an angle for image _i. Simple edits
 * only record them; other edits also transform the frame, and mode 3 also transforms the crop. The
 * result is always the empty string.
 */
public String  _updateimagemeta(int _i,List _projectimages,bitmapfunctions._pointf[] _pts,boolean _simpleedit,boolean _live,float _previewscale,float _gscale,int _scaleinter,boolean _targetchange,boolean _setcrop) throws Exception{
new CanvasWrapper.BitmapWrapper();
bitmapfunctions._pointf _offsetcentrept = new bitmapfunctions._pointf();
bitmapfunctions._pointf _transformedrotpt = new bitmapfunctions._pointf();
new starter._imagemeta();
// Only element 0 is read back; it holds the frame offset filled in by _loadframepoints.
bitmapfunctions._point[] _points = new bitmapfunctions._point[1];
{
int d0 = _points.length;
for (int i0 = 0;i0 < d0;i0++) {
_points[i0] = new bitmapfunctions._point();
}
}
starter._imagemeta _im = (starter._imagemeta)(_projectimages.Get(_i));
_points[0].Initialize();
// offset of this image's frame
framerenderer._loadframepoints(getActivityBA(),_im.DirAndFilename,_previewscale,_points,Common.False);
bitmapfunctions._point _offsetcentre = new bitmapfunctions._point();
_offsetcentre.x = _points[0].x;
_offsetcentre.y = _points[0].y;
if (starter._projectstatus.avPoints) { 
// rotation centre is the midpoint of the two reference points
_offsetcentrept.x = (float) ((_im.points[starter._current].x+_im.points[starter._image_temp].x)/2.0);
_offsetcentrept.y = (float) ((_im.points[starter._current].y+_im.points[starter._image_temp].y)/2.0);
_transformedrotpt.x = (float) ((_pts[starter._current].x+_pts[starter._image_temp].x)/2.0);
_transformedrotpt.y = (float) ((_pts[starter._current].y+_pts[starter._image_temp].y)/2.0);
 }else {
// This is the stored point object itself, not a copy, and it is also placed into slot 4 of the
// marks arrays.
_offsetcentrept = _im.points[starter._centre];
_transformedrotpt.x = _pts[starter._centre].x;
_transformedrotpt.y = _pts[starter._centre].y;
 }
float _scaledist = commoncode._pointdistance(getActivityBA(),commoncode._transformpoint(getActivityBA(),_im.points[starter._current],_offsetcentre),commoncode._transformpoint(getActivityBA(),_im.points[starter._image_temp],_offsetcentre));
// Ratio of the live distance to the stored distance, e.g. 50 stored and 100 live gives 2.0. If the
// two stored points coincide, _scaledist is 0 and the float division yields Infinity or NaN rather
// than throwing.
float _scaler = (float) ((double) commoncode._pointdistance(getActivityBA(),commoncode._transformpoint(getActivityBA(),_pts[starter._current],starter._touchpt),commoncode._transformpoint(getActivityBA(),_pts[starter._image_temp],starter._touchpt))/_scaledist);
float _rotlim = commoncode._pointangle(getActivityBA(),commoncode._transformpoint(getActivityBA(),_pts[starter._rot_from],starter._touchpt),commoncode._transformpoint(getActivityBA(),_pts[starter._rot_to],starter._touchpt));
// The rotation is the live angle minus this base angle. E.g. 0.5 rad live and 0 base gives about
// 28.65 degrees.
float _rotbase = commoncode._pointangle(getActivityBA(),commoncode._transformpoint(getActivityBA(),_im.points[starter._rot_from],_offsetcentre),commoncode._transformpoint(getActivityBA(),_im.points[starter._rot_to],_offsetcentre));
// _scales and _angles must already hold an entry at index _i.
if (_simpleedit) { 
_scales[_i] = _scaler;
// 57.2958 converts radians to degrees
_angles[_i] = (float) ((_rotlim-_rotbase)*57.2958);
 }else {
bitmapfunctions._pointf[] _marks2 = new bitmapfunctions._pointf[5];
{
int d0 = _marks2.length;
for (int i0 = 0;i0 < d0;i0++) {
_marks2[i0] = new bitmapfunctions._pointf();
}
}
// Slots 0 to 3 are the corners of a 100 by 100 square and slot 4 is the rotation centre. All five
// are shifted by the frame offset before the transform.
if (_scaleinter==1) { 
_marks2[0].x = 0.0F;
_marks2[0].y = 0.0F;
_marks2[1].x = 100.0F;
_marks2[1].y = 0.0F;
_marks2[2].x = 100.0F;
_marks2[2].y = 100.0F;
_marks2[3].x = 0.0F;
_marks2[3].y = 100.0F;
_marks2[4] = _offsetcentrept;
_marks2[0] = commoncode._transformpoint(getActivityBA(),_marks2[0],_offsetcentre);
_marks2[1] = commoncode._transformpoint(getActivityBA(),_marks2[1],_offsetcentre);
_marks2[2] = commoncode._transformpoint(getActivityBA(),_marks2[2],_offsetcentre);
_marks2[3] = commoncode._transformpoint(getActivityBA(),_marks2[3],_offsetcentre);
_marks2[4] = commoncode._transformpoint(getActivityBA(),_marks2[4],_offsetcentre);
bitmapfunctions._pointf _rotcentre = commoncode._transformpoint(getActivityBA(),_offsetcentrept,_offsetcentre);
bitmapfunctions._pointf _scalept = commoncode._makepoint(getActivityBA(),_scaler,_scaler);
commoncode._rotatepointsabout(getActivityBA(),_marks2,_rotcentre,_scalept,(float) ((_rotlim-_rotbase)*57.2958),commoncode._transformpoint(getActivityBA(),_transformedrotpt,_offsetcentre));
_im.scale = commoncode._pointdistance(getActivityBA(),_marks2[0],_marks2[1]);
new bitmapfunctions._pointf();
if (_targetchange) { 
starter._projectstatus.targetTransformedRotPt = commoncode._makepoint(getActivityBA(),_marks2[4].x,_marks2[4].y);}
bitmapfunctions._pointf _rotpt = _relativepoint(_marks2[4],starter._projectstatus.targetTransformedRotPt);
framerenderer._drawframe(getActivityBA(),_marks2,_rotpt);
// Mode 1 grows the existing global box, while modes 2 and 3 replace it.
_extendglobalbox(_globalbox(_marks2[0],_marks2[1],_marks2[2],_marks2[3],1.0F));
 }else if (_scaleinter==2 || _scaleinter==3) { 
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
_marks3[4] = _offsetcentrept;
_marks3[0] = commoncode._transformpoint(getActivityBA(),_marks3[0],_offsetcentre);
_marks3[1] = commoncode._transformpoint(getActivityBA(),_marks3[1],_offsetcentre);
_marks3[2] = commoncode._transformpoint(getActivityBA(),_marks3[2],_offsetcentre);
_marks3[3] = commoncode._transformpoint(getActivityBA(),_marks3[3],_offsetcentre);
_marks3[4] = commoncode._transformpoint(getActivityBA(),_marks3[4],_offsetcentre);
new bitmapfunctions._pointf();
bitmapfunctions._pointf _zerooffset = commoncode._makepoint(getActivityBA(),0.0F,0.0F);
bitmapfunctions._pointf _rotcentre = commoncode._transformpoint(getActivityBA(),_offsetcentrept,_offsetcentre);
bitmapfunctions._pointf _scalept = commoncode._makepoint(getActivityBA(),_scaler,_scaler);
framerenderer._rotatetheseframepoints(getActivityBA(),_marks3,_rotcentre,_scalept,(float) ((_rotlim-_rotbase)*57.2958),commoncode._transformpoint(getActivityBA(),_transformedrotpt,_offsetcentre),_zerooffset,_gscale);
if (_targetchange) { 
starter._projectstatus.targetTransformedRotPt = commoncode._makepoint(getActivityBA(),_marks3[4].x,_marks3[4].y);}
bitmapfunctions._pointf _rotpt = _relativepoint(_marks3[4],starter._projectstatus.targetTransformedRotPt);
framerenderer._drawframe(getActivityBA(),_marks3,_rotpt);
// keep the transform so the frame can be rebuilt later
_im.theFixParas.rotationPoint = commoncode._transformpoint(getActivityBA(),_offsetcentrept,_offsetcentre);
_im.theFixParas.scale = commoncode._makepoint(getActivityBA(),_scaler,_scaler);
_im.theFixParas.angle = (float) ((_rotlim-_rotbase)*57.2958);
_im.theFixParas.newPoint = commoncode._transformpoint(getActivityBA(),_transformedrotpt,_offsetcentre);
_im.theFixParas.offset = _rotpt;
_im.theFixParas.gScale = _gscale;
// The square is rebuilt so that the stored parameters are applied to the untransformed corners.
// This is the same starting point a later rebuild from theFixParas would have.
_marks3[0].x = 0.0F;
_marks3[0].y = 0.0F;
_marks3[1].x = 100.0F;
_marks3[1].y = 0.0F;
_marks3[2].x = 100.0F;
_marks3[2].y = 100.0F;
_marks3[3].x = 0.0F;
_marks3[3].y = 100.0F;
_marks3[4] = _offsetcentrept;
_marks3[0] = commoncode._transformpoint(getActivityBA(),_marks3[0],_offsetcentre);
_marks3[1] = commoncode._transformpoint(getActivityBA(),_marks3[1],_offsetcentre);
_marks3[2] = commoncode._transformpoint(getActivityBA(),_marks3[2],_offsetcentre);
_marks3[3] = commoncode._transformpoint(getActivityBA(),_marks3[3],_offsetcentre);
_marks3[4] = commoncode._transformpoint(getActivityBA(),_marks3[4],_offsetcentre);
framerenderer._rotatetheseframepoints(getActivityBA(),_marks3,_im.theFixParas.rotationPoint,_im.theFixParas.scale,_im.theFixParas.angle,_im.theFixParas.newPoint,_im.theFixParas.offset,_im.theFixParas.gScale);
_setglobalbox(_globalbox(_marks3[0],_marks3[1],_marks3[2],_marks3[3],1.0F));
 }
// This step runs after the mode 2/3 block, because it reads theFixParas.offset written there.
if (_scaleinter==3) { 
// Converts the crop rectangle by qsize percent, e.g. qsize 50 maps a left edge of 200 to 100.
float _scalef = (float) (starter._qsize/100.0);
// initCrop runs only on the first crop, and the flag stops it from repeating.
if (Common.Not(starter._projectstatus.cropVideo)) { 
Common.CallSubNew(ba,starter.getObject(),"initCrop");
starter._projectstatus.cropVideo = Common.True;
 }
bitmapfunctions._pointf[] _marksc = new bitmapfunctions._pointf[5];
{
int d0 = _marksc.length;
for (int i0 = 0;i0 < d0;i0++) {
_marksc[i0] = new bitmapfunctions._pointf();
}
}
// Only slots 0 to 3 are set below; slot 4 stays a default point.
_im.theFixParas.marks = _marksc;
_im.theFixParas.marks[0] = commoncode._makepoint(getActivityBA(),starter._projectstatus.crop.left*_scalef,starter._projectstatus.crop.top*_scalef);
_im.theFixParas.marks[1] = commoncode._makepoint(getActivityBA(),starter._projectstatus.crop.right*_scalef,starter._projectstatus.crop.top*_scalef);
_im.theFixParas.marks[2] = commoncode._makepoint(getActivityBA(),starter._projectstatus.crop.right*_scalef,starter._projectstatus.crop.bottom*_scalef);
_im.theFixParas.marks[3] = commoncode._makepoint(getActivityBA(),starter._projectstatus.crop.left*_scalef,_scalef*starter._projectstatus.crop.bottom);
framerenderer._rotatecroppoints(getActivityBA(),_im.theFixParas.marks,commoncode._transformpoint(getActivityBA(),_offsetcentrept,_offsetcentre),commoncode._makepoint(getActivityBA(),_scaler,_scaler),(float) ((_rotlim-_rotbase)*57.2958),commoncode._transformpoint(getActivityBA(),_transformedrotpt,_offsetcentre),_im.theFixParas.offset,_gscale);
if (_targetchange) { 
// The target crop uses the transformed top-left and bottom-right corners, truncated toward zero by
// the int casts.
starter._projectstatus.targetCrop.Initialize((int) (_im.theFixParas.marks[0].x),(int) (_im.theFixParas.marks[0].y),(int) (_im.theFixParas.marks[2].x),(int) (_im.theFixParas.marks[2].y));}
 }
 }
return "";
}
}
