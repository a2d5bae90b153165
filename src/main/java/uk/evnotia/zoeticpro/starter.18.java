package uk.evnotia.zoeticpro;

import android.app.Service;
import android.graphics.Bitmap;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import java.util.Arrays;

public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    public static int _thumbsize = 0;
    public static String _basedir = "";
    public static _projectstatus _currentproject = null;
    public static List _imagemetas = null;
    public static multilingual _translator = null;
    public static imagemanipulation _imageprocessor = null;
    public static boolean _cancelled = false;
    public static String _sizesuffix = "";
    public main _mainform = null;
    public commoncode _commoncode = null;
    public ccz _ccz = null;

    /**
     * Runs the thrown-images video as a resumable state machine. Each Sleep or WaitFor saves the
     * next state and returns, and resume continues from there. Returns false on cancel or when
     * sub-project loading fails, otherwise true.
     */
    public static class ResumableSub_extraVideo_throw extends BA.ResumableSub {
        public ResumableSub_extraVideo_throw(starter parent) {
            this.parent = parent;
        }
        starter parent;
        int limit159;
        int limit313;
        int limit32;
        int limit33;
        int limit43;
        int limit44;
        int limit99;
        int step159;
        int step313;
        int step32;
        int step33;
        int step43;
        int step44;
        int step99;
        CanvasWrapper.BitmapWrapper _im1 = null;
        CanvasWrapper.BitmapWrapper _imfinal = null;
        CanvasWrapper.BitmapWrapper _imtmp = null;
        bitmaptovideo _abitmaptovideo = null;
        List _markedmetaimages = null;
        _animateframe[] _frames = null;
        int _metaimageptr = 0;
        int _orignumsimul = 0;
        bitmapfunctions._point _fieldsize = null;
        CanvasWrapper _c = null;
        bitmapfunctions._point _largestimage = null;
        bitmapfunctions._point[] _dummy = null;
        int _i = 0;
        _imagemeta _animagemeta1 = null;
        bitmapfunctions._point _imsize = null;
        String[] _subprojectnames = null;
        int _numsubs = 0;
        String _tmps = "";
        int _j = 0;
        int _p = 0;
        float _scaledsize = 0f;
        boolean _spinwhilerising = false;
        bitmapfunctions._point _pt = null;
        String _backgroundfn = "";
        float _scale = 0f;
        bitmapfunctions._point _imsizescaled = null;
        bitmapfunctions._pointf _pilepos = null;
        int _latestaddition = 0;
        boolean _usethumbs = false;
        CanvasWrapper.BitmapWrapper _bmppile = null;
        boolean _keepgoing = false;
        float _ratio = 0f;
        int _percent = 0;
        int _seq = 0;
        boolean _finished = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                switch (state) {
                    case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_im1 = new CanvasWrapper.BitmapWrapper();
_imfinal = new CanvasWrapper.BitmapWrapper();
_imtmp = new CanvasWrapper.BitmapWrapper();
_abitmaptovideo = new bitmaptovideo();
_markedmetaimages = new List();
_frames = new _animateframe[parent._currentproject.theExtraVideoSettings.numSimultaneous];
{
int d1 = _frames.length;
for (int i1 = 0;i1 < d1;i1++) {
_frames[i1] = new _animateframe();
}
}
;
_metaimageptr = (int) (0);
_orignumsimul = (int) (-1);
_fieldsize = new bitmapfunctions._point();
parent._imageprocessor = new imagemanipulation();
_c = new CanvasWrapper();
_largestimage = new bitmapfunctions._point();
_dummy = new bitmapfunctions._point[(int) (1)];
{
int d0 = _dummy.length;
for (int i0 = 0;i0 < d0;i0++) {
_dummy[i0] = new bitmapfunctions._point();
}
}
;
_dummy[(int) (0)].Initialize();
_largestimage.Initialize();
_largestimage = commoncode._getlargestimagesize(processBA,(int) (-1),(int) (-1));
_abitmaptovideo._initialize(processBA);
_markedmetaimages.Initialize();
_i = (int) (0);
_animagemeta1 = new _imagemeta();
ccz._updateprogressstatus(processBA,parent._translator._translate("creating_throw"),(int) (0));
// Pauses briefly so the progress status can show before the heavy work.
Common.Sleep(processBA,this,(int) (100));
this.state = 284;
return;
case 284:
this.state = 1;
_imsize = new bitmapfunctions._point();
;
 break;
case 1:
//if
this.state = 14;
// When no images are loaded yet, the sub-projects are loaded instead.
if (parent._imagemetas.getSize()==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_subprojectnames = new String[(int) (1)];
Arrays.fill(_subprojectnames,"");
Common.WaitFor("complete", processBA, this, _loadmultiproject(true,_subprojectnames));
this.state = 285;
return;
case 285:
this.state = 4;
// The wait returns the number of sub-projects loaded.
_numsubs = (Integer) result[0];
;
 if (true) break;
case 4:
//if
this.state = 13;
if (_numsubs>0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
_tmps = parent._translator._translate("sub_projects_loaded");
_tmps = _tmps.replace("%1",BA.NumberToString(_numsubs));
ccz._showstatusmessage(processBA,_tmps,Common.True);
 if (true) break;

case 8:
this.state = 9;
;
 if (true) break;

case 9:
//if
this.state = 12;
// -1 ends the routine with false. Zero carries on with an empty image list.
if (_numsubs==-1) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
Common.ReturnFromResumableSub(this,false);
return;
case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
if (true) break;

case 14:
//for
this.state = 21;
// The range is inclusive, so each image is listed duplicates+1 times. With 3 images and duplicates
// 2 the list holds 9 entries.
step32 = 1;
limit32 = parent._currentproject.theExtraVideoSettings.duplicates;
_j = 0 ;
this.state = 286;
if (true) break;

case 286:
this.state = 21;
if ((step32 > 0 && _j <= limit32) || (step32 < 0 && _j >= limit32)) this.state = 16;
if (true) break;

case 287:
this.state = 286;
_j = ((int)(0 + _j + step32)) ;
if (true) break;

case 16:
this.state = 17;
;
if (true) break;

case 17:
//for
this.state = 20;
step33 = 1;
limit33 = parent._imagemetas.getSize()-1;
_i = 0 ;
this.state = 288;
if (true) break;

case 288:
this.state = 20;
if ((step33 > 0 && _i <= limit33) || (step33 < 0 && _i >= limit33)) this.state = 19;
if (true) break;

case 289:
this.state = 288;
_i = ((int)(0 + _i + step33)) ;
if (true) break;

case 19:
this.state = 289;
_animagemeta1 = (_imagemeta) (parent._imagemetas.Get(_i));
_markedmetaimages.Add((Object)(_animagemeta1));
 if (true) break;

case 20:
this.state = 287;
;
 if (true) break;

case 21:
//if
this.state = 24;
// Any rising time turns off the pile in the project settings themselves, and nothing here restores
// it.
if (parent._currentproject.theExtraVideoSettings.percentTimeRising!=0) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
parent._currentproject.theExtraVideoSettings.showPile = Common.False;
 if (true) break;

case 24:
//if
this.state = 43;
if (parent._currentproject.theExtraVideoSettings.randomise) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
_p = (int) (0);
if (true) break;

case 27:
//for
this.state = 42;
// Five shuffle passes (0 to 4 inclusive), each moving every element to a random position.
step43 = 1;
limit43 = (int) (4);
_j = 0 ;
this.state = 290;
if (true) break;

case 290:
this.state = 42;
if ((step43 > 0 && _j <= limit43) || (step43 < 0 && _j >= limit43)) this.state = 29;
if (true) break;

case 291:
this.state = 290;
_j = ((int)(0 + _j + step43)) ;
if (true) break;

case 29:
this.state = 30;
;
if (true) break;

case 30:
//for
this.state = 41;
step44 = 1;
limit44 = _markedmetaimages.getSize()-1;
_i = 0 ;
this.state = 292;
if (true) break;

case 292:
this.state = 41;
if ((step44 > 0 && _i <= limit44) || (step44 < 0 && _i >= limit44)) this.state = 32;
if (true) break;

case 293:
this.state = 292;
_i = ((int)(0 + _i + step44)) ;
if (true) break;

case 32:
this.state = 33;
_animagemeta1 = (_imagemeta) (_markedmetaimages.Get(_i));
// Rnd's upper bound is exclusive, so p is in 0..size-1. When p equals i the element stays put.
_p = Common.Rnd((int) (0),_markedmetaimages.getSize());
if (true) break;

case 33:
//if
this.state = 40;
if (_p!=_i) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
_markedmetaimages.RemoveAt(_i);
if (true) break;

case 36:
//if
this.state = 39;
// After the removal the list is one shorter, so a target equal to the new size is pulled back by
// one.
if (_p==_markedmetaimages.getSize()) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_p = (int) (_p-1);
if (true) break;

case 39:
this.state = 40;
_markedmetaimages.InsertAt(_p,(Object)(_animagemeta1));
if (true) break;

case 40:
this.state = 293;
;
 if (true) break;

case 41:
this.state = 291;
;
 if (true) break;

case 42:
this.state = 43;
;
 if (true) break;

case 43:
//if
this.state = 46;
// With fewer images than slots, the slot count is cut to one below the image count. The frames
// array was already sized with the larger count, so indexing stays in range. The old value is kept
// so it can be put back on the completing path.
if (_markedmetaimages.getSize()<parent._currentproject.theExtraVideoSettings.numSimultaneous) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
_orignumsimul = parent._currentproject.theExtraVideoSettings.numSimultaneous;
parent._currentproject.theExtraVideoSettings.numSimultaneous = (int) (_markedmetaimages.getSize()-1);
 if (true) break;

case 46:
//select
this.state = 55;
switch (BA.switchObjectToInt(parent._currentproject.theExtraVideoSettings.fieldShape,"landscape","portrait","square")) {
case 0: {
this.state = 48;
;
 break; }
case 1: {
this.state = 50;
;
 break; }
case 2: {
this.state = 52;
;
 break; }
// An unknown shape is logged and falls back to landscape.
default: {
this.state = 54;
;
 break; }
}
if (true) break;

case 48:
this.state = 55;
_fieldsize.x = (int) (1920);
_fieldsize.y = (int) (1080);
 if (true) break;

case 50:
this.state = 55;
_fieldsize.x = (int) (1080);
_fieldsize.y = (int) (1920);
 if (true) break;

case 52:
this.state = 55;
_fieldsize.x = (int) (1080);
_fieldsize.y = (int) (1080);
 if (true) break;

case 54:
this.state = 55;
commoncode._logerror(processBA,"Error: 2652");
_fieldsize.x = (int) (1920);
_fieldsize.y = (int) (1080);
 if (true) break;

case 55:
this.state = 56;
;
_scaledsize = (float) (0);
// The target size is a percentage of the shorter field side. At 25% in landscape that is 0.25*1080
// = 270 px.
_scaledsize = (float) (parent._currentproject.theExtraVideoSettings.imageSizePercent/100.0*Common.Min(_fieldsize.x,_fieldsize.y));
_spinwhilerising = Common.False;
if (true) break;

case 56:
//if
this.state = 283;
// The bitrate setting is multiplied by one million, so 8 becomes 8000000.
if (_abitmaptovideo._startencoder(File.Combine(parent._currentproject.theExtraVideoSettings.fn.Dir,parent._currentproject.theExtraVideoSettings.fn.Filename),_fieldsize,Common.True,Common.True,parent._currentproject.theExtraVideoSettings.FPS,parent._currentproject.theExtraVideoSettings.bps*1000000,(int) (2))) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
_pt = _abitmaptovideo._getvideosize();
// The suffix uses the size reported by the encoder, for example " (1920x1080)".
parent._sizesuffix = " ("+BA.NumberToString(_pt.x)+"x"+BA.NumberToString(_pt.y)+")";
_backgroundfn = ccz._findbackgroundfile(processBA,parent._currentproject.nameL);
if (true) break;

case 59:
//if
this.state = 64;
// A background file is sampled at the larger field side and then fitted to the field. Without one,
// a blank field is filled with the project colour.
if ((_backgroundfn).equals("") == false) { 
this.state = 61;
}else {
this.state = 63;
}if (true) break;

case 61:
this.state = 64;
_imfinal.InitializeSample(File.Combine(parent._basedir,parent._currentproject.nameL),_backgroundfn,(int) (Common.Max(_fieldsize.x,_fieldsize.y)),(int) (Common.Max(_fieldsize.x,_fieldsize.y)));
_imfinal = commoncode._resizebackground(processBA,_imfinal,_fieldsize.x,_fieldsize.y);
 if (true) break;

case 63:
this.state = 64;
_imfinal.InitializeMutable(_fieldsize.x,_fieldsize.y);
_c.Initialize2(_imfinal.getObject());
_c.DrawColor(parent._currentproject.backgroundColour);
 if (true) break;

case 64:
//if
this.state = 67;
if (File.Exists(parent._currentproject.theExtraVideoSettings.fn.Dir,parent._currentproject.theExtraVideoSettings.fn.Filename)) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 67;
File.Delete(parent._currentproject.theExtraVideoSettings.fn.Dir,parent._currentproject.theExtraVideoSettings.fn.Filename);
 if (true) break;

case 67:
this.state = 68;
;
_scale = (float) (0);
_imsizescaled = new bitmapfunctions._point();
;
_pilepos = new bitmapfunctions._pointf();
;
_latestaddition = (int) (0);
_usethumbs = Common.False;
_bmppile = new CanvasWrapper.BitmapWrapper();
_usethumbs = parent._thumbsize>=Common.Max(_imsize.x*_scale,_imsize.y*_scale);
_usethumbs = false;
parent._imageprocessor._initialize(processBA);
if (true) break;

case 68:
//for
this.state = 95;
step99 = 1;
limit99 = parent._currentproject.theExtraVideoSettings.numSimultaneous-1;
_i = 0 ;
this.state = 294;
if (true) break;

case 294:
this.state = 95;
if ((step99 > 0 && _i <= limit99) || (step99 < 0 && _i >= limit99)) this.state = 70;
if (true) break;

case 295:
this.state = 294;
_i = ((int)(0 + _i + step99)) ;
if (true) break;

case 70:
this.state = 71;
;
if (true) break;

case 71:
//if
this.state = 94;
// Slots beyond the available images are left null.
if (_markedmetaimages.getSize()>_i) { 
this.state = 73;
}else {
this.state = 93;
}if (true) break;

case 73:
this.state = 74;
_frames[_i].Initialize();
_frames[_i].anImageMeta = (_imagemeta)(_markedmetaimages.Get(_i));
// frames start staggered (negative frame numbers) so they enter one after another
_frames[_i].frameNo = (int) (-_i*parent._currentproject.theExtraVideoSettings.numIntermediates/(double)parent._currentproject.theExtraVideoSettings.numSimultaneous);
_frames[_i].imageNo = _i;
if (true) break;

case 74:
//if
this.state = 79;
if (parent._currentproject.theExtraVideoSettings.percentTimeRising==0) { 
this.state = 76;
}else {
this.state = 78;
}if (true) break;

case 76:
this.state = 79;
_frames[_i].sizePercent = (int) (100);
 if (true) break;

case 78:
this.state = 79;
// The integer step spreads growth from 10% over the rising share of the intermediates. With 30
// intermediates and 50% rising that is 100/15 = 6.67, truncated to 6.
_frames[_i].sizeStep = (int) (100/(parent._currentproject.theExtraVideoSettings.numIntermediates*parent._currentproject.theExtraVideoSettings.percentTimeRising/100.0));
_frames[_i].sizePercent = (int) (10);
 if (true) break;

case 79:
this.state = 80;
_frames[_i].imageNo = _i;
_frames[_i].startingRot = _randomrotation(parent._currentproject.theExtraVideoSettings.RndRotate);
_imsize = commoncode._getimagesize(processBA,_frames[_i].anImageMeta.DirAndFilename,(int) (-1));
_frames[_i].targetRotation = _computetargetrotation(parent._currentproject.theExtraVideoSettings.EndingRotation,_frames[_i].imageNo);
// The larger image side is scaled to the target size.
_scale = (float) (_scaledsize/(double)Common.Max(_imsize.x,_imsize.y));
if (true) break;

case 80:
//if
this.state = 83;
// If the width still reaches half the field, it is rescaled with a 10%-of-field margin added. For
// a 4000 px image in a 1920 field: 960/(4000+192) ≈ 0.229, about 916 px.
if (_imsize.x*_scale>=_fieldsize.x/2.0) { 
this.state = 82;
}if (true) break;

case 82:
this.state = 83;
_scale = (float) ((_fieldsize.x/2.0)/(_imsize.x+_fieldsize.x*0.1));
 if (true) break;

case 83:
//if
this.state = 86;
// The same limit on the height, checked after the width adjustment, so the smaller of the two
// scales wins.
if (_imsize.y*_scale>=_fieldsize.y/2.0) { 
this.state = 85;
}if (true) break;

case 85:
this.state = 86;
_scale = (float) ((_fieldsize.y/2.0)/(_imsize.y+_fieldsize.y*0.1));
 if (true) break;

case 86:
//if
this.state = 91;
if (_usethumbs) { 
this.state = 88;
}else {
this.state = 90;
}if (true) break;

case 88:
this.state = 91;
_frames[_i].theBitmap = ccz._loadthumbnailresized(processBA,_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale));
 if (true) break;

case 90:
this.state = 91;
_frames[_i].theBitmap.InitializeResize(_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale),Common.True);
 if (true) break;

case 91:
this.state = 94;
;
_imsizescaled.x = (int) (_imsize.x*_scale);
_imsizescaled.y = (int) (_imsize.y*_scale);
_frames[_i].startingPos = _computestartposition(_i,_fieldsize,_imsizescaled,parent._currentproject.theExtraVideoSettings.placementType,parent._currentproject.theExtraVideoSettings.showPile,1.0F);
_frames[_i].targetPos = _computetargetposition(_frames[_i].imageNo,_fieldsize,_imsizescaled,parent._currentproject.theExtraVideoSettings.numPiles,parent._currentproject.theExtraVideoSettings.EndingPos);
_frames[_i].theRender.setObject((Bitmap)(Common.Null));
// The pointer is the index of the next listed image to load.
_metaimageptr = (int) (_metaimageptr+1);
_latestaddition = _i;
 if (true) break;

case 93:
this.state = 94;
_frames[_i] = (_animateframe)(Common.Null);
 if (true) break;

case 94:
this.state = 295;
;
 if (true) break;

case 95:
//if
this.state = 98;
if (parent._currentproject.theExtraVideoSettings.showPile) { 
this.state = 97;
}if (true) break;

case 97:
this.state = 98;
// The pile is drawn at slot 0's start position, so slot 0 must have been filled above.
_pilepos.x = _frames[(int) (0)].startingPos.x;
_pilepos.y = _frames[(int) (0)].startingPos.y;
 if (true) break;

case 98:
this.state = 99;
;
_keepgoing = Common.True;
_ratio = (float) (0);
_percent = (int) (0);
if (true) break;

case 99:
//do while
this.state = 270;
// Each pass writes one output frame. The flag is cleared first and set again by any slot with work
// left, and the loop stops on a pass where none is.
if (_keepgoing) { 
this.state = 101;
}if (true) break;

case 101:
this.state = 102;
_keepgoing = Common.False;
if (true) break;

case 102:
//if
this.state = 105;
// Cancelling stops the encoder and hides the preview before returning false.
if (parent._cancelled) { 
this.state = 104;
}if (true) break;

case 104:
this.state = 105;
_abitmaptovideo._stopencoder();
Common.CallSubNew(processBA,main.getObject(),"hidePreviewFrame");
Common.ReturnFromResumableSub(this,false);
return;
case 105:
this.state = 106;
;
// Progress counts images started against list size plus slots. With 20 images, 4 slots and 12
// started it is 1200/24 = 50. It is capped at 99 so that 100 appears only after the loop.
_percent = (int) (100.0*_metaimageptr/(_markedmetaimages.getSize()+parent._currentproject.theExtraVideoSettings.numSimultaneous));
if (true) break;

case 106:
//if
this.state = 109;
if (_percent>99) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
_percent = (int) (99);
commoncode._logerror(processBA,"Error:over 99");
 if (true) break;

case 109:
this.state = 110;
;
ccz._updateprogressstatus(processBA,parent._translator._translate("creating_throw"),_percent);
Common.Sleep(processBA,this,(int) (0));
this.state = 296;
return;
case 296:
this.state = 110;
;
if (true) break;

case 110:
//for
this.state = 226;
step159 = 1;
limit159 = parent._currentproject.theExtraVideoSettings.numSimultaneous-1;
_i = 0 ;
this.state = 297;
if (true) break;

case 297:
this.state = 226;
if ((step159 > 0 && _i <= limit159) || (step159 < 0 && _i >= limit159)) this.state = 112;
if (true) break;

case 298:
this.state = 297;
_i = ((int)(0 + _i + step159)) ;
if (true) break;

case 112:
this.state = 113;
;
// Yields on every slot so the interface stays responsive during long renders.
Common.Sleep(processBA,this,(int) (0));
this.state = 299;
return;
case 299:
this.state = 113;
;
if (true) break;

case 113:
//if
this.state = 225;
if (_frames[_i]!= null) { 
this.state = 115;
}if (true) break;

case 115:
this.state = 116;
;
if (true) break;

case 116:
//if
this.state = 224;
// A negative frame number only counts up towards entry and draws nothing, but it keeps the outer
// loop running.
if (_frames[_i].frameNo<0) { 
this.state = 118;
}else {
this.state = 120;
}if (true) break;

case 118:
this.state = 224;
_frames[_i].frameNo = (int) (_frames[_i].frameNo+1);
_keepgoing = Common.True;
 if (true) break;

case 120:
this.state = 121;
if (true) break;

case 121:
//if
this.state = 134;
if (parent._currentproject.theExtraVideoSettings.showPile) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 124;
if (true) break;

case 124:
//if
this.state = 133;
// The pile is rebuilt only when a frame first appears. While the pointer still equals the slot
// count it gets i+1 in place of the pointer.
if (_frames[_i].frameNo==0) { 
this.state = 126;
}if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
//if
this.state = 132;
// Equal to the slot count means only the initial batch has been loaded so far.
if (_metaimageptr==parent._currentproject.theExtraVideoSettings.numSimultaneous) { 
this.state = 129;
}else {
this.state = 131;
}if (true) break;

case 129:
this.state = 132;
_bmppile = _buildpile(_markedmetaimages,(int) (_i+1),_scaledsize);
 if (true) break;

case 131:
this.state = 132;
_bmppile = _buildpile(_markedmetaimages,_metaimageptr,_scaledsize);
 if (true) break;

case 132:
this.state = 133;
;
 if (true) break;

case 133:
this.state = 134;
;
if (true) break;

case 134:
//if
this.state = 166;
// Beyond the last intermediate the previous render is reused, not transformed again.
if (_frames[_i].frameNo<=parent._currentproject.theExtraVideoSettings.numIntermediates) { 
this.state = 136;
}else {
this.state = 165;
}if (true) break;

case 136:
this.state = 137;
if (true) break;

case 137:
//if
this.state = 146;
if ((parent._currentproject.theExtraVideoSettings.filter).equals("constant")) { 
this.state = 139;
}else {
this.state = 145;
}if (true) break;

case 139:
this.state = 140;
// The linear ratio is frame over intermediates, so frame 15 of 30 gives 0.5. Anything above 1 is
// logged and clamped.
_ratio = (float) (_frames[_i].frameNo/(double)parent._currentproject.theExtraVideoSettings.numIntermediates);
if (true) break;

case 140:
//if
this.state = 143;
if (_ratio>1) { 
this.state = 142;
}if (true) break;

case 142:
this.state = 143;
commoncode._logerror(processBA,"Error:ratio:"+BA.NumberToString(_ratio));
_ratio = (float) (1);
 if (true) break;

case 143:
this.state = 146;
 if (true) break;

case 145:
this.state = 146;
// eased movement: sine of 0..90 degrees (57.2958 degrees per radian)
_ratio = (float) (Common.Sin(90.0*_frames[_i].frameNo/(double)parent._currentproject.theExtraVideoSettings.numIntermediates/57.2958));
 if (true) break;

case 146:
//if
this.state = 157;
// In centre placement a still-growing image stays at its start position. _spinwhilerising is set
// false above and never changed, so it keeps its starting rotation.
if (_frames[_i].sizePercent<100 && (parent._currentproject.theExtraVideoSettings.placementType).equals("centre")) { 
this.state = 148;
}else {
this.state = 156;
}if (true) break;

case 148:
this.state = 149;
_frames[_i].curPos = commoncode._topointf(processBA,_frames[_i].startingPos.x,_frames[_i].startingPos.y);
if (true) break;

case 149:
//if
this.state = 154;
if (_spinwhilerising) { 
this.state = 151;
}else {
this.state = 153;
}if (true) break;

case 151:
this.state = 154;
_im1 = commoncode._transformbitmap(processBA,_frames[_i].theBitmap,(int) (2),_frames[_i].startingRot*(1-_ratio)+_frames[_i].targetRotation*_ratio,_frames[_i].sizePercent);
 if (true) break;

case 153:
this.state = 154;
_im1 = commoncode._transformbitmap(processBA,_frames[_i].theBitmap,(int) (2),_frames[_i].startingRot,_frames[_i].sizePercent);
 if (true) break;

case 154:
this.state = 157;
;
 if (true) break;

case 156:
this.state = 157;
// Position and rotation blend from start to target by the ratio. At 0.5 the image is halfway
// between the two points.
_frames[_i].curPos = commoncode._topointf(processBA,_frames[_i].startingPos.x*(1-_ratio)+_frames[_i].targetPos.x*_ratio,_frames[_i].startingPos.y*(1-_ratio)+_frames[_i].targetPos.y*_ratio);
_im1 = commoncode._transformbitmap(processBA,_frames[_i].theBitmap,(int) (2),_frames[_i].startingRot*(1-_ratio)+_frames[_i].targetRotation*_ratio,_frames[_i].sizePercent);
 if (true) break;

case 157:
this.state = 158;
_frames[_i].sizePercent = (int) (_frames[_i].sizePercent+_frames[_i].sizeStep);
if (true) break;

case 158:
//if
this.state = 163;
// Growth overshoots (10 + 15*6 = 100, then more), so it is held at 100.
if (_frames[_i].sizePercent>100) { 
this.state = 160;
}if (true) break;

case 160:
this.state = 163;
_frames[_i].sizePercent = (int) (100);
 if (true) break;

case 163:
this.state = 166;
;
 if (true) break;

case 165:
this.state = 166;
_im1 = _frames[_i].theRender;
 if (true) break;

case 166:
//if
this.state = 223;
// Only the frame reaching exactly numIntermediates is merged into the final image. Every other
// frame just keeps its latest render.
if (_frames[_i].frameNo!=parent._currentproject.theExtraVideoSettings.numIntermediates) { 
this.state = 168;
}else {
this.state = 210;
}if (true) break;

case 168:
this.state = 169;
if (true) break;

case 169:
//if
this.state = 180;
if (_im1!= null) { 
this.state = 171;
}else {
this.state = 179;
}if (true) break;

case 171:
this.state = 172;
if (true) break;

case 172:
//Try
this.state = 177;
this.catchState = 176;
this.state = 174;
if (true) break;

case 174:
this.state = 177;
this.catchState = 176;
_frames[_i].theRender = _im1;
 if (true) break;

case 176:
this.state = 177;
this.catchState = 0;
commoncode._logerror(processBA,"Error 1519:"+BA.ObjectToString(Common.LastException(processBA)));
 if (true) break;

case 177:
this.state = 180;
this.catchState = 0;
;
 if (true) break;

case 179:
this.state = 180;
commoncode._logerror(processBA,"Error 1214");
 if (true) break;

case 180:
this.state = 181;
_frames[_i].frameNo = (int) (_frames[_i].frameNo+1);
if (true) break;

case 181:
//if
this.state = 208;
// Once past its last intermediate, the slot is refilled with the next listed image. When the list
// is used up it is set to null, and later passes skip it.
if (_frames[_i].frameNo>parent._currentproject.theExtraVideoSettings.numIntermediates) { 
this.state = 183;
}if (true) break;

case 183:
this.state = 184;
if (true) break;

case 184:
//if
this.state = 207;
if (_metaimageptr<_markedmetaimages.getSize()) { 
this.state = 186;
}else {
this.state = 206;
}if (true) break;

case 186:
this.state = 187;
_frames[_i].theRender.setObject((Bitmap)(Common.Null));
_frames[_i].theBitmap.setObject((Bitmap)(Common.Null));
_frames[_i].Initialize();
_frames[_i].anImageMeta = (_imagemeta)(_markedmetaimages.Get(_metaimageptr));
// A refilled slot starts at 0, not negative, so it enters on the next pass with no stagger.
_frames[_i].frameNo = (int) (0);
if (true) break;

case 187:
//if
this.state = 192;
if (parent._currentproject.theExtraVideoSettings.percentTimeRising==0) { 
this.state = 189;
}else {
this.state = 191;
}if (true) break;

case 189:
this.state = 192;
_frames[_i].sizePercent = (int) (100);
 if (true) break;

case 191:
this.state = 192;
_frames[_i].sizeStep = (int) (100/(parent._currentproject.theExtraVideoSettings.numIntermediates*parent._currentproject.theExtraVideoSettings.percentTimeRising/100.0));
_frames[_i].sizePercent = (int) (10);
 if (true) break;

case 192:
this.state = 193;
_frames[_i].imageNo = _metaimageptr;
_frames[_i].startingRot = _randomrotation(parent._currentproject.theExtraVideoSettings.RndRotate);
_imsize = commoncode._getimagesize(processBA,_frames[_i].anImageMeta.DirAndFilename,(int) (-1));
_frames[_i].targetRotation = _computetargetrotation(parent._currentproject.theExtraVideoSettings.EndingRotation,_frames[_i].imageNo);
_scale = (float) (_scaledsize/(double)Common.Max(_imsize.x,_imsize.y));
if (true) break;

case 193:
//if
this.state = 196;
if (_imsize.x*_scale>=_fieldsize.x/2.0) { 
this.state = 195;
}if (true) break;

case 195:
this.state = 196;
_scale = (float) ((_fieldsize.x/2.0)/(_imsize.x+_fieldsize.x*0.1));
 if (true) break;

case 196:
//if
this.state = 199;
if (_imsize.y*_scale>=_fieldsize.y/2.0) { 
this.state = 198;
}if (true) break;

case 198:
this.state = 199;
_scale = (float) ((_fieldsize.y/2.0)/(_imsize.y+_fieldsize.y*0.1));
 if (true) break;

case 199:
//if
this.state = 204;
if (_usethumbs) { 
this.state = 201;
}else {
this.state = 203;
}if (true) break;

case 201:
this.state = 204;
_frames[_i].theBitmap = ccz._loadthumbnailresized(processBA,_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale));
 if (true) break;

case 203:
this.state = 204;
_frames[_i].theBitmap.InitializeResize(_frames[_i].anImageMeta.DirAndFilename.Dir,_frames[_i].anImageMeta.DirAndFilename.Filename,(int) (_imsize.x*_scale),(int) (_imsize.y*_scale),Common.True);
 if (true) break;

case 204:
this.state = 207;
;
_imsizescaled.x = (int) (_imsize.x*_scale);
_imsizescaled.y = (int) (_imsize.y*_scale);
_frames[_i].startingPos = _computestartposition(_i,_fieldsize,_imsizescaled,parent._currentproject.theExtraVideoSettings.placementType,parent._currentproject.theExtraVideoSettings.showPile,1.0F);
_frames[_i].targetPos = _computetargetposition(_frames[_i].imageNo,_fieldsize,_imsizescaled,parent._currentproject.theExtraVideoSettings.numPiles,parent._currentproject.theExtraVideoSettings.EndingPos);
_frames[_i].theRender.setObject((Bitmap)(Common.Null));
_latestaddition = _i;
_metaimageptr = (int) (_metaimageptr+1);
_keepgoing = Common.True;
 if (true) break;

case 206:
this.state = 207;
_frames[_i] = (_animateframe)(Common.Null);
 if (true) break;

case 207:
this.state = 208;
_im1.setObject((Bitmap)(Common.Null));
 if (true) break;

case 208:
this.state = 223;
;
_keepgoing = Common.True;
 if (true) break;

case 210:
this.state = 211;
if (true) break;

case 211:
//if
this.state = 222;
if (_im1!= null) { 
this.state = 213;
}else {
this.state = 221;
}if (true) break;

case 213:
this.state = 214;
if (true) break;

case 214:
//Try
this.state = 219;
this.catchState = 218;
this.state = 216;
if (true) break;

case 216:
this.state = 219;
this.catchState = 218;
// a frame that has arrived is drawn permanently into the final image
_imfinal = commoncode._drawonto(processBA,_im1,_imfinal,_frames[_i].curPos,Common.True);
_im1.setObject((Bitmap)(Common.Null));
_keepgoing = Common.True;
 if (true) break;

case 218:
this.state = 219;
this.catchState = 0;
commoncode._logerror(processBA,"Error 7392:"+BA.ObjectToString(Common.LastException(processBA)));
 if (true) break;

case 219:
this.state = 222;
this.catchState = 0;
;
 if (true) break;

case 221:
this.state = 222;
commoncode._logerror(processBA,"Error 1213");
 if (true) break;

case 222:
this.state = 223;
_frames[_i].frameNo = (int) (_frames[_i].frameNo+1);
 if (true) break;

case 223:
this.state = 224;
;
 if (true) break;

case 224:
this.state = 225;
;
 if (true) break;

case 225:
this.state = 298;
;
 if (true) break;

case 226:
this.state = 227;
;
// Each output frame starts from the accumulated final image. The pile and then the moving frames
// are drawn over it.
_imtmp.Initialize3(_imfinal.getObject());
if (true) break;

case 227:
//if
this.state = 230;
if (_bmppile != null && _bmppile.IsInitialized()) { 
this.state = 229;
}if (true) break;

case 229:
this.state = 230;
_imtmp = commoncode._drawonto(processBA,_bmppile,_imtmp,_pilepos,Common.True);
 if (true) break;

case 230:
this.state = 231;
;
// moving frames are drawn starting after the latest addition, so the newest ends on top
_seq = (int) (2);
_p = (int) (_latestaddition+1);
_finished = Common.False;
if (true) break;

case 231:
//if
this.state = 234;
// Wraps to slot 0 when the newest frame sits in the last slot.
if (_p==parent._currentproject.theExtraVideoSettings.numSimultaneous) { 
this.state = 233;
}if (true) break;

case 233:
this.state = 234;
_p = (int) (0);
if (true) break;

case 234:
//do while
this.state = 258;
if (_finished==Common.False) { 
this.state = 236;
}if (true) break;

case 236:
this.state = 237;
if (true) break;

case 237:
//if
this.state = 248;
// Empty slots and frames not yet entered are skipped.
if (_frames[_p]!= null && _frames[_p].frameNo>=0) { 
this.state = 239;
}else {
this.state = 247;
}if (true) break;

case 239:
this.state = 240;
if (true) break;

case 240:
//if
this.state = 245;
if (_frames[_p].theRender!= null && _frames[_p].theRender.IsInitialized()) { 
this.state = 242;
}else {
this.state = 244;
}if (true) break;

case 242:
this.state = 245;
_imtmp = commoncode._drawonto(processBA,_frames[_p].theRender,_imtmp,_frames[_p].curPos,Common.True);
 if (true) break;

case 244:
this.state = 245;
;
 if (true) break;

case 245:
this.state = 248;
;
 if (true) break;

case 247:
this.state = 248;
_seq = (int) (_seq+1);
 if (true) break;

case 248:
//if
this.state = 257;
if (_p==_latestaddition) { 
this.state = 250;
}else {
this.state = 252;
}if (true) break;

case 250:
this.state = 257;
_finished = Common.True;
 if (true) break;

case 252:
this.state = 253;
_p = (int) (_p+1);
if (true) break;

case 253:
//if
this.state = 256;
if (_p==parent._currentproject.theExtraVideoSettings.numSimultaneous) { 
this.state = 255;
}if (true) break;

case 255:
this.state = 256;
_p = (int) (0);
 if (true) break;

case 256:
this.state = 257;
;
 if (true) break;

case 257:
this.state = 234;
;
 if (true) break;

case 258:
//if
this.state = 269;
// Ends once nothing could be composed and every listed image has been used.
if (_imtmp.IsInitialized()==Common.False && _metaimageptr>=_markedmetaimages.getSize()) { 
this.state = 260;
}else {
this.state = 262;
}if (true) break;

case 260:
this.state = 269;
_keepgoing = Common.False;
 if (true) break;

case 262:
this.state = 263;
if (true) break;

case 263:
//if
this.state = 268;
if (_imtmp.IsInitialized()) { 
this.state = 265;
}else {
this.state = 267;
}if (true) break;

case 265:
this.state = 268;
// The same composed frame goes to the encoder and to the on-screen preview.
_abitmaptovideo._addframe(_imtmp);
Common.CallSubNew2(processBA,main.getObject(),"previewFrame",(Object)(_imtmp));
 if (true) break;

case 267:
this.state = 268;
_keepgoing = Common.False;
 if (true) break;

case 268:
this.state = 269;
;
 if (true) break;

case 269:
this.state = 99;
;
 if (true) break;

case 270:
this.state = 271;
;
ccz._updateprogressstatus(processBA,parent._translator._translate("creating_throw"),(int) (100));
Common.Sleep(processBA,this,(int) (0));
this.state = 300;
return;
case 300:
this.state = 271;
;
if (true) break;

case 271:
//if
this.state = 278;
if (_imfinal.IsInitialized()) { 
this.state = 273;
}if (true) break;

case 273:
this.state = 274;
if (true) break;

case 274:
//for
this.state = 277;
step313 = 1;
// Inclusive range, so the held final image takes FPS*pauseAtEnd+1 frames. At 30 FPS and 2 that is
// 61.
limit313 = parent._currentproject.theExtraVideoSettings.FPS*parent._currentproject.theExtraVideoSettings.pauseAtEnd;
_i = 0 ;
this.state = 301;
if (true) break;

case 301:
this.state = 277;
if ((step313 > 0 && _i <= limit313) || (step313 < 0 && _i >= limit313)) this.state = 276;
if (true) break;

case 302:
this.state = 301;
_i = ((int)(0 + _i + step313)) ;
if (true) break;

case 276:
this.state = 302;
_abitmaptovideo._addframe(_imfinal);
 if (true) break;

case 277:
this.state = 278;
;
 if (true) break;

case 278:
this.state = 279;
;
_abitmaptovideo._stopencoder();
if (true) break;

case 279:
//if
this.state = 282;
if (_orignumsimul!=-1) { 
this.state = 281;
}if (true) break;

case 281:
this.state = 282;
// Puts back the slot count that was reduced above.
parent._currentproject.theExtraVideoSettings.numSimultaneous = _orignumsimul;
 if (true) break;

case 282:
this.state = 283;
;
 if (true) break;

// Also reached when the encoder fails to start, which still returns true.
case 283:
this.state = -1;
;
Common.CallSubNew(processBA,main.getObject(),"hidePreviewFrame");
Common.ReturnFromResumableSub(this,true);
return;

default:
 break;
            }
                }
                catch (Exception e) {
                    // A failure inside a guarded step jumps to that step's handler state and
                    // stores the exception so the handler can log it. With no handler set
                    // (catchState 0) the exception leaves the routine.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Holds the poster routine's state across pauses. _preview is set when it is constructed.
     */
    public static class ResumableSub_extraVideo_poster extends BA.ResumableSub {
        public ResumableSub_extraVideo_poster(starter parent,boolean preview) {
            this.parent = parent;
            this._preview = preview;
        }
        starter parent;
        int limit291;
        int step291;
        _imagemeta _animagemeta = null;
        boolean _preview;
        CanvasWrapper.BitmapWrapper _imfinal = null;
        CanvasWrapper.BitmapWrapper _im1 = null;
        CanvasWrapper.BitmapWrapper _im2 = null;
        CanvasWrapper.BitmapWrapper _im = null;
        CanvasWrapper _c = null;
        bitmapfunctions._point[] _dummy = null;
        bitmapfunctions._pointf _curpos = null;
        float[] _filter = null;
        int _i = 0;
        int _numimages = 0;
        List _lines = null;
        CanvasWrapper.RectWrapper _arect = null;
        CanvasWrapper.RectWrapper _aline = null;
        bitmapfunctions._point _topleft = null;
        CanvasWrapper.RectWrapper _area = null;
        String _backgroundfn = "";
        bitmapfunctions._point _previewsize = null;
        float _ratio = 0f;
        int _astep = 0;
        float _scale = 0f;
        bitmapfunctions._point _imsize = null;
        float _aspect = 0f;
        bitmapfunctions._point _displaysize = null;
        int _numhoriz = 0;
        int _numvert = 0;
        int _curdir = 0;
        CanvasWrapper.RectWrapper _spiralrect = null;
        bitmapfunctions._point _spiralpos = null;
        int _firstimage = 0;
        int _im1no = 0;
        float _intermediates = 0f;
        int _imageno = 0;
        float _horizgap = 0f;
        float _vertgap = 0f;
        int _drawside = 0;
        int _borderwidth = 0;
        int _remainder = 0;
        String _fn = "";
    }
}
