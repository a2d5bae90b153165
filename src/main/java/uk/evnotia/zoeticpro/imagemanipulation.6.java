package uk.evnotia.zoeticpro;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.bitmapfunctions;

import com.icefairy.utils.FastBlurUtil;

/**
 * Owns the state that composite shares across calls: completedSteps, totalSteps, imageIndexFinder,
 * mediaCodec and edgeExpansionOption are read through parent.
 */
public class imagemanipulation extends B4AClass.ImplB4AClass implements BA.SubDelegator{
// Renders the frames of the transition from imageNo1 to imageNo2, optionally burning in the
// date as a subtitle, and writes each frame either as a JPEG file or to the video encoder.
// Result: 0 when finished or cancelled, 2 when a frame could not be written, 3 when free space runs low.
public static class ResumableSub_composite extends BA.ResumableSub {
imagemanipulation parent;

/**
 * step and limit drive the frame loop. step is always 1 here, so only the ascending half of the
 * loop test ever applies.
 */
int step;
int limit;

CanvasWrapper.BitmapWrapper _im = null;
CanvasWrapper.BitmapWrapper _im1 = null;
CanvasWrapper.BitmapWrapper _im2 = null;
CanvasWrapper.BitmapWrapper _backgroundimage = null;
FastBlurUtil _afastblur = null;
B4XViewWrapper.B4XFont _subsfnt = null;
int _subscol = 0;
B4XViewWrapper.XUI _xui = null;
bitmapfunctions._point _targetres = null;
bitmapfunctions._pointf _centre = null;
bitmapfunctions._point[] _dummy = null;
starter._imagemeta _imageno1;
starter._imagemeta _imageno2;
String _outputfolder;
String _outfilename;
int _nosteps;
boolean _writefirstimage;
boolean _writelastimage;
float[] _filter;
float _zscale = 0f;
int _astep = 0;
int _tmpint = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one case, and that case sets the next state before breaking. WaitFor and
    // Sleep store a resume state (300 to 306) and return. The next call to resume continues at
    // that state with the waited result in result[0].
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
if ((starter.projectStatus.subtitles).equals("burn")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_subscol = Common.Colors.White;
if (true) break;

case 4:
this.state = 17;
if ((starter.projectStatus.CropFill).equals("prev_image")) { 
this.state = 6;
}else {
this.state = 16;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 14;
// lastfull.jpg is preferred over prev.jpg. This sub writes both files into the project folder when
// it draws the second image in prev_image mode: prev.jpg without corners, lastfull.jpg with them.
// The next transition's blurred backdrop therefore comes from the image before it.
if (Common.File.Exists(Common.File.Combine(starter.baseDir,starter.projectStatus.nameL),"lastfull.jpg")) { 
this.state = 9;
}else {
if (Common.File.Exists(Common.File.Combine(starter.baseDir,starter.projectStatus.nameL),"prev.jpg")) { 
this.state = 11;
}
else {
this.state = 13;
}}
if (true) break;

case 9:
this.state = 14;
_backgroundimage.Initialize(Common.File.Combine(starter.baseDir,starter.projectStatus.nameL),"lastfull.jpg");
_backgroundimage.setObject(_afastblur.doBlur(_backgroundimage.getObject(),(int) (30),anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 11:
this.state = 14;
_backgroundimage.Initialize(Common.File.Combine(starter.baseDir,starter.projectStatus.nameL),"prev.jpg");
_backgroundimage.setObject(_afastblur.doBlur(_backgroundimage.getObject(),(int) (30),anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 13:
this.state = 14;
// When no saved image exists, the backdrop is a null bitmap.
_backgroundimage.setObject((Bitmap)(Common.Null));
 if (true) break;

case 14:
this.state = 17;
 if (true) break;

case 16:
this.state = 17;
// Outside prev_image mode there is never a backdrop.
_backgroundimage.setObject((Bitmap)(Common.Null));
 if (true) break;

case 17:
this.state = 18;
_targetres = new bitmapfunctions._point();
_targetres = starter.touchPoint;
 if (true) break;

case 18:
this.state = 25;
// A filter whose length differs from noSteps is dropped, so any step from 1 to noSteps - 1 is a
// valid index into it. When it is dropped, the blend falls back to the linear ratio at case 165.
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
// The format is set on the shared DateTime, so it also applies to later DateTime.Date calls,
// including the one at case 286.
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
// completedSteps advances at case 79, so frame numbers stay aligned with file names. For example,
// completedSteps 42 becomes "00042" (five digits, no grouping), giving outFileName + "00042.jpg".
if (Common.Not(Common.File.Exists(_outputfolder,_outfilename+Common.NumberFormat2(parent.completedSteps,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg"))){ 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
if (true) break;

case 32:
this.state = 55;
if (Common.Not(parent.imageIndexFinder.hasCorners(parent.getActivityBA(),_imageno1.corners)==Common.True)){ 
this.state = 34;
}else {
this.state = 54;
}if (true) break;

case 34:
this.state = 35;
if (true) break;

case 35:
this.state = 40;
if ((starter.projectStatus.CropFill).equals("zoom") || (starter.projectStatus.CropFill).equals("prev_image")) { 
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
// An image without corners is scaled by zoomToFitCrop in zoom and prev_image modes, and by 1
// otherwise. An image with corners (case 54) always uses scale 1 and no backdrop.
_im1 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno1.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 41:
this.state = 52;
if ((starter.projectStatus.CropFill).equals("bleed_edges")) { 
this.state = 43;
}else {
this.state = 51;
}if (true) break;

case 43:
this.state = 44;
// In bleed_edges mode the sub waits for the helper's complete event. The bitmap it delivers
// replaces _im1 at case 300. Cancellation is tested straight after the wait, and a cancel returns
// 0.
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im1,_imageno1.corners,starter.projectStatus.crop,starter.projectStatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 300;
return;
case 300:
this.state = 44;
_im1 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 44:
this.state = 49;
if (starter.cancelled) { 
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
_im1 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno1.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 55:
this.state = 56;
// The output bitmap is made mutable at _im1's size before any subtitle or write step.
_im.InitializeMutable(_im1.getWidth(),_im1.getHeight());
if (true) break;

case 56:
this.state = 78;
// Inside this try region, an exception in the subtitle or write steps is logged at case 77. The
// sub then still counts the frame and carries on.
this.catchState = 77;
this.state = 58;
if (true) break;

case 58:
this.state = 59;
this.catchState = 77;
if (true) break;

case 59:
this.state = 66;
if (_imageno1.dated && (starter.projectStatus.subtitles).equals("burn")) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 62;
if (true) break;

case 62:
this.state = 65;
if (starter.contrastLevel==-1) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
// The font size is computed once, from a twentieth of the frame height (a height of 1080 passes
// 54), and is kept in starter.contrastLevel, where -1 means not yet computed. Every later frame
// and later call reuses it.
starter.contrastLevel = commoncode.calcFontSize(parent.getActivityBA(),(int) (_im1.getHeight()/(double)20));
 if (true) break;

case 65:
this.state = 66;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter.contrastLevel);
// On the first frame the subtitle is centred horizontally at 90% of the height, so a 1920x1080
// frame puts it at (960, 972).
_centre.x = (float) (_im1.getWidth()/(double)2);
_centre.y = (float) (_im1.getHeight()*0.9);
_im1 = commoncode.drawSubtitle(parent.getActivityBA(),_im1,parent.formatDate(_imageno1.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 66:
this.state = 75;
// When starter.failed is set, each frame is written as a numbered JPEG. Otherwise it goes to
// mediaCodec, and a rejected bitmap ends the sub with 2.
if (starter.failed) { 
this.state = 68;
}else {
this.state = 70;
}if (true) break;

case 68:
this.state = 75;
commoncode.writeFrame(parent.getActivityBA(),_im1,_outputfolder,_outfilename+Common.NumberFormat2(parent.completedSteps,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 70:
this.state = 71;
 if (true) break;

case 71:
this.state = 74;
if (Common.Not(parent.mediaCodec.writeBitmap(_im1))) { 
this.state = 73;
}if (true) break;

case 73:
this.state = 74;
commoncode.logError(parent.getActivityBA(),"Error: mediaCodecWriteBitmap1 failed");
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
commoncode.logError(parent.getActivityBA(),"Error 25272:"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
 if (true) break;

case 79:
this.state = 80;
parent.completedSteps = parent.completedSteps+1;
 if (true) break;

case 80:
this.state = 81;
_astep = (int) (0);
_tmpint = (int) (0);
if (true) break;

case 81:
this.state = 114;
// _im1 is drawn here only if the first-image block did not already draw it.
if (_im1.IsInitialized()==Common.False) { 
this.state = 83;
}if (true) break;

case 83:
this.state = 84;
if (true) break;

case 84:
this.state = 107;
if (Common.Not(parent.imageIndexFinder.hasCorners(parent.getActivityBA(),_imageno1.corners)==Common.True)){ 
this.state = 86;
}else {
this.state = 106;
}if (true) break;

case 86:
this.state = 87;
if (true) break;

case 87:
this.state = 92;
if ((starter.projectStatus.CropFill).equals("zoom") || (starter.projectStatus.CropFill).equals("prev_image")) { 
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
_im1 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno1.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 93:
this.state = 104;
if ((starter.projectStatus.CropFill).equals("bleed_edges")) { 
this.state = 95;
}else {
this.state = 103;
}if (true) break;

case 95:
this.state = 96;
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im1,_imageno1.corners,starter.projectStatus.crop,starter.projectStatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 301;
return;
case 301:
this.state = 96;
_im1 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 96:
this.state = 101;
if (starter.cancelled) { 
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
_im1 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno1.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno1.theFixParas.rotationPoint,_imageno1.theFixParas.scale,_imageno1.theFixParas.angle,_imageno1.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 107:
this.state = 108;
_im.InitializeMutable(_im1.getWidth(),_im1.getHeight());
if (true) break;

case 108:
this.state = 113;
if (starter.projectStatus.cropVideo) { 
this.state = 110;
}else {
this.state = 112;
}if (true) break;

case 110:
this.state = 113;
// With cropVideo, the centre x is the middle of the crop rectangle and y is its bottom edge (left
// 100 and right 500 give x 300), then computeCentre maps that against _im1. Without cropVideo, the
// centre is the bottom middle of the frame.
_centre.x = (float) ((starter.projectStatus.crop.left+starter.projectStatus.crop.right)/(double)2);
_centre.y = starter.projectStatus.crop.bottom;
_centre = commoncode.computeCentre(parent.getActivityBA(),_centre,_im1);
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
// The second image is prepared only when there is one and it has not been drawn yet.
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
if (Common.Not(parent.imageIndexFinder.hasCorners(parent.getActivityBA(),_imageno2.corners)==Common.True)){ 
this.state = 122;
}else {
this.state = 144;
}if (true) break;

case 122:
this.state = 123;
if (true) break;

case 123:
this.state = 128;
if ((starter.projectStatus.CropFill).equals("zoom") || (starter.projectStatus.CropFill).equals("prev_image")) { 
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
_im2 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno2.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 129:
this.state = 142;
if ((starter.projectStatus.CropFill).equals("prev_image")) { 
this.state = 131;
}else if ((starter.projectStatus.CropFill).equals("bleed_edges")) { 
this.state = 133;
}else {
this.state = 141;
}if (true) break;

case 131:
this.state = 142;
commoncode.writeFrame(parent.getActivityBA(),_im2,starter.baseDir+"/"+starter.projectStatus.nameL,"prev.jpg");
 if (true) break;

case 133:
this.state = 134;
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im2,_imageno2.corners,starter.projectStatus.crop,starter.projectStatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 302;
return;
case 302:
this.state = 134;
_im2 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 134:
this.state = 139;
if (starter.cancelled) { 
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
_im2 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno2.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 145:
this.state = 148;
if ((starter.projectStatus.CropFill).equals("prev_image")) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 148;
commoncode.writeFrame(parent.getActivityBA(),_im2,starter.baseDir+"/"+starter.projectStatus.nameL,"lastfull.jpg");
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
step = 1;
// With noSteps 10 the loop renders steps 1 to 9 and the first and last images supply the ends.
// With noSteps of 1 or less the body never runs.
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
// Free space is checked before every intermediate frame, and a value below 50 ends the sub with 3.
if (commoncode.getFreeSpace(parent.getActivityBA())<50) { 
this.state = 159;
}if (true) break;

case 159:
this.state = 160;
{Common.ReturnFromResumableSub(this,(Object)(3));return;}

case 160:
this.state = 177;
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
// The linear blend weight is step over noSteps, so step 3 of 10 gives 0.3.
_im = commoncode.blendFrames(parent.getActivityBA(),_im1,_im2,(float) (_astep/(double)_nosteps),starter.projectStatus.backgroundColour);
 if (true) break;

case 167:
this.state = 168;
this.catchState = 0;
commoncode.logError(parent.getActivityBA(),"Error 22172:"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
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
// The filter value is inverted before blending, so an entry of 0.8 gives a weight of about 0.2.
_im = commoncode.blendFrames(parent.getActivityBA(),_im1,_im2,(float) (1.0-_filter[_astep]),starter.projectStatus.backgroundColour);
 if (true) break;

case 175:
this.state = 176;
this.catchState = 0;
commoncode.logError(parent.getActivityBA(),"Error 36272:"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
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
// Without a second image, every intermediate frame is the first image.
_im = _im1;
 if (true) break;

case 180:
this.state = 183;
// The preview is sent to main only when a frame exists and showPreview is on.
if (_im != null && starter.showPreview) { 
this.state = 182;
}if (true) break;

case 182:
this.state = 183;
Common.CallSubNew2(ba,(Object)(main.getObject()),"previewFrame",(Object)(_im));
 if (true) break;

case 183:
// the first half of the transition carries the date of the first image
this.state = 190;
// The comparison against noSteps/2.0 is done in floating point, so odd counts split cleanly. With
// noSteps 5, steps 1 and 2 carry the first date and steps 3 and 4 the second.
if (_imageno1.dated && (starter.projectStatus.subtitles).equals("burn") && _astep < _nosteps/2.0) { 
this.state = 185;
}if (true) break;

case 185:
this.state = 186;
if (true) break;

case 186:
this.state = 189;
if (starter.contrastLevel==-1) { 
this.state = 188;
}if (true) break;

case 188:
this.state = 189;
starter.contrastLevel = commoncode.calcFontSize(parent.getActivityBA(),(int) (_im.getHeight()/(double)20));
 if (true) break;

case 189:
this.state = 190;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter.contrastLevel);
_im = commoncode.drawSubtitle(parent.getActivityBA(),_im,parent.formatDate(_imageno1.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 190:
// the second half carries the date of the second image
this.state = 197;
if (_imageno2 != null && _imageno2.dated && (starter.projectStatus.subtitles).equals("burn") && _astep >= _nosteps/2.0) { 
this.state = 192;
}if (true) break;

case 192:
this.state = 193;
if (true) break;

case 193:
this.state = 196;
if (starter.contrastLevel==-1) { 
this.state = 195;
}if (true) break;

case 195:
this.state = 196;
starter.contrastLevel = commoncode.calcFontSize(parent.getActivityBA(),(int) (_im.getHeight()/(double)20));
 if (true) break;

case 196:
this.state = 197;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter.contrastLevel);
_im = commoncode.drawSubtitle(parent.getActivityBA(),_im,parent.formatDate(_imageno2.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 197:
this.state = 206;
if (starter.failed) { 
this.state = 199;
}else {
this.state = 201;
}if (true) break;

case 199:
this.state = 206;
commoncode.writeFrame(parent.getActivityBA(),_im,_outputfolder,_outfilename+Common.NumberFormat2(parent.completedSteps,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 201:
this.state = 202;
 if (true) break;

case 202:
this.state = 205;
if (Common.Not(parent.mediaCodec.writeBitmap(_im))) { 
this.state = 204;
}if (true) break;

case 204:
this.state = 205;
commoncode.logError(parent.getActivityBA(),"Error: mediaCodecWriteBitmap2 failed");
{Common.ReturnFromResumableSub(this,(Object)(2));return;}

case 205:
this.state = 206;
 if (true) break;

case 206:
this.state = 207;
// The percentage truncates, so 37 of 150 steps gives 24. Sleep(0) yields so progress and preview
// can be drawn, then resumes at case 305.
_tmpint = (int) (((parent.completedSteps*100)/(double)parent.totalSteps));
Common.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 305;
return;
case 305:
this.state = 207;
if (true) break;

case 207:
this.state = 212;
if (starter.failed) { 
this.state = 209;
}else {
this.state = 211;
}if (true) break;

case 209:
this.state = 212;
parent.imageIndexFinder.updateProgressStatus(parent.getActivityBA(),"Generating intermediates...",_tmpint);
 if (true) break;

case 211:
this.state = 212;
parent.imageIndexFinder.updateProgressStatus(parent.getActivityBA(),starter._translations.translate("creating_video"),_tmpint);
 if (true) break;

case 212:
this.state = 213;
parent.completedSteps = parent.completedSteps+1;
 if (true) break;

case 213:
this.state = 218;
if (starter.cancelled) { 
this.state = 215;
}if (true) break;

case 215:
this.state = 218;
// Cancelling jumps straight to 219 and skips the increment at 304. The last image is skipped as
// well, because cancelled is tested again at 219.
this.state = 219;
 if (true) break;

case 218:
this.state = 304;
 if (true) break;

case 219:
this.state = 299;
// The last image is not written after a cancel.
if (_writelastimage && starter.cancelled==Common.False) { 
this.state = 221;
}if (true) break;

case 221:
this.state = 222;
if (true) break;

case 222:
this.state = 298;
if (Common.Not(Common.File.Exists(_outputfolder,_outfilename+Common.NumberFormat2(parent.completedSteps,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg"))){ 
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
if (_im2.IsInitialized()==Common.False) { 
this.state = 230;
}if (true) break;

case 230:
this.state = 231;
if (true) break;

case 231:
this.state = 260;
if (Common.Not(parent.imageIndexFinder.hasCorners(parent.getActivityBA(),_imageno2.corners)==Common.True)){ 
this.state = 233;
}else {
this.state = 255;
}if (true) break;

case 233:
this.state = 234;
if (true) break;

case 234:
this.state = 239;
if ((starter.projectStatus.CropFill).equals("zoom") || (starter.projectStatus.CropFill).equals("prev_image")) { 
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
_im2 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno2.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),_backgroundimage,_zscale,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 240:
this.state = 253;
if ((starter.projectStatus.CropFill).equals("prev_image")) { 
this.state = 242;
}else if ((starter.projectStatus.CropFill).equals("bleed_edges")) { 
this.state = 244;
}else {
this.state = 252;
}if (true) break;

case 242:
this.state = 253;
commoncode.writeFrame(parent.getActivityBA(),_im2,starter.baseDir+"/"+starter.projectStatus.nameL,"prev.jpg");
 if (true) break;

case 244:
this.state = 245;
Common.WaitFor("complete", ba, this, starter._bitmaphelper._expandedgelinear5(_im2,_imageno2.corners,starter.projectStatus.crop,starter.projectStatus.backgroundColour,parent.edgeExpansionOption,"",""));
this.state = 306;
return;
case 306:
this.state = 245;
_im2 = (CanvasWrapper.BitmapWrapper) result[0];
if (true) break;

case 245:
this.state = 250;
if (starter.cancelled) { 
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
_im2 = parent.imageIndexFinder.drawTransformedFrame(parent.getActivityBA(),parent.imageIndexFinder.loadImage(parent.getActivityBA(),_imageno2.DirAndFilename,starter.projectStatus.reqReduceScale,_dummy,anywheresoftware.b4a.keywords.Common.True),_imageno2.theFixParas.rotationPoint,_imageno2.theFixParas.scale,_imageno2.theFixParas.angle,_imageno2.theFixParas.newPoint,_targetres,(float) (1),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),(float) (1),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 256:
this.state = 259;
if ((starter.projectStatus.CropFill).equals("prev_image")) { 
this.state = 258;
}if (true) break;

case 258:
this.state = 259;
commoncode.writeFrame(parent.getActivityBA(),_im2,starter.baseDir+"/"+starter.projectStatus.nameL,"lastfull.jpg");
 if (true) break;

case 259:
this.state = 260;
 if (true) break;

case 260:
this.state = 261;
 if (true) break;

case 261:
this.state = 268;
if (_imageno2.dated && (starter.projectStatus.subtitles).equals("burn")) { 
this.state = 263;
}if (true) break;

case 263:
this.state = 264;
if (true) break;

case 264:
this.state = 267;
if (starter.contrastLevel==-1) { 
this.state = 266;
}if (true) break;

case 266:
this.state = 267;
starter.contrastLevel = commoncode.calcFontSize(parent.getActivityBA(),(int) (_im.getHeight()/(double)20));
 if (true) break;

case 267:
this.state = 268;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter.contrastLevel);
_im = commoncode.drawSubtitle(parent.getActivityBA(),_im,parent.formatDate(_imageno2.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 268:
this.state = 277;
if (starter.failed) { 
this.state = 270;
}else {
this.state = 272;
}if (true) break;

case 270:
this.state = 277;
commoncode.writeFrame(parent.getActivityBA(),_im2,_outputfolder,_outfilename+Common.NumberFormat2(parent.completedSteps,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 272:
this.state = 273;
 if (true) break;

case 273:
this.state = 276;
if (Common.Not(parent.mediaCodec.writeBitmap(_im2))) { 
this.state = 275;
}if (true) break;

case 275:
this.state = 276;
commoncode.logError(parent.getActivityBA(),"Error: mediaCodecWriteBitmap3 failed");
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
if (_imageno1.dated && (starter.projectStatus.subtitles).equals("burn")) { 
this.state = 282;
}if (true) break;

case 282:
this.state = 283;
if (true) break;

case 283:
this.state = 286;
if (starter.contrastLevel==-1) { 
this.state = 285;
}if (true) break;

case 285:
this.state = 286;
starter.contrastLevel = commoncode.calcFontSize(parent.getActivityBA(),(int) (_im1.getHeight()/(double)20));
 if (true) break;

case 286:
this.state = 287;
_subsfnt = _xui.CreateFont(Common.Typeface.DEFAULT,starter.contrastLevel);
// This branch formats the date with DateTime.Date and the format set at case 25, where the other
// branches use formatDate.
_im = commoncode.drawSubtitle(parent.getActivityBA(),_im,Common.DateTime.Date(_imageno1.dateTicks),_subsfnt,_subscol,_centre);
 if (true) break;

case 287:
this.state = 296;
if (starter.failed) { 
this.state = 289;
}else {
this.state = 291;
}if (true) break;

case 289:
this.state = 296;
commoncode.writeFrame(parent.getActivityBA(),_im,_outputfolder,_outfilename+Common.NumberFormat2(parent.completedSteps,(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+".jpg");
 if (true) break;

case 291:
this.state = 292;
 if (true) break;

case 292:
this.state = 295;
if (Common.Not(parent.mediaCodec.writeBitmap(_im))) { 
this.state = 294;
}if (true) break;

case 294:
this.state = 295;
commoncode.logError(parent.getActivityBA(),"Error: mediaCodecWriteBitmap4 failed");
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
// This counts the last frame whether it was written now or already present.
parent.completedSteps = parent.completedSteps+1;
 if (true) break;

case 299:
this.state = -1;
{Common.ReturnFromResumableSub(this,(Object)(0));return;}

            }
        }
        catch (Exception e) {
            // inside a Try block the sub continues at its Catch state
            if (catchState == 0)
                throw e;
            state = catchState;
            // The exception is stored so that LastException in the catch state reports it.
            ba.setLastException(e);
        }
    }
}
}
}
