package uk.evnotia.zoeticpro;

import android.app.Service;
import android.net.Uri;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import b4a.example.getpathfromcontentresultasync;

public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;

public static String baseDir = ""; 
 
	public static multilingual translations = null; 
	public static boolean cancelled = false; 
	public main mainModule = null; 
	public commoncode commonCode = null; 
	public ccz progressHelper = null; 
	public static getpathfromcontentresultasync pathResolver = null;
	
 
/**
 * Result passed to main through "IntentProcessed". theFiles holds one entry for each copied file.
 * ignored counts the items skipped, either for an unsupported extension or because nothing was
 * copied. unknownExt is a comma-separated list of those extensions.
 */
public static class _processintentreturn{
	@Override
	public String toString() { return BA.TypeToString(this, false);}
	public boolean IsInitialized;
public List theFiles;
public int ignored;
public String debugIndicator;
public String unknownExt;
public void Initialize() {
IsInitialized = true;
theFiles = new List();
ignored = 0;
debugIndicator = "";
unknownExt = "";
}
}

	// Collects the files shared with the app through an intent, copies the supported ones into
	// the "receivedimages" folder and hands the result to main through "IntentProcessed".
	public static class ResumableSub_processIntent extends BA.ResumableSub {

		public ResumableSub_processIntent(uk.evnotia.zoeticpro.starter parent,anywheresoftware.b4a.objects.IntentWrapper _intent1) {
			this.parent = parent;
			this._intent1 = _intent1;
		}
int limit21;
int step21;
JavaObject _jintent = null;
_processintentreturn _apir = null;
JavaObject _clipdata = null;
JavaObject _inte = null;
List _intents = null;
int _i2 = 0;
String _fle = "";
ContentResolverWrapper.UriWrapper _auri = null;
JavaObject _context = null;
JavaObject _jo = null;
Object _mimetype = null;
JavaObject _inline = null;
String _ext = "";
getpathfromcontentresultasync._extandpath _anextandpath = null;
getpathfromcontentresultasync._dirandfilename _adf = null;
String _uristring = "";
IntentWrapper _starting = null;
JavaObject _in = null;
String _s = "";
		uk.evnotia.zoeticpro.starter parent;
		anywheresoftware.b4a.objects.IntentWrapper _intent1;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_jintent = new anywheresoftware.b4j.object.JavaObject();
_jintent.setObject(_intent1.getObject());
_apir = new uk.evnotia.zoeticpro.starter._processintentreturn();
_clipdata = new anywheresoftware.b4j.object.JavaObject();
_clipdata.setObject(_jintent.RunMethod("getClipData",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_apir.Initialize();
_apir.theFiles.Initialize();
// Starts as "1" and becomes "A single" on the single-item paths.
_apir.debugIndicator = BA.NumberToString(1);
_apir.ignored = (int) (0);
_apir.unknownExt = "";
// Empties "receivedimages" before anything is copied, so the result lists only files from this
// intent and none left from an earlier share.
parent.mostCurrent.commonCode.clearFolder(parent.processBA,File.Combine(uk.evnotia.zoeticpro.starter.baseDir,"receivedimages"),false);
if (true) break;

case 1:
this.state = 4;
// An empty file name makes this test the folder itself.
if (!File.Exists(File.Combine(uk.evnotia.zoeticpro.starter.baseDir,"receivedimages"),"")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
File.MakeDir(uk.evnotia.zoeticpro.starter.baseDir,"receivedimages");
 if (true) break;

case 4:
this.state = 5;
Common.CallSubDelayed(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"setSpinStartStopMode");
parent.mostCurrent.progressHelper.updateProgressStatus(parent.processBA,uk.evnotia.zoeticpro.starter.translations.animateSettings("retrieving_images"),(int) (0));
// The short pause lets main switch its mode and show the progress text before the first file is
// read.
Common.Sleep(parent.processBA,this,(int) (100));
this.state = 140;
return;
case 140:
this.state = 5;
if (true) break;

case 5:
this.state = 139;
// With clip data, the files come from the STREAM extras; without it, the single URI in the
// intent's data is used (case 120).
if (_clipdata.IsInitialized()) { 
this.state = 7;
}else {
this.state = 120;
}if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 118;
// SEND_MULTIPLE carries a list of URIs; any other action with clip data is read as a single item.
if ((_intent1.getAction().equals("android.intent.action.SEND_MULTIPLE"))) { 
this.state = 10;
}else {
this.state = 69;
}if (true) break;

case 10:
this.state = 11;
_inte = new anywheresoftware.b4j.object.JavaObject();
_inte.setObject(_intent1.getObject());
_intents = new anywheresoftware.b4a.objects.collections.List();
// If the extra is missing, the list stays uninitialized and no result is sent from this branch.
_intents.setObject((java.util.List)(_inte.RunMethod("getParcelableArrayListExtra",new Object[]{(Object)("android.intent.extra.STREAM")})));
 if (true) break;

case 11:
this.state = 67;
if (_intents.IsInitialized()) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
//for each shared stream
this.state = 66;
this.step21 = 1;
// For an empty list the limit is -1, so the loop body never runs and an empty result is sent at
// once.
this.limit21 = (int) (_intents.getSize()-1);
_i2 = (int) (0) ;
this.state = 141;
if (true) break;

case 141:
this.state = 66;
if ((step21 > 0 && _i2 <= limit21) || (step21 < 0 && _i2 >= limit21)) this.state = 16;
if (true) break;

case 142:
this.state = 141;
_i2 = ((int)(_i2 + 0 + step21)) ;
if (true) break;

case 16:
this.state = 17;
_fle = BA.ObjectToString(_intents.Get(_i2));
_auri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_auri.setObject((Uri) parent.mostCurrent.commonCode.parseUri(parent.processBA,BA.ObjectToString(_intents.Get(_i2))));
if (true) break;

case 17:
this.state = 20;
// The cancel flag is checked once per item, before its MIME type is read. Files copied so far stay
// in theFiles and are still sent to main.
if (uk.evnotia.zoeticpro.starter.cancelled) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// CallSubNew2 runs at once, before the loop is left.
Common.CallSubNew2(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"fixScreenOrientation",(Object)(Common.False));
//leave the loop
this.state = 66;
if (true) break;

case 20:
this.state = 21;
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(parent.processBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_mimetype = _jo.RunMethod("getType",new Object[]{_auri.getObject()});
_inline = new anywheresoftware.b4j.object.JavaObject();
_inline.setObject((starter.getObject()));
_ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
 if (true) break;

case 21:
this.state = 26;
// A null MIME type, or one with no known extension, comes back as the text "null"; it becomes ""
// so it fails the supported-extension check.
if (_ext.equals("null")) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 26;
_ext = "";
 if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 62;
if (parent.mostCurrent.progressHelper.isSupportedExtension(parent.processBA,_ext)) { 
this.state = 29;
}else {
this.state = 51;
}if (true) break;

case 29:
this.state = 30;
_anextandpath = new b4a.example.getpathfromcontentresultasync._extandpath();
_anextandpath.Initialize();
_anextandpath.ext = _ext;
_anextandpath.path = uk.evnotia.zoeticpro.starter.baseDir+"/receivedimages";
uk.evnotia.zoeticpro.starter.pathResolver._initialize(parent.processBA);
// Suspends until pathResolver raises "complete"; execution resumes at 143 with the copied file's
// folder and name in result[0]. A null result means nothing was copied, and the item is counted as
// ignored.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", parent.processBA, this, (Object)(uk.evnotia.zoeticpro.starter.pathResolver._getpfcra(_fle,_anextandpath,"")));
this.state = 143;
return;
case 143:
this.state = 30;
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename) result[0];
if (true) break;

case 30:
this.state = 49;
if ((_adf== null)) { 
this.state = 32;
}else {
this.state = 48;
}if (true) break;

case 32:
this.state = 33;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 33:
//the list of unknown extensions is kept short
this.state = 46;
// The limit is checked before appending, so the list can pass 20 characters once. For example,
// "jpeg,heic,webp,tiff" has 19 characters and still takes one more entry.
if ((_apir.unknownExt.length()<20)) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 45;
if (!_apir.unknownExt.equals("")) { 
this.state = 38;
}else {
this.state = 44;
}if (true) break;

case 38:
this.state = 39;
if (true) break;

case 39:
this.state = 42;
// An extension already contained in the list is not added again.
if ((_apir.unknownExt.indexOf(_ext)==-1)) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_apir.unknownExt = _apir.unknownExt+","+_ext;
 if (true) break;

case 42:
this.state = 45;
 if (true) break;

case 44:
this.state = 45;
_apir.unknownExt = _ext;
 if (true) break;

case 45:
this.state = 46;
 if (true) break;

case 46:
this.state = 49;
parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext3: "+_ext);
 if (true) break;

case 48:
this.state = 49;
_apir.theFiles.Add((Object)(_adf));
 if (true) break;

case 49:
this.state = 62;
 if (true) break;

case 51:
this.state = 52;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 52:
this.state = 61;
// In this branch the extension is appended even when it is already listed or is empty.
if ((_apir.unknownExt.length()<20)) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 60;
if (!_apir.unknownExt.equals("")) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 60;
_apir.unknownExt = _apir.unknownExt+",";
 if (true) break;

case 60:
this.state = 61;
_apir.unknownExt = _apir.unknownExt+_ext;
 if (true) break;

case 61:
this.state = 62;
parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext1: "+_ext);
 if (true) break;

case 62:
this.state = 65;
// Guards the division below against an empty list.
if ((_intents.getSize()!=0)) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
// Progress is the share of items already finished. For example, item index 1 of 4 gives 1*100/4 =
// 25 percent.
parent.mostCurrent.progressHelper.updateProgressStatus(parent.processBA,uk.evnotia.zoeticpro.starter.translations.animateSettings("retrieving_images"),(int) ((double) (_i2*100)/(double)_intents.getSize()));
 if (true) break;

case 65:
this.state = 142;
// Sleep(0) yields between items, so the progress text can be drawn and a change to the cancel flag
// can be seen.
Common.Sleep(parent.processBA,this,(int) (0));
this.state = 144;
return;
case 144:
this.state = 142;
if (true) break;

case 66:
this.state = 67;
// Sends the result and returns directly, so the common ending at 139 does not send
// "IntentProcessed" to main a second time. Both a finished loop and a cancel end here.
Common.CallSubDelayed2(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"IntentProcessed",(Object)(_apir));
return;

case 67:
this.state = 118;
 if (true) break;

case 69:
this.state = 70;
_uristring = _intent1.GetData();
 if (true) break;

case 70:
this.state = 117;
if (_uristring!= null && _uristring.startsWith(BA.ObjectToString("content"))) { 
this.state = 72;
}else {
this.state = 74;
}if (true) break;

case 72:
this.state = 117;
_starting = new anywheresoftware.b4a.objects.IntentWrapper();
_starting = _intent1;
_fle = _starting.GetData();
 if (true) break;

case 74:
this.state = 75;
_in = new anywheresoftware.b4j.object.JavaObject();
_in.setObject(_intent1.getObject());
_fle = BA.ObjectToString(_in.RunMethod("getParcelableExtra",new Object[]{(Object)("android.intent.extra.STREAM")}));
// Marks the result as coming from a single shared item.
_apir.debugIndicator = "A single";
_auri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_auri.setObject((Uri) parent.mostCurrent.commonCode.parseUri(parent.processBA,_fle));
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(parent.processBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_mimetype = _jo.RunMethod("getType",new Object[]{_auri.getObject()});
_inline = new anywheresoftware.b4j.object.JavaObject();
_inline.setObject((starter.getObject()));
_ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
 if (true) break;

case 75:
this.state = 80;
if (_ext.equals("null")) { 
this.state = 77;
}if (true) break;

case 77:
this.state = 80;
_ext = "";
 if (true) break;

case 80:
this.state = 81;
if (true) break;

case 81:
this.state = 116;
if (parent.mostCurrent.progressHelper.isSupportedExtension(parent.processBA,_ext)) { 
this.state = 83;
}else {
this.state = 105;
}if (true) break;

case 83:
this.state = 84;
_anextandpath = new b4a.example.getpathfromcontentresultasync._extandpath();
_anextandpath.Initialize();
_anextandpath.ext = _ext;
_anextandpath.path = uk.evnotia.zoeticpro.starter.baseDir+"/receivedimages";
uk.evnotia.zoeticpro.starter.pathResolver._initialize(parent.processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", parent.processBA, this, (Object)(uk.evnotia.zoeticpro.starter.pathResolver._getpfcra(_fle,_anextandpath,"")));
this.state = 145;
return;
case 145:
this.state = 84;
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename) result[0];
if (true) break;

case 84:
this.state = 103;
if ((_adf== null)) { 
this.state = 86;
}else {
this.state = 102;
}if (true) break;

case 86:
this.state = 87;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 87:
this.state = 100;
if ((_apir.unknownExt.length()<20)) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
if (true) break;

case 90:
this.state = 99;
if (!_apir.unknownExt.equals("")) { 
this.state = 92;
}else {
this.state = 98;
}if (true) break;

case 92:
this.state = 93;
if (true) break;

case 93:
this.state = 96;
if ((_apir.unknownExt.indexOf(_ext)==-1)) { 
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
_apir.unknownExt = _apir.unknownExt+","+_ext;
 if (true) break;

case 96:
this.state = 99;
 if (true) break;

case 98:
this.state = 99;
_apir.unknownExt = _ext;
 if (true) break;

case 99:
this.state = 100;
 if (true) break;

case 100:
this.state = 103;
parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext3: "+_ext);
 if (true) break;

case 102:
this.state = 103;
_apir.theFiles.Add((Object)(_adf));
 if (true) break;

case 103:
this.state = 116;
 if (true) break;

case 105:
this.state = 106;
_apir.ignored = (int) ((_apir.ignored)+1);
if (true) break;

case 106:
this.state = 115;
if ((_apir.unknownExt.length()<20)) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
if (true) break;

case 109:
this.state = 114;
if (!_apir.unknownExt.equals("")) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 114;
_apir.unknownExt = _apir.unknownExt+",";
 if (true) break;

case 114:
this.state = 115;
_apir.unknownExt = _apir.unknownExt+_ext;
 if (true) break;

case 115:
this.state = 116;
parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext1: "+_ext);
 if (true) break;

case 116:
this.state = 117;
 if (true) break;

case 117:
this.state = 118;
 if (true) break;

case 118:
this.state = 139;
 if (true) break;

case 120:
this.state = 121;
_apir.debugIndicator = "A single";
_auri = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_auri.setObject((Uri) parent.mostCurrent.commonCode.parseUri(parent.processBA,_intent1.GetData()));
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(parent.processBA);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_mimetype = _jo.RunMethod("getType",new Object[]{_auri.getObject()});
_inline = new anywheresoftware.b4j.object.JavaObject();
_inline.setObject((starter.getObject()));
_ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
 if (true) break;

case 121:
this.state = 126;
if (_ext.equals("null")) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 126;
_ext = "";
 if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
this.state = 138;
if (parent.mostCurrent.progressHelper.isSupportedExtension(parent.processBA,_ext)) { 
this.state = 129;
}else {
this.state = 137;
}if (true) break;

case 129:
this.state = 130;
_anextandpath = new b4a.example.getpathfromcontentresultasync._extandpath();
_anextandpath.Initialize();
_anextandpath.ext = _ext;
_anextandpath.path = uk.evnotia.zoeticpro.starter.baseDir+"/receivedimages";
_s = _intent1.GetData();
uk.evnotia.zoeticpro.starter.pathResolver._initialize(parent.processBA);
// The URI text from the intent data is passed here, not a STREAM extra.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", parent.processBA, this, (Object)(uk.evnotia.zoeticpro.starter.pathResolver._getpfcra(_s,_anextandpath,"")));
this.state = 146;
return;
case 146:
this.state = 130;
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename) result[0];
if (true) break;

case 130:
this.state = 135;
if ((_adf== null)) { 
this.state = 132;
}else {
this.state = 134;
}if (true) break;

case 132:
this.state = 135;
_apir.ignored = (int) ((_apir.ignored)+1);
parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext2: "+_ext);
 if (true) break;

case 134:
this.state = 135;
_apir.theFiles.Add((Object)(_adf));
 if (true) break;

case 135:
this.state = 138;
 if (true) break;

case 137:
this.state = 138;
_apir.ignored = (int) ((_apir.ignored)+1);
parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext: "+_ext);
 if (true) break;

case 138:
this.state = 139;
 if (true) break;

case 139:
this.state = -1;
// Sends the result for the single-item paths; the multiple-item path has already returned at 381.
Common.CallSubDelayed2(parent.processBA,(Object)(parent.mostCurrent.mainModule.getObject()),"IntentProcessed",(Object)(_apir));
 if (true) break;
}
}
}
}
}
