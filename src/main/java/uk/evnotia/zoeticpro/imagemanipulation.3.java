package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.bitmapfunctions;

import flm.b4a.bitmapplus.BitmapPlus;

public class imagemanipulation extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public starter _starter = null;
    public commoncode _commoncode = null;
    public ccz _ccz = null;
    
    /**
     * Keeps processAllImages' locals and loop bounds as fields so they survive between resumes of
     * the sub.
     */
    public static class ResumableSub_processAllImages extends BA.ResumableSub {
        public ResumableSub_processAllImages(uk.evnotia.zoeticpro.imagemanipulation parent,boolean _justsinglecomp,boolean _justaligningimages) {
            this.parent = parent;
            this._justsinglecomp = _justsinglecomp;
            this._justaligningimages = _justaligningimages;
        }
        uk.evnotia.zoeticpro.imagemanipulation parent;
        boolean _justsinglecomp;
        boolean _justaligningimages;
        int _pass = 0;
        int _i = 0;
        uk.evnotia.zoeticpro.starter._imagemeta _animagemeta = null;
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
        uk.evnotia.zoeticpro.starter._imagemeta _previmage = null;
        b4a.example.getpathfromcontentresultasync._dirandfilename _adirfn = null;
        boolean _res = false;
        int step10;
        int limit10;
        bitmapfunctions._pointf _cropsize = null;
        float _f = 0f;
        int step51;
        int limit51;
        int step76;
        int limit76;
    }

    // Finds the component's entry (always 0 in simple mode), fills its target points and aligns it.
    public boolean  _processimage(int _n,int _cf,boolean _justsinglecomp,boolean _justaligningimages,float _globalscale,float _maxangle,int _maxdimension,boolean _scale2complist,boolean _drawmarks,List _comps_n) throws Exception{
bitmapfunctions._pointf[] _targetpoints = null;
int _f1arrptr = 0;
_targetpoints = new bitmapfunctions._pointf[_starter._colcount];
{
// New array slots start null, so each one gets its own point before filltargetpoints writes into
// it.
int d0 = _targetpoints.length;
for (int i0 = 0;i0 < d0;i0++) {
_targetpoints[i0] = new bitmapfunctions._pointf();
}
}
;
if (_starter._simplemode) { 
_f1arrptr = (int)(0);
 }else {
_f1arrptr = _ccz._indexoffileinlist(getActivityBA(),_starter._dirandfilearray[_cf],_comps_n);
 };
// -1 means the file is not in comps_n; then no alignment runs and false is returned.
if (_f1arrptr!=-1) { 
_filltargetpoints(_f1arrptr,_targetpoints,_comps_n);
_applyalignment(_n,_comps_n,_targetpoints,_justsinglecomp,_justaligningimages,_globalscale,_maxangle,_maxdimension,_scale2complist,_drawmarks);
return __c.True;
 }else {
_commoncode._msgboxasync(getActivityBA(),"ERROR:2155");
return __c.False;
 }
}
public bitmapfunctions._pointf  _distancebetween(bitmapfunctions._pointf _pt1,bitmapfunctions._pointf _pt2) throws Exception{
// Returns the offset pt1 − pt2, not a length. For example, (5,7) and (2,3) give (3,4).
return _commoncode._createpointf(getActivityBA(),_pt1.x-_pt2.x,_pt1.y-_pt2.y);
}
// Grows the global component box to take in aBox; a missing or uninitialized box resets it to an empty extent.
public String  _expandglobalbox(bitmapfunctions._rectf _abox) throws Exception{
if (_abox != null && _abox.IsInitialized) { 
// Top is the larger y and bottom the smaller, so top grows upward and bottom downward.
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
_starter._projectstatus.compGlobalBox.Initialize();
// Inverted extent: left and bottom start high, right and top start low, so the first real box
// replaces all four edges. Boxes must lie within ±12000 or an edge stays at the sentinel.
_starter._projectstatus.compGlobalBox.left = (float) (12000.0);
_starter._projectstatus.compGlobalBox.top = (float) (-12000.0);
_starter._projectstatus.compGlobalBox.right = (float) (-12000.0);
_starter._projectstatus.compGlobalBox.bottom = (float) (12000.0);
 };
return "";
}
// Grows the crop rectangle to take in aBox; a missing or uninitialized box resets it to an empty extent.
public String  _expandcroprect(bitmapfunctions._rectf _abox) throws Exception{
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
// Same inverted ±12000 extent as the global box, so the next real box sets every edge.
_starter._croprect.left = (float) (12000.0);
_starter._croprect.top = (float) (-12000.0);
_starter._croprect.right = (float) (-12000.0);
_starter._croprect.bottom = (float) (12000.0);
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is dispatched by name here; only the sender is recorded.
return BA.SubDelegator.SubNotFound;
}
}
