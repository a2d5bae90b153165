// Stand-in for the B4A library class module b4a.example.getpathfromcontentresultasync: written from this app's callers.
package b4a.example;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class getpathfromcontentresultasync extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.example.getpathfromcontentresultasync");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public static class _dirandfilename{
public boolean IsInitialized;
public String Dir;
public String Filename;
public void Initialize() {
IsInitialized = true;
Dir = "";
Filename = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public static class _extandpath{
public boolean IsInitialized;
public String ext;
public String path;
public void Initialize() {
IsInitialized = true;
ext = "";
path = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
// The copy is made before the caller's Wait For is reached, so there is never a pending wait to cancel.
public String  _cancelwait() throws Exception{
return "";
}
// Copies the file behind a content:// or file:// URI into extAndPath.path and completes with its dir and
// name, or with Null when the extension is not allowed or the copy fails. A non-empty ext is given to the
// name; otherwise allowedExtensions (".jpg .png", empty = all) filters the name's own extension.
public Common.ResumableSubWrapper  _getpfcra(String _uristring,_extandpath _anextandpath,String _allowedextensions) throws Exception{
ResumableSub_getPFCRA rsub = new ResumableSub_getPFCRA(this,_uristring,_anextandpath,_allowedextensions);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_getPFCRA extends BA.ResumableSub {
public ResumableSub_getPFCRA(getpathfromcontentresultasync parent,String _uristring,_extandpath _anextandpath,String _allowedextensions) {
this.parent = parent;
this._uristring = _uristring;
this._anextandpath = _anextandpath;
this._allowedextensions = _allowedextensions;
}
getpathfromcontentresultasync parent;
String _uristring;
_extandpath _anextandpath;
String _allowedextensions;

@Override
public void resume(BA ba,Object[] result) throws Exception{
Common.ReturnFromResumableSub(this, parent.copy(_uristring, _anextandpath, _allowedextensions));
}
}
private _dirandfilename copy(String uristring, _extandpath ep, String allowed) {
try {
Uri u = Uri.parse(uristring);
boolean isfile = u.getScheme() == null || u.getScheme().equals("file");
String name = null;
if (!isfile) {
Cursor c = BA.applicationContext.getContentResolver().query(u, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
if (c != null) {
if (c.moveToFirst()) name = c.getString(0);
c.close();
}
}
if (name == null || name.equals("")) name = u.getLastPathSegment();
if (name == null || name.equals("")) name = "file";
if (!ep.ext.equals("")) {
if (!name.toLowerCase().endsWith("." + ep.ext.toLowerCase())) name = name + "." + ep.ext;
} else if (!allowed.equals("") && (allowed + " ").indexOf("." + name.substring(name.lastIndexOf('.') + 1).toLowerCase() + " ") == -1) {
return null;
}
java.io.File dest = new java.io.File(ep.path, name);
dest.getParentFile().mkdirs();
if (!(isfile && new java.io.File(u.getPath()).getCanonicalFile().equals(dest.getCanonicalFile())))
try (java.io.InputStream in = isfile ? new java.io.FileInputStream(u.getPath()) : BA.applicationContext.getContentResolver().openInputStream(u);
java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
byte[] buf = new byte[65536];
for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
}
_dirandfilename r = new _dirandfilename();
r.Initialize();
r.Dir = ep.path;
r.Filename = name;
return r;
} catch (Exception e) {
ba.setLastException(e);
BA.LogError("getPFCRA: " + e);
return null;
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
