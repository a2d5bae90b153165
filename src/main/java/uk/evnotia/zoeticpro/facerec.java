/*
 * Runs face detection on a bitmap through a faceasync2 scanner and lets a caller read the detected
 * faces by index. _initialize must run first: it resets the fields, sets the scale to 1 and
 * configures the scanner before creating its detector. _scanface stores the caller, event name and
 * parameter in shared fields, waits for the scanner's "complete" result and passes the list to
 * _face_result, which copies it into _facelist and then calls the caller's sub. Because those
 * caller fields are shared, a second scan started before the first finishes replaces the
 * notification target.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import b4a.example.bitmapfunctions;

public class facerec extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table, loaded by the first instance to initialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA only once per instance, but resets the fields through class_globals on every
     * call, whether in shell mode by reflection or by raising the event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.facerec");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.facerec.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.Map _landmarkmap = null;
public String _eventname = "";
public Object _eventcaller = null;
public String _eventparam = "";
public float _scanscale = 0f;
public anywheresoftware.b4a.objects.collections.List _facelist = null;
public b4a.example.faceasync2 _facescanner = null;
public b4a.example.tempcode _tempcode = null;
public b4a.example.dateutils _dateutils = null;
public uk.evnotia.zoeticpro.main _main = null;
public uk.evnotia.zoeticpro.starter _starter = null;
public uk.evnotia.zoeticpro.commoncode _commoncode = null;
public uk.evnotia.zoeticpro.ccz _v2rendereraa = null;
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

/**
 * Face record type; Initialize resets every field, and landmarks starts as a zero-length array, so
 * the fill loop runs no times.
 */
public static class _facemap{
public boolean IsInitialized;
public bitmapfunctions._pointf position;
public bitmapfunctions._pointf size;
public float eulerY;
public float eulerX;
public float eulerZ;
public int Id;
public float leftEyeOpenProbability;
public float rightEyeOpenProbability;
public float smilingProbability;
public int Index;
public anywheresoftware.b4a.objects.collections.Map theMap;
public bitmapfunctions._pointf[] landmarks;
public boolean isNull;
public void Initialize() {
IsInitialized = true;
position = new bitmapfunctions._pointf();
size = new bitmapfunctions._pointf();
eulerY = 0f;
eulerX = 0f;
eulerZ = 0f;
Id = 0;
leftEyeOpenProbability = 0f;
rightEyeOpenProbability = 0f;
smilingProbability = 0f;
Index = 0;
theMap = new anywheresoftware.b4a.objects.collections.Map();
landmarks = new bitmapfunctions._pointf[(int) (0)];
{
int d0 = landmarks.length;
for (int i0 = 0;i0 < d0;i0++) {
landmarks[i0] = new bitmapfunctions._pointf();
}
}
;
isNull = false;
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);}
}public String  _class_globals() throws Exception{
// _facelist is created here but is only initialized in _face_result, before it is filled.
_landmarkmap = new anywheresoftware.b4a.objects.collections.Map();
_eventname = "";
_eventcaller = new Object();
_eventparam = "";
_scanscale = 0f;
_facelist = new anywheresoftware.b4a.objects.collections.List();
_facescanner = new b4a.example.faceasync2();
return "";
}
public String  _faceasyncscanned_event(anywheresoftware.b4a.objects.collections.List _objects) throws Exception{
// Results arriving through this event take the same path as results from _scanface.
_face_result(_objects);
return "";
}
public void  _face_result(anywheresoftware.b4a.objects.collections.List _scanresults) throws Exception{
new ResumableSub_Face_Result(this,_scanresults).resume(ba, null);
}
/**
 * State machine for Face_Result: 0 resets the list, 1 prepares the loop, 5 tests the index, 3 adds
 * a face, 6 advances, 4 sleeps and 7 notifies the caller.
 */
public static class ResumableSub_Face_Result extends BA.ResumableSub {
public ResumableSub_Face_Result(uk.evnotia.zoeticpro.facerec parent,anywheresoftware.b4a.objects.collections.List _scanresults) {
this.parent = parent;
this._scanresults = _scanresults;
}
uk.evnotia.zoeticpro.facerec parent;
anywheresoftware.b4a.objects.collections.List _scanresults;
Object _aface = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;

@Override
public void resume(anywheresoftware.b4a.BA bi, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Re-initializing the list drops the faces of any earlier scan before the new ones are added.
parent._facelist.Initialize();
break;
case 1:
this.state = 4;
group2 = _scanresults;
index2 = 0;
groupLen2 = group2.getSize();
this.state = 5;
break;
case 3:
this.state = 6;
parent._facelist.Add(_aface);
break;
case 4:
this.state = -1;
// Sleep(0) yields once before the caller is notified; the state is set to 7 right after, so the
// resume continues at the notification.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 7;
return;
case 5:
this.state = 4;
// With two results the states run 5→3→6→5→3→6→5, and then 4 once index2 reaches groupLen2.
if (index2 < groupLen2) {
this.state = 3;
_aface = group2.Get(index2);
}
break;
case 6:
this.state = 5;
index2++;
break;
case 7:
this.state = -1;
 // notify the caller once the face list is filled
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(bi,parent._eventcaller,parent._eventname,parent._eventparam);
break;

            }
        }
    }
}
/**
 * Each _facelist entry is a map keyed by name; _indx should be in 0..getfacecount-1.
 */
public bitmapfunctions._pointf  _getfacepoint(int _indx,String _key) throws Exception{
anywheresoftware.b4a.objects.collections.Map _thismap = null;
Object _pt = null;
_thismap = new anywheresoftware.b4a.objects.collections.Map();
_thismap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_facelist.Get(_indx)));
_pt = _thismap.Get((Object)(_key));
return _commoncode._objecttopoint(getActivityBA(),_pt);
}
public float  _getfacefloat(int _indx,String _key) throws Exception{
anywheresoftware.b4a.objects.collections.Map _thismap = null;
_thismap = new anywheresoftware.b4a.objects.collections.Map();
_thismap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_facelist.Get(_indx)));
// The stored value is converted to a number and narrowed to float.
return (float) (BA.ObjectToNumber(_thismap.Get((Object)(_key))));
}
/**
 * Gives the keys of _landmarkmap in ascending order, or an empty list if the map has no entries.
 */
public anywheresoftware.b4a.objects.collections.List  _getlandmarkkeys() throws Exception{
anywheresoftware.b4a.objects.collections.List _keyslist = null;
_keyslist = new anywheresoftware.b4a.objects.collections.List();
_keyslist.Initialize();
{
final anywheresoftware.b4a.BA.IterableList group2 = _landmarkmap.Keys();
final int groupLen2 = group2.getSize();
// Copies the keys into a new list so that sorting does not touch the map.
for (int index2 = 0; index2 < groupLen2 ;index2++){
_keyslist.Add(group2.Get(index2));
 }
};
_keyslist.Sort(__c.True);
return _keyslist;
}
public bitmapfunctions._pointf  _getlandmarkpoint(int _indx,String _key) throws Exception{
anywheresoftware.b4a.objects.collections.Map _thismap = null;
Object _pt = null;
// Only an index at or past the end is caught here; for example, with 2 faces, index 2 gives the
// point (-1,-1).
if (_indx>=_facelist.getSize()) { 
 // no face at this index: return an invalid point
return _commoncode._makepointf(getActivityBA(),(float) (-1),(float) (-1));
 }else {
_thismap = new anywheresoftware.b4a.objects.collections.Map();
_thismap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_facelist.Get(_indx)));
// The landmark name is turned into the scanner's id, which is the key in the face map.
_pt = _thismap.Get(_facescanner._getlandmarkidbyname(_key));
return _commoncode._objecttopoint(getActivityBA(),_pt);
 }
}
public float  _getscale() throws Exception{
return _scanscale;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Runs after innerInitialize, because class_globals has just created this map.
_landmarkmap.Initialize();
_landmarkmap.Clear();
_scanscale = (float) (1);
// The scanner must be initialized and configured before _createdetector builds the detector with
// these settings.
_facescanner._initialize(ba);
_facescanner._setaccuratemode(0);
_facescanner._setclassificationtype(0);
_facescanner._setlandmarktype(1);
_facescanner._createdetector();
return "";
}
public boolean  _isoperational() throws Exception{
return _facescanner._isoperational();
}
public int  _getfacecount() throws Exception{
return _facelist.getSize();
}
public void  _scanface(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,Object _thecaller,String _event,String _thepara) throws Exception{
new ResumableSub_scanFace2(this,_bmp,_thecaller,_event,_thepara).resume(ba, null);
}
/**
 * Two states: 0 starts the scan and suspends, and 1 takes the result list and hands it on.
 */
public static class ResumableSub_scanFace2 extends BA.ResumableSub {
public ResumableSub_scanFace2(uk.evnotia.zoeticpro.facerec parent,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,Object _thecaller,String _event,String _thepara) {
this.parent = parent;
this._bmp = _bmp;
this._thecaller = _thecaller;
this._event = _event;
this._thepara = _thepara;
}
uk.evnotia.zoeticpro.facerec parent;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp;
Object _thecaller;
String _event;
String _thepara;
anywheresoftware.b4a.objects.collections.List _result = null;

@Override
public void resume(anywheresoftware.b4a.BA bi, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Saved for state 7 of Face_Result, which reads them when it notifies the caller.
parent._eventname = _event;
parent._eventcaller = _thecaller;
parent._eventparam = _thepara;
// The scale is applied at scan time, so a _setscale call affects only later scans.
parent._facescanner._setscale(parent._scanscale);
// Suspends until the object from _scanbitmapwait raises "complete"; resume then continues at state
// 1 with the list in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", bi, this, (Object)(parent._facescanner._scanbitmapwait(_bmp)));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
parent._face_result(_result);
break;

            }
        }
    }
}
public boolean  _wascancelled() throws Exception{
// Reports false if the scanner has not been initialized.
if (_facescanner.IsInitialized()) { 
return _facescanner._wascancelled();
}
return __c.False;
}
public String  _cancelface() throws Exception{
_facescanner._cancelface();
return "";
}
public String  _setscale(float _thescale) throws Exception{
// Read the next time _scanface passes the scale to the scanner.
_scanscale = _thescale;
return "";
}
public void  _complete(anywheresoftware.b4a.objects.collections.List _objects) throws Exception{
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and always answers SubNotFound, so no sub is dispatched by name here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
