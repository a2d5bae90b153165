package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

import flm.b4a.bitmapplus.BitmapPlus;

public class imagemanipulation  extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
/**
 * Set during pass 3 from the target crop and maxOutputDimension.
 */
public bitmapfunctions._point _outputsize = null;
public starter starterModule = null;
public commoncode commonCodeModule = null;
public ccz _frmload = null;

// Finds the largest image of the project, then aligns and renders all images in
// two or three passes, building the composite after the second pass.
public static class ResumableSub_processAllImages extends BA.ResumableSub {
public ResumableSub_processAllImages(imagemanipulation parent,boolean justsinglecomp,boolean justaligningimages) {
this.parent = parent;
this._justsinglecomp = justsinglecomp;
this._justaligningimages = justaligningimages;
}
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
starter._projectstate.largestImageSize = -1f;
parent.setCropBox((bitmapfunctions._rectf) Common.Null);
parent.expandGlobalBox((bitmapfunctions._rectf) Common.Null);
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
// Any failure reading the dimensions jumps to case 8, which logs and aborts the whole process with
// false.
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
commoncode.logError(parent.getActivityBA(),"Error 52161: "+File.Combine(_animagemeta.DirAndFilename.Dir,_animagemeta.DirAndFilename.Filename)+":"+BA.ObjectToString(Common.LastException(parent.getActivityBA())));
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
// The "size" of an image is the distance between its two marker points scaled to its pixel size,
// not its pixel dimensions; _maxdimension tracks the larger side separately.
_dist = commoncode.pointDistance(parent.getActivityBA(),commoncode.scalePoint(parent.getActivityBA(),_animagemeta.points[starter._cropcount],_sizecur),commoncode.scalePoint(parent.getActivityBA(),_animagemeta.points[starter._imagecount],_sizecur));
continue;

case 13:
state = 16;
if (_dist>starter._projectstate.largestImageSize) {
state = 15;
}
continue;

case 15:
{
state = 16;
starter._projectstate.largestImageSize = _dist;
starter._projectstate.largestImage.Dir = _animagemeta.DirAndFilename.Dir;
starter._projectstate.largestImage.Filename = _animagemeta.DirAndFilename.Filename;
//copy, as sizeCur is reused for the next images
bitmapfunctions._point largestRes = new bitmapfunctions._point();
largestRes.Initialize();
largestRes.x = _sizecur.x;
largestRes.y = _sizecur.y;
starter._projectstate.largestImageRes = largestRes;
_maximagepos = _i;
continue;
}

case 16:
state = 95;
_lastimageno = _i;
continue;

case 17:
state = 18;
// With a scale of 1 the divisions below leave largestImageRes unchanged.
starter._projectstate.reqReduceScale = 1f;
starter._projectstate.largestImageRes.x = (int) (starter._projectstate.largestImageRes.x/(double)starter._projectstate.reqReduceScale);
starter._projectstate.largestImageRes.y = (int) (starter._projectstate.largestImageRes.y/(double)starter._projectstate.reqReduceScale);
continue;

case 18:
state = 21;
// This stays -1 when the image list is empty or no distance exceeded the initial -1.
if (_maximagepos==-1) {
state = 20;
}
continue;

case 20:
state = 21;
commoncode.logError(parent.getActivityBA(),"Error:2496");
Common.ReturnFromResumableSub(this, false);
break;

case 21:
state = 22;
_animagemeta = (starter._imagemeta) starter._imagemetas.Get(_maximagepos);
starter._projectstate.largestImageSize = commoncode.pointDistance(parent.getActivityBA(),commoncode.scalePoint(parent.getActivityBA(),_animagemeta.points[starter._cropcount],starter._projectstate.largestImageRes),commoncode.scalePoint(parent.getActivityBA(),_animagemeta.points[starter._imagecount],starter._projectstate.largestImageRes));
_globalscale = 1f;
_nopasses = 0;
continue;

case 22:
state = 27;
// A single composite needs two passes; otherwise three.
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
ccz.updateProgressStatus(parent.getActivityBA(),starter._translations.translate("aligning_images")+BA.NumberToString(_pass)+starter._translations.translate("aligning_images_of")+BA.NumberToString(_nopasses),-1);
// The short sleep lets the progress text show before pass work starts; execution resumes at case
// 98.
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
// The global scale is _delayms divided by the larger extent of the crop rectangle, e.g. 1000 over
// a 500-wide rectangle gives 2.
_globalscale = (float) (starter._delayms/Common.Max(starter._croprect.right-starter._croprect.left,starter._croprect.top-starter._croprect.bottom));
_targetmarks = new bitmapfunctions._pointf[starter._columncount];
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
// The target is the image whose file is first in _diranfilearray; -1 means it is not in the list,
// and the run aborts.
_p = ccz._indexoffileinlist(parent.getActivityBA(),starter._diranfilearray[0],starter._imagemetas);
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
parent.alignImage(_p,_targetmarks,starter._imagemetas);
continue;

case 42:
state = 43;
commoncode.logError(parent.getActivityBA(),"ERROR:2729");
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
_ptarget = ccz._indexoffileinlist(parent.getActivityBA(),starter._diranfilearray[0],starter._imagemetas);
continue;

case 49:
state = 50;
// The target is rendered first, as its own sub-target, so every other image is rendered against
// it.
parent.renderImage(_ptarget,0,false,false,starter._projectstate.reqReduceScale,_globalscale,_pass,true,_nopasses==2,starter._imagemetas);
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
// The target was already rendered above and is skipped here.
if (_i!=_ptarget) {
state = 55;
}
continue;

case 55:
state = 56;
continue;

case 56:
state = 72;
// Cancelling stops the run with false, even mid-pass.
if (Common.Not(starter._cancelled)) {
state = 58;
continue;
}
state = 71;
continue;

case 58:
state = 59;
_animagemeta = (starter._imagemeta) starter._imagemetas.Get(_i);
// A change of projectNo from the previous image starts a new sub-project. _previmageprojno starts
// at 0, so the first image with a non-zero projectNo also counts.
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
// Equal file sizes are taken as the same image shared across the sub-project boundary. A mismatch
// only warns and does not stop rendering.
if (File.Size(_previmage.DirAndFilename.Dir,_previmage.DirAndFilename.Filename)!=File.Size(_animagemeta.DirAndFilename.Dir,_animagemeta.DirAndFilename.Filename)) {
state = 64;
}
continue;

case 64:
state = 65;
ccz.showMessage(parent.getActivityBA(),"Warning: last image of sub-project "+BA.NumberToString(_previmage.projectNo)+" is not the same as the first image of sub-project "+BA.NumberToString(_animagemeta.projectNo),true);
continue;

case 65:
state = 66;
continue;

case 66:
state = 69;
if (!parent.renderImage(_i,_animagemeta.projectNo,false,_i==_lastimageno,starter._projectstate.reqReduceScale,_globalscale,_pass,_subtarget,_nopasses==2,starter._imagemetas)) {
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
// Progress as a percentage of the last index, e.g. image 5 of 11 images gives 50.
_p = (int) ((double) (_i*100)/(starter._imagemetas.getSize()-1));
ccz.updateProgressStatus(parent.getActivityBA(),starter._translations.translate("aligning_images")+BA.NumberToString(_pass)+starter._translations.translate("aligning_images_of")+BA.NumberToString(_nopasses)+"...",_p);
// Sleeping 0 yields to the message loop so the progress update is drawn.
Common.Sleep(parent.getActivityBA(),this,0);
state = 101;
break;

case 74:
state = 89;
// The composite is built only in two-pass mode, once pass 2 has rendered all images.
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
_adirfn.Dir = starter._basedir+"/"+starter._projectstate.nameL;
_adirfn.Filename = "composite.jpg";
continue;

case 80:
state = 87;
// An existing composite.jpg is kept, and no new one is built.
if (!File.Exists(starter._basedir+"/"+starter._projectstate.nameL,"composite.jpg")) {
state = 82;
}
continue;

case 82:
state = 83;
// Waits for the starter's "complete" event; case 102 takes its Boolean result, and false aborts
// the run.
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
starter._cropwidth = 2;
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
_cropsize.x = starter._projectstate.targetCrop.getRight()-starter._projectstate.targetCrop.getLeft();
_cropsize.y = starter._projectstate.targetCrop.getBottom()-starter._projectstate.targetCrop.getTop();
// The crop is scaled so its larger side equals maxOutputDimension, e.g. a 400x300 crop with a
// maximum of 2000 gives f=5 and 2000x1500 before scaleValue.
_f = (float) (starter._projectstate.maxOutputDimension/Common.Max(_cropsize.x,_cropsize.y));
parent._outputsize.x = (int) (_cropsize.x*_f);
parent._outputsize.y = (int) (_cropsize.y*_f);
parent._outputsize.x = commoncode.scaleValue(parent.getActivityBA(),parent._outputsize.x);
parent._outputsize.y = commoncode.scaleValue(parent.getActivityBA(),parent._outputsize.y);
starter._cropwidth = 3;
continue;

case 92:
state = 97;
ccz.updateProgressStatus(parent.getActivityBA(),starter._translations.translate("aligning_images")+BA.NumberToString(_pass)+starter._translations.translate("aligning_images_of")+BA.NumberToString(_nopasses),-1);
Common.Sleep(parent.getActivityBA(),this,100);
state = 103;
break;

case 93:
state = -1;
Common.ReturnFromResumableSub(this, true);
break;

case 94:
state = 17;
// limit10 is size-1, so an empty list skips the body and goes straight to case 17.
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
// The first value of the "complete" event is read as a Boolean.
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
 * Holds the locals of the folder compositing routine across its suspensions.
 */
public static class ResumableSub_compositeAllInFolder extends BA.ResumableSub {
public ResumableSub_compositeAllInFolder(imagemanipulation parent,String foldertoprocess,int nosteps) {
this.parent = parent;
this._foldertoprocess = foldertoprocess;
this._nosteps = nosteps;
}
int limit16;
int limit48;
int limit82;
int step16;
int step48;
int step82;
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
boolean _resccztcc = false;
int _result = 0;
int _subproj = 0;
imagemanipulation parent;
String _foldertoprocess;
int _nosteps;
}
}
