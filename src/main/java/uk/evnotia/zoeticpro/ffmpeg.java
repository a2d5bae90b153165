/*
 * Wraps an FFmpeg library object, reached through JavaObject calls, on behalf of one target
 * module. Initialize checks that the target has both callback subs, gets the library singleton
 * using the target's process context, builds proxy response handlers and starts loading the binary
 * that suits the device. Library callbacks arrive in the two callback subs here and are re-posted
 * to the target's subs, named after the given event names plus "_Event". Initialize must succeed
 * before executecommand, killrunningprocesses or iscommandrunning, since until then the instance
 * field holds a fresh JavaObject that is not bound to the library.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ffmpeg extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first instance fills it by reflection through loadHtSubs, and
     * later instances pass the filled map into their BA.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only once, then resets the globals each time it is called, by
     * reflection in shell mode or otherwise by raising class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.ffmpeg");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ffmpeg.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _targetmodule = null;
public String _loadbinaryeventname = "";
public String _executeeventname = "";
public anywheresoftware.b4j.object.JavaObject _ffmpeginstance = null;
public Object _executeresponsehandler = null;
public Object _loadbinaryresponsehandler = null;
public b4a.example.tempcode _tempcodemodule = null;
public b4a.example.dateutils _dateutilsmodule = null;
public uk.evnotia.zoeticpro.main _main = null;
public uk.evnotia.zoeticpro.starter _starter = null;
public uk.evnotia.zoeticpro.commoncode _commoncode = null;
public uk.evnotia.zoeticpro.ccz _cczmodule = null;
public uk.evnotia.zoeticpro.getproject _getprojectmodule = null;
public uk.evnotia.zoeticpro.settings _settingsmodule = null;
public uk.evnotia.zoeticpro.imagesorter _imagesortermodule = null;
public uk.evnotia.zoeticpro.mediamanager _mediamanagermodule = null;
public uk.evnotia.zoeticpro.setmask _setmaskmodule = null;
public uk.evnotia.zoeticpro.camera _cameramodule = null;
public uk.evnotia.zoeticpro.animatesettings _animatesettingsmodule = null;
public uk.evnotia.zoeticpro.postersettings _postersettingsmodule = null;
public uk.evnotia.zoeticpro.help _helpmodule = null;
public uk.evnotia.zoeticpro.markeractivity _markeractivitymodule = null;
public uk.evnotia.zoeticpro.welcome _welcomemodule = null;
public uk.evnotia.zoeticpro.messagesandlog _messagesandlogmodule = null;
public uk.evnotia.zoeticpro.cameranorotate _cameranorotatemodule = null;
/**
 * Reached through the handler built in initialize with the "callbackExecute" prefix; text is the
 * library interface method that fired and lparams are its arguments.
 */
public Object _callbackexecute_event(String _text,Object[] _lparams) throws Exception{
// CallSubDelayed3 queues the call, so the target sub runs later and not inside the library
// callback; with an event name of "FF" it calls FF_Event(text, lparams).
__c.CallSubDelayed3(ba,(Object)(_targetmodule),_executeeventname+"_Event",(Object)(_text),(Object)(_lparams));
return __c.Null;
}
public Object _callbackloadbinary_event(String _text,Object[] _lparams) throws Exception{
__c.CallSubDelayed3(ba,(Object)(_targetmodule),_loadbinaryeventname+"_Event",(Object)(_text),(Object)(_lparams));
return __c.Null;
}
public boolean  _killrunningprocesses() throws Exception{
return BA.ObjectToBoolean(_ffmpeginstance.RunMethodJO("killRunningProcesses",(Object[])(__c.Null)).getObject());
}
/**
 * Resets every field to a placeholder, so a failed or skipped initialize leaves the instance field
 * as a JavaObject with no library object behind it.
 */
public String  _class_globals() throws Exception{
_targetmodule = new Object();
_loadbinaryeventname = "";
_executeeventname = "";
_ffmpeginstance = new anywheresoftware.b4j.object.JavaObject();
_executeresponsehandler = new Object();
_loadbinaryresponsehandler = new Object();
return "";
}
public String  _executecommand(String[] _args) throws Exception{
_ffmpeginstance.RunMethodJO("execute",new Object[]{(Object)(_args),_executeresponsehandler});
return "";
}
/**
 * Each step has its own try block, so a failure is logged with its own error number and the later
 * steps go on with what came before; when the field cannot be read, an empty JavaObject is
 * returned.
 */
public anywheresoftware.b4j.object.JavaObject  _getprocessba() throws Exception{
String _classname = "";
anywheresoftware.b4j.object.JavaObject _b4ameta = null;
anywheresoftware.b4j.object.JavaObject _processba = null;
_classname = "";
_b4ameta = new anywheresoftware.b4j.object.JavaObject();
_processba = new anywheresoftware.b4j.object.JavaObject();
// The target module's string form is "class <name>"; its static processBA field is read from that class
try { 
_classname = BA.ObjectToString(_targetmodule);
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
_commoncode._logmessage(getActivityBA(),"ERROR 9592:"+BA.ObjectToString(__c.LastException(getActivityBA())));
 };
try { 
// Strips the six-character "class " prefix, e.g. "class uk.evnotia.zoeticpro.main" becomes
// "uk.evnotia.zoeticpro.main". Shorter strings throw, are logged, and leave the name unchanged.
_classname = _classname.substring(("class ").length());
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_commoncode._logmessage(getActivityBA(),"ERROR 9593:"+BA.ObjectToString(__c.LastException(getActivityBA())));
 };
try { 
// Binds the wrapper to the class named by the string so that its static fields can be read.
_b4ameta.InitializeStatic(_classname);
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
_commoncode._logmessage(getActivityBA(),"ERROR 9594:"+BA.ObjectToString(__c.LastException(getActivityBA())));
 };
try { 
_processba = _b4ameta.GetFieldJO("processBA");
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
_commoncode._logmessage(getActivityBA(),"ERROR 9595:"+BA.ObjectToString(__c.LastException(getActivityBA())));
 };
return _processba;
}
public anywheresoftware.b4j.object.JavaObject  _getcontext() throws Exception{
// Depends on getprocessba having found the target's processBA; its "context" field is the Android
// context that the library needs.
return (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getprocessba().GetField("context"));
}
public anywheresoftware.b4j.object.JavaObject  _getffmpeginstance() throws Exception{
anywheresoftware.b4j.object.JavaObject _ffmpeg = null;
_ffmpeg = new anywheresoftware.b4j.object.JavaObject();
// getInstance is static on the library class and takes the context, so the target module must
// already be stored.
return (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ffmpeg.InitializeStatic("uk.evnotia.libffmpeg.FFmpeg").RunMethod("getInstance",new Object[]{_getcontext().getObject()}));
}
public boolean  _initialize(anywheresoftware.b4a.BA _ba,Object _targetmodulearg,String _loadbinaryeventnamearg,String _executeeventnamearg) throws Exception{
innerInitialize(_ba);
// Both callback subs must exist in the target module
if (__c.Not(__c.SubExists(ba,_targetmodulearg,_loadbinaryeventnamearg+"_Event")) || __c.Not(__c.SubExists(ba,_targetmodulearg,_executeeventnamearg+"_Event"))) { 
// Returns False before any field is stored, so the instance stays unusable.
_commoncode._logmessage(getActivityBA(),"ERROR: 2946");
return __c.False;
 };
// Must come before the call below, because getprocessba reads the target through this field.
_targetmodule = _targetmodulearg;
_ffmpeginstance = _getffmpeginstance();
_loadbinaryeventname = _loadbinaryeventnamearg;
_executeeventname = _executeeventnamearg;
// CreateEvent builds a proxy for the handler interface; each call on it raises
// callbackExecute_Event, which arrives in the callback sub above with a null return value.
_executeresponsehandler = _ffmpeginstance.CreateEvent(ba,"uk.evnotia.libffmpeg.FFmpegExecuteResponseHandler","callbackExecute",__c.Null);
_loadbinaryresponsehandler = _ffmpeginstance.CreateEvent(ba,"uk.evnotia.libffmpeg.FFmpegLoadBinaryResponseHandler","callbackLoadBinary",__c.Null);
_ffmpeginstance.RunMethodJO("getLibraryFFmpegVersion",(Object[])(__c.Null)).getObject();
_ffmpeginstance.RunMethodJO("getDeviceFFmpegVersion",(Object[])(__c.Null)).getObject();
Object _thearch = _ffmpeginstance.RunMethodJO("getDeviceArch",(Object[])(__c.Null)).getObject();
// Logged only for diagnostics; the binary choice below uses the arch labels instead.
_commoncode._logmessage(getActivityBA(),"TheArch:"+BA.ObjectToString(_thearch));
String[] _devicearchlabels = (String[])(_ffmpeginstance.RunMethodJO("getDeviceArchLabels",(Object[])(__c.Null)).getObject());
_commoncode._loglist(getActivityBA(),"DeviceArchLabels:",__c.ArrayToList(_devicearchlabels));
// x86 devices load binary variant 1, all others variant 0
if ((_devicearchlabels[(int) (0)]).equals("x86")) { 
_ffmpeginstance.RunMethodJO("loadBinary",new Object[]{(Object)(__c.True),(Object)(1),_loadbinaryresponsehandler});
 }else {
_ffmpeginstance.RunMethodJO("loadBinary",new Object[]{(Object)(__c.True),(Object)(0),_loadbinaryresponsehandler});
 };
// True means loading has started; its outcome arrives later through the loadBinary callback.
return __c.True;
}
/**
 * Asks the library whether a command is still running and compares the returned wrapper with True.
 */
public boolean  _iscommandrunning() throws Exception{
anywheresoftware.b4j.object.JavaObject _result = null;
_result = new anywheresoftware.b4j.object.JavaObject();
_result = _ffmpeginstance.RunMethodJO("isFFmpegCommandRunning",(Object[])(__c.Null));
return _result.equals((Object)(__c.True));
}
/**
 * Stores the sender for the current call and returns SubNotFound, so this method handles no sub by
 * name itself.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
