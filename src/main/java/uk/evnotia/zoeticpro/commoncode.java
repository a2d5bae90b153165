package uk.evnotia.zoeticpro;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;
import android.widget.Toast;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class commoncode {
private static commoncode mostCurrent = new commoncode();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public Common __c = null;
public static String _logfilename = "";
public static int _loglevel = 0;
public static String _projectfilename = "";
public main _main = null;
public starter _starter = null;

public static String _process_globals() throws Exception{
_logfilename = "";
// 0 = errors only, 1 = messages too, 2 = also the verbose details some callers add
_loglevel = 1;
_projectfilename = "project.prj";
return "";
}
// The log goes to the internal folder; up to nine older logs are kept as <name>1.log (newest) to <name>9.log.
public static String  _initlogging(BA _ba,String _filename) throws Exception{
File _dir = BA.applicationContext.getFilesDir();
String _pref = _getbasename(_ba,_filename);
new File(_dir,_pref+"9.log").delete();
for (int _i = 8;_i >= 1;_i--) {
new File(_dir,_pref+_i+".log").renameTo(new File(_dir,_pref+(_i+1)+".log"));
}
new File(_dir,_filename).renameTo(new File(_dir,_pref+"1.log"));
_logfilename = _filename;
return "";
}
private static void writeLog(String _text) {
if (_logfilename.equals("")) return;
try {
FileWriter _w = new FileWriter(new File(BA.applicationContext.getFilesDir(),_logfilename),true);
_w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US).format(new java.util.Date())+" "+_text+"\n");
_w.close();
} catch (Exception e) {
BA.LogError("log file: "+e);
}
}
public static String  _logmessage(BA _ba,String _text) throws Exception{
BA.Log(_text);
if (_loglevel > 0) writeLog(_text);
return "";
}
public static String  _logerror(BA _ba,String _text) throws Exception{
BA.LogError(_text);
writeLog(_text);
return "";
}
public static String  _loglist(BA _ba,String _text,List _l) throws Exception{
StringBuilder _sb = new StringBuilder(_text);
for (int _i = 0;_i < _l.getSize();_i++) {
_sb.append(_i == 0 ? "" : ", ").append(_l.Get(_i));
}
return _logmessage(_ba,_sb.toString());
}
public static String  _logfiledetails(BA _ba,String _dir,String _name) throws Exception{
File _f = new File(_dir,_name);
return _logmessage(_ba,_f.getPath()+(_f.exists() ? " size="+_f.length()+" modified="+new java.util.Date(_f.lastModified()) : " missing"));
}
// Shows the text to the user as a toast and logs it.
public static String  _showerror(BA _ba,final String _text) throws Exception{
_logmessage(_ba,_text);
Runnable _r = new Runnable() {
public void run() {
Toast.makeText(BA.applicationContext,_text,Toast.LENGTH_LONG).show();
}
};
if (Looper.myLooper() == Looper.getMainLooper()) _r.run(); else BA.handler.post(_r);
return "";
}
public static bitmapfunctions._point  _makepoint(BA _ba,int _x,int _y) throws Exception{
bitmapfunctions._point _p = new bitmapfunctions._point();
_p.Initialize();
_p.x = _x;
_p.y = _y;
return _p;
}
public static bitmapfunctions._pointf  _makepointf(BA _ba,float _x,float _y) throws Exception{
bitmapfunctions._pointf _p = new bitmapfunctions._pointf();
_p.Initialize();
_p.x = _x;
_p.y = _y;
return _p;
}
// A missing point, such as a landmark the scanner did not find, becomes (-1, -1).
public static bitmapfunctions._pointf  _objecttopoint(BA _ba,Object _o) throws Exception{
if (_o instanceof bitmapfunctions._pointf) return (bitmapfunctions._pointf) _o;
if (_o instanceof PointF) return _makepointf(_ba,((PointF) _o).x,((PointF) _o).y);
return _makepointf(_ba,-1,-1);
}
public static float  _pointdistance(BA _ba,bitmapfunctions._pointf _a,bitmapfunctions._pointf _b) throws Exception{
return (float) Math.hypot(_b.x-_a.x,_b.y-_a.y);
}
// In radians, from the first point to the second, anticlockwise on the screen (y grows down).
public static float  _pointangle(BA _ba,bitmapfunctions._pointf _a,bitmapfunctions._pointf _b) throws Exception{
return (float) Math.atan2(_a.y-_b.y,_b.x-_a.x);
}
// A point in percent of an image becomes pixels of an image of the size _size.
public static bitmapfunctions._pointf  _transformpoint(BA _ba,bitmapfunctions._pointf _p,bitmapfunctions._point _size) throws Exception{
return _scalepoint(_ba,_p,_size);
}
public static bitmapfunctions._pointf  _addorigin(BA _ba,bitmapfunctions._pointf _p,bitmapfunctions._point _origin) throws Exception{
return _makepointf(_ba,_p.x+_origin.x,_p.y+_origin.y);
}
public static bitmapfunctions._pointf  _subtractorigin(BA _ba,bitmapfunctions._pointf _p,bitmapfunctions._point _origin) throws Exception{
return _makepointf(_ba,_p.x-_origin.x,_p.y-_origin.y);
}
// A point held as percentages of an image becomes pixels of an image of the given size.
public static bitmapfunctions._pointf  _scalepoint(BA _ba,bitmapfunctions._pointf _percent,bitmapfunctions._point _size) throws Exception{
return _makepointf(_ba,_percent.x*_size.x/100f,_percent.y*_size.y/100f);
}
// A point in percent of the bitmap becomes pixels of it.
public static bitmapfunctions._pointf  _computecentre(BA _ba,bitmapfunctions._pointf _percent,CanvasWrapper.BitmapWrapper _bmp) throws Exception{
return _scalepoint(_ba,_percent,_makepoint(_ba,_bmp.getWidth(),_bmp.getHeight()));
}
// Each point is taken relative to _centre, scaled, turned _degrees anticlockwise on the screen and placed relative to _dest; the array is changed in place.
public static String  _rotatepointsabout(BA _ba,bitmapfunctions._pointf[] _points,bitmapfunctions._pointf _centre,bitmapfunctions._pointf _scale,float _degrees,bitmapfunctions._pointf _dest) throws Exception{
double _a = Math.toRadians(_degrees);
for (bitmapfunctions._pointf _p : _points) {
double _x = (_p.x-_centre.x)*_scale.x, _y = (_p.y-_centre.y)*_scale.y;
_p.x = (float) (_dest.x+_x*Math.cos(_a)+_y*Math.sin(_a));
_p.y = (float) (_dest.y-_x*Math.sin(_a)+_y*Math.cos(_a));
}
return "";
}
public static bitmapfunctions._pointf  _toscreenpoint(BA _ba,float _x,float _y) throws Exception{
float _d = BA.applicationContext.getResources().getDisplayMetrics().density;
return _makepointf(_ba,_x*_d,_y*_d);
}
public static boolean  _pointinrect(BA _ba,bitmapfunctions._pointf _p,CanvasWrapper.RectWrapper _r) throws Exception{
Rect _rc = _r.getObject();
return _p.x >= _rc.left && _p.x <= _rc.right && _p.y >= _rc.top && _p.y <= _rc.bottom;
}
// True when _p lies inside (or on the edge of) the quad a-b-c-d, given in order round its outline.
public static boolean  _isquadinside(BA _ba,bitmapfunctions._point _a,bitmapfunctions._point _b,bitmapfunctions._point _c,bitmapfunctions._point _d,bitmapfunctions._point _p) throws Exception{
bitmapfunctions._point[] _q = {_a,_b,_c,_d};
int _sign = 0;
for (int _i = 0;_i < 4;_i++) {
bitmapfunctions._point _s = _q[_i], _e = _q[(_i+1)%4];
long _cross = (long) (_e.x-_s.x)*(_p.y-_s.y)-(long) (_e.y-_s.y)*(_p.x-_s.x);
if (_cross != 0) {
if (_sign != 0 && Long.signum(_cross) != _sign) return false;
_sign = Long.signum(_cross);
}
}
return true;
}
// Pixels to density-independent units.
public static int  _todp(BA _ba,int _px) throws Exception{
return Math.round(_px/BA.applicationContext.getResources().getDisplayMetrics().density);
}
public static int  _getdevicescale(BA _ba) throws Exception{
return BA.applicationContext.getResources().getDisplayMetrics().densityDpi;
}
public static int  _getscreensize(BA _ba) throws Exception{
return BA.applicationContext.getResources().getConfiguration().smallestScreenWidthDp;
}
// The text size whose letters are about _px pixels high on a bitmap.
public static int  _calcfontsize(BA _ba,int _px) throws Exception{
return Math.max(1,Math.round(_px/BA.applicationContext.getResources().getDisplayMetrics().scaledDensity));
}
public static int[]  _colourcomponents(BA _ba,int _colour) throws Exception{
return new int[] {(_colour >>> 24),(_colour >> 16) & 255,(_colour >> 8) & 255,_colour & 255};
}
// Without a dot in the name the extension is "". The case is kept.
public static String  _getfileextension(BA _ba,String _name) throws Exception{
int _i = _name.lastIndexOf('.');
return _i > _name.lastIndexOf('/') ? _name.substring(_i+1) : "";
}
public static String  _getbasename(BA _ba,String _name) throws Exception{
int _i = _name.lastIndexOf('.');
return _i > _name.lastIndexOf('/') ? _name.substring(0,_i) : _name;
}
public static String  _replaceextension(BA _ba,String _name,String _ext) throws Exception{
return _getbasename(_ba,_name)+"."+_ext;
}
public static getpathfromcontentresultasync._dirandfilename  _builddirandfilename(BA _ba,String _dir,String _name) throws Exception{
getpathfromcontentresultasync._dirandfilename _df = new getpathfromcontentresultasync._dirandfilename();
_df.Initialize();
_df.Dir = _dir;
_df.Filename = _name;
return _df;
}
public static getpathfromcontentresultasync._dirandfilename  _splitpath(BA _ba,String _path) throws Exception{
int _i = _path.lastIndexOf('/');
return _builddirandfilename(_ba,_i > 0 ? _path.substring(0,_i) : (_i == 0 ? "/" : ""),_path.substring(_i+1));
}
// A content URI stays whole, read through the content resolver; anything else is a file path.
public static getpathfromcontentresultasync._dirandfilename  _resolveuri(BA _ba,String _uri) throws Exception{
if (_uri.startsWith("content:")) return _builddirandfilename(_ba,"ContentDir",_uri);
return _splitpath(_ba,_uri);
}
public static String  _getdirectorypath(BA _ba,String _type) throws Exception{
File _f = Environment.getExternalStoragePublicDirectory(_type);
return _f == null ? "" : _f.getAbsolutePath();
}
// The name, or the name with _1, _2 … added, cut so that it has at most _maxlen characters and is not in use in _dir.
public static String  _createfilename(BA _ba,String _dir,String _name,int _maxlen) throws Exception{
String _base = _getbasename(_ba,_name), _ext = "."+_getfileextension(_ba,_name), _fn = _name;
for (int _n = 0;_n == 0 || new File(_dir,_fn).exists();_n++) {
String _s = _n == 0 ? "" : "_"+_n;
_fn = _base.substring(0,Math.max(1,Math.min(_base.length(),_maxlen-_ext.length()-_s.length())))+_s+_ext;
}
return _fn;
}
// The first of name2, name3 … not used by a project.
public static String  _getuniqueprojectname(BA _ba,String _basedir,String _name,int _copymode) throws Exception{
for (int _n = 2;;_n++) {
if (!new File(_basedir,_name+_n+".prj").exists() && !new File(_basedir,(_name+_n).toLowerCase()).exists()) return _name+_n;
}
}
public static String  _deletefile(BA _ba,String _dir,String _name) throws Exception{
new File(_dir,_name).delete();
return "";
}
// Deletes the files in the folder, and with _recursive its subfolders too; the folder stays.
public static String  _clearfolder(BA _ba,String _path,boolean _recursive) throws Exception{
File[] _files = new File(_path).listFiles();
if (_files == null) return "";
for (File _f : _files) {
if (_f.isDirectory()) {
if (!_recursive) continue;
_clearfolder(_ba,_f.getPath(),true);
}
_f.delete();
}
return "";
}
public static String  _deletefolder(BA _ba,String _path,boolean _recursive) throws Exception{
_clearfolder(_ba,_path,_recursive);
new File(_path).delete();
return "";
}
// 0 when the folder exists (made if needed, with its parents when _parents) and can be written to.
public static int  _makedir(BA _ba,String _path,boolean _parents) throws Exception{
File _f = new File(_path);
if (!_f.exists()) {
if (_parents) _f.mkdirs(); else _f.mkdir();
}
return _f.isDirectory() && _f.canWrite() ? 0 : 1;
}
public static boolean  _copyfile(BA _ba,String _from,String _to) throws Exception{
try {
InputStream _in = new FileInputStream(_from);
OutputStream _out = new FileOutputStream(_to);
byte[] _buf = new byte[65536];
for (int _n;(_n = _in.read(_buf)) > 0;) _out.write(_buf,0,_n);
_in.close();
_out.close();
return true;
} catch (Exception e) {
_logerror(_ba,"Error: copy "+_from+" -> "+_to+": "+e);
return false;
}
}
public static String  _backupfile(BA _ba,String _dir,String _name) throws Exception{
if (new File(_dir,_name).exists()) _copyfile(_ba,new File(_dir,_name).getPath(),new File(_dir,_name+".bak").getPath());
return "";
}
public static String  _renamefile(BA _ba,String _from,String _to) throws Exception{
if (!new File(_from).renameTo(new File(_to))) _logerror(_ba,"Error: rename "+_from+" -> "+_to);
return "";
}
// JPEG unless the name ends in .png; the folder is made if needed.
public static boolean  _savebitmap(BA _ba,CanvasWrapper.BitmapWrapper _bmp,String _dir,String _name) throws Exception{
try {
new File(_dir).mkdirs();
OutputStream _out = new FileOutputStream(new File(_dir,_name));
boolean _png = _getfileextension(_ba,_name).equalsIgnoreCase("png");
boolean _ok = _bmp.getObject().compress(_png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,90,_out);
_out.close();
return _ok;
} catch (Exception e) {
_logerror(_ba,"Error: save "+_dir+"/"+_name+": "+e);
return false;
}
}
// A photo whose EXIF says it is turned is saved upright in its place.
public static String  _processfile(BA _ba,String _dir,String _name) throws Exception{
if (!Arrays.asList("jpg","jpeg","png").contains(_getfileextension(_ba,_name).toLowerCase())) return "";
CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
_b.setObject(BitmapFactory.decodeFile(new File(_dir,_name).getPath()));
if (!_b.IsInitialized()) return "";
CanvasWrapper.BitmapWrapper _u = _correctorientation(_ba,_dir,_name,_b);
if (_u.getObject() != _b.getObject()) _savebitmap(_ba,_u,_dir,_name);
return "";
}
public static String  _createfile(BA _ba,String _dir,String _name) throws Exception{
new File(_dir).mkdirs();
new File(_dir,_name).createNewFile();
return "";
}
private static String srtTime(long _ms) {
return String.format(Locale.US,"%02d:%02d:%02d,%03d",_ms/3600000,_ms/60000%60,_ms/1000%60,_ms%1000);
}
// Appends one numbered SubRip entry that shows _text from _startms for _lengthms.
public static String  _writesubtitle(BA _ba,String _dir,String _name,String _text,long _startms,long _lengthms) throws Exception{
File _f = new File(_dir,_name);
int _n = 1;
if (_f.exists()) {
for (String _line : _readfiletext(_ba,_f.getPath()).split("\n")) if (_line.contains("-->")) _n++;
}
FileWriter _w = new FileWriter(_f,true);
_w.write(_n+"\n"+srtTime(_startms)+" --> "+srtTime(_startms+_lengthms)+"\n"+_text+"\n\n");
_w.close();
return "";
}
public static String  _readfiletext(BA _ba,String _path) throws Exception{
File _f = new File(_path);
if (!_f.exists()) return "";
byte[] _b = new byte[(int) _f.length()];
InputStream _in = new FileInputStream(_f);
int _n = 0;
while (_n < _b.length) {
int _r = _in.read(_b,_n,_b.length-_n);
if (_r < 0) break;
_n += _r;
}
_in.close();
return new String(_b,0,_n,"UTF-8");
}
// A content URI served by commoncode.provider, so that other apps can read the file when the intent grants it.
public static Uri  _getfileuri(BA _ba,String _dir,String _name) throws Exception{
return new Uri.Builder().scheme("content").authority(BA.applicationContext.getPackageName()+".provider").path(new File(_dir,_name).getAbsolutePath()).build();
}
public static Uri  _parseuri(BA _ba,String _uri) throws Exception{
return Uri.parse(_uri);
}
// Shares the named files of the app's external folder _subdir (the one GetSafeDirDefaultExternal(_subdir) gives).
public static String  _sharefiles(BA _ba,String _subdir,List _names) throws Exception{
String _dir = new File(BA.applicationContext.getExternalFilesDir(null),_subdir).getPath();
java.util.ArrayList<Uri> _uris = new java.util.ArrayList<Uri>();
String _type = null;
for (int _i = 0;_i < _names.getSize();_i++) {
String _n = BA.ObjectToString(_names.Get(_i));
_uris.add(_getfileuri(_ba,_dir,_n));
String _ext = _getfileextension(_ba,_n).toLowerCase();
String _t = _ext.equals("jpg") || _ext.equals("png") ? "image/*" : (_ext.equals("srt") ? "text/plain" : "video/*");
_type = _type == null || _type.equals(_t) ? _t : "*/*";
}
if (_uris.isEmpty()) return "";
Intent _it = new Intent(_uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
_it.setType(_type);
if (_uris.size() == 1) _it.putExtra(Intent.EXTRA_STREAM,_uris.get(0)); else _it.putParcelableArrayListExtra(Intent.EXTRA_STREAM,_uris);
_it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
Intent _chooser = Intent.createChooser(_it,null);
Context _c = _ba.activity != null ? _ba.activity : BA.applicationContext;
if (_ba.activity == null) _chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
_c.startActivity(_chooser);
return "";
}
// Names in _dir that match the pattern (* and ? as wildcards), in name order (newest-named first with _descending), as paths with _fullpath.
public static List  _getfilelist(BA _ba,String _dir,String _pattern,boolean _descending,boolean _fullpath) throws Exception{
String _rx = ("\\Q"+_pattern+"\\E").replace("*","\\E.*\\Q").replace("?","\\E.\\Q");
String[] _names = new File(_dir).list();
if (_names == null) _names = new String[0];
Arrays.sort(_names);
List _l = new List();
_l.Initialize();
for (int _i = 0;_i < _names.length;_i++) {
String _n = _names[_descending ? _names.length-1-_i : _i];
if (_n.matches(_rx) && new File(_dir,_n).isFile()) _l.Add(_fullpath ? new File(_dir,_n).getPath() : _n);
}
return _l;
}
// The files (not folders) of _dir.
public static List  _listfiles(BA _ba,String _dir) throws Exception{
List _l = new List();
_l.Initialize();
File[] _files = new File(_dir).listFiles();
if (_files != null) for (File _f : _files) if (_f.isFile()) _l.Add(_builddirandfilename(_ba,_dir,_f.getName()));
return _l;
}
private static void collect(String _basedir,String _reldir,boolean _recursive,boolean _imagesonly,java.util.ArrayList<String> _out) {
String[] _names = new File(_basedir,_reldir).list();
if (_names == null) return;
Arrays.sort(_names);
for (String _n : _names) {
File _f = new File(new File(_basedir,_reldir),_n);
String _ext = _n.substring(_n.lastIndexOf('.')+1).toLowerCase();
if (_f.isDirectory()) {
if (_recursive) collect(_basedir,_reldir+"/"+_n,true,_imagesonly,_out);
} else if (!_imagesonly || _ext.equals("jpg") || _ext.equals("jpeg") || _ext.equals("png")) _out.add(_reldir+"/"+_n);
}
}
// Paths relative to _basedir of the images under _basedir/_reldir (its subfolders too with _recursive), in name order, skipping the first _first and keeping at most _max.
public static List  _listimages(BA _ba,String _basedir,String _reldir,boolean _recursive,int _first,int _max) throws Exception{
java.util.ArrayList<String> _all = new java.util.ArrayList<String>();
collect(_basedir,_reldir,_recursive,true,_all);
List _l = new List();
_l.Initialize();
for (int _i = _first;_i < _all.size() && _i < _first+_max;_i++) _l.Add(_all.get(_i));
return _l;
}
public static List  _listprojectfiles(BA _ba,String _basedir,String _project,boolean _recursive) throws Exception{
java.util.ArrayList<String> _all = new java.util.ArrayList<String>();
collect(_basedir,_project,_recursive,false,_all);
List _l = new List();
_l.Initialize();
for (String _s : _all) _l.Add(_s);
return _l;
}
public static int  _countfiles(BA _ba,String _dir,boolean _recursive) throws Exception{
java.util.ArrayList<String> _all = new java.util.ArrayList<String>();
collect(_dir,"",_recursive,false,_all);
return _all.size();
}
public static String[]  _listtostringarray(BA _ba,List _l) throws Exception{
String[] _a = new String[_l.getSize()];
for (int _i = 0;_i < _a.length;_i++) _a[_i] = BA.ObjectToString(_l.Get(_i));
return _a;
}
public static int  _indexofpath(BA _ba,String _path,List _l) throws Exception{
for (int _i = 0;_i < _l.getSize();_i++) {
if (BA.ObjectToString(_l.Get(_i)).equalsIgnoreCase(_path)) return _i;
}
return -1;
}
// The first entry of the comma separated list that equals _word, or "".
public static String  _findfirstmatch(BA _ba,String _word,String _list) throws Exception{
for (String _s : _list.split(",")) {
if (_s.trim().equals(_word)) return _s.trim();
}
return "";
}
public static String  _sizetotext(BA _ba,long _bytes) throws Exception{
if (_bytes < 1024) return _bytes+" B";
String[] _units = {"KB","MB","GB","TB"};
double _v = _bytes;
int _u = -1;
while (_v >= 1024 && _u < 3) {
_v /= 1024;
_u++;
}
return String.format(Locale.US,"%.1f %s",_v,_units[_u]);
}
public static long  _getfreebytes(BA _ba,String _dir) throws Exception{
File _f = new File(_dir);
while (!_f.exists() && _f.getParentFile() != null) _f = _f.getParentFile();
return _f.getUsableSpace();
}
public static boolean  _isnotificationsenabled(BA _ba) throws Exception{
return ((NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
}
// The date in the other formats cameras and apps write; month before day when _us. -1 if none fits.
public static long  _parsedateformat(BA _ba,String _date,boolean _us) throws Exception{
String[] _formats = {"yyyy:MM:dd HH:mm:ss","yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss","yyyyMMdd_HHmmss",_us ? "MM/dd/yyyy HH:mm:ss" : "dd/MM/yyyy HH:mm:ss",_us ? "MM/dd/yyyy" : "dd/MM/yyyy","yyyy:MM:dd","yyyy-MM-dd"};
for (String _f : _formats) {
SimpleDateFormat _sdf = new SimpleDateFormat(_f,Locale.US);
_sdf.setLenient(false);
java.text.ParsePosition _pos = new java.text.ParsePosition(0);
java.util.Date _d = _sdf.parse(_date.trim(),_pos);
if (_d != null && _pos.getIndex() == _date.trim().length()) return _d.getTime();
}
return -1;
}
private static CanvasWrapper.BitmapWrapper wrap(Bitmap _b) {
return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_b);
}
public static CanvasWrapper.BitmapWrapper  _createfilledbitmap(BA _ba,int _w,int _h,int _colour) throws Exception{
Bitmap _b = Bitmap.createBitmap(Math.max(1,_w),Math.max(1,_h),Bitmap.Config.ARGB_8888);
_b.eraseColor(_colour);
return wrap(_b);
}
// _b over _a at the opacity _fraction (0 gives _a, 1 gives _b), both at _a's size, on the background colour.
public static CanvasWrapper.BitmapWrapper  _blendbitmaps(BA _ba,CanvasWrapper.BitmapWrapper _a,CanvasWrapper.BitmapWrapper _b,float _fraction,int _background) throws Exception{
Bitmap _r = _createfilledbitmap(_ba,_a.getWidth(),_a.getHeight(),_background).getObject();
Canvas _c = new Canvas(_r);
Rect _dest = new Rect(0,0,_r.getWidth(),_r.getHeight());
Paint _p = new Paint(Paint.FILTER_BITMAP_FLAG);
_c.drawBitmap(_a.getObject(),null,_dest,_p);
_p.setAlpha(Math.max(0,Math.min(255,Math.round(_fraction*255))));
_c.drawBitmap(_b.getObject(),null,_dest,_p);
return wrap(_r);
}
public static CanvasWrapper.BitmapWrapper  _resizebitmap(BA _ba,CanvasWrapper.BitmapWrapper _bmp,int _w,int _h) throws Exception{
return wrap(Bitmap.createScaledBitmap(_bmp.getObject(),Math.max(1,_w),Math.max(1,_h),true));
}
public static long  _getbitmapsize(BA _ba,CanvasWrapper.BitmapWrapper _bmp) throws Exception{
return _bmp.getObject().getByteCount();
}
// Draws _src onto _dst with its centre (or, when not _centred, its top left) at _pos; returns _dst (a drawable copy when _dst was fixed).
public static CanvasWrapper.BitmapWrapper  _drawonto(BA _ba,CanvasWrapper.BitmapWrapper _src,CanvasWrapper.BitmapWrapper _dst,bitmapfunctions._pointf _pos,boolean _centred) throws Exception{
Bitmap _d = _dst.getObject().isMutable() ? _dst.getObject() : _dst.getObject().copy(Bitmap.Config.ARGB_8888,true);
Bitmap _s = _src.getObject();
new Canvas(_d).drawBitmap(_s,_pos.x-(_centred ? _s.getWidth()/2f : 0),_pos.y-(_centred ? _s.getHeight()/2f : 0),new Paint(Paint.FILTER_BITMAP_FLAG));
return _d == _dst.getObject() ? _dst : wrap(_d);
}
// A copy of the bitmap with the text centred on _centre, with a dark shadow so it reads on any photo.
public static CanvasWrapper.BitmapWrapper  _drawsubtitle(BA _ba,CanvasWrapper.BitmapWrapper _bmp,String _text,B4XViewWrapper.B4XFont _font,int _colour,bitmapfunctions._pointf _centre) throws Exception{
Bitmap _b = _bmp.getObject().copy(Bitmap.Config.ARGB_8888,true);
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
_p.setTypeface(_font.getObject());
_p.setTextSize(_font.getSize()*BA.applicationContext.getResources().getDisplayMetrics().scaledDensity);
_p.setColor(_colour);
_p.setTextAlign(Paint.Align.CENTER);
_p.setShadowLayer(3,1,1,0xff000000);
new Canvas(_b).drawText(_text,_centre.x,_centre.y-(_p.ascent()+_p.descent())/2,_p);
return wrap(_b);
}
// The middle part of the bitmap, scaled to cover _w x _h.
public static CanvasWrapper.BitmapWrapper  _crop(BA _ba,CanvasWrapper.BitmapWrapper _bmp,int _w,int _h) throws Exception{
Bitmap _s = _bmp.getObject();
float _k = Math.max((float) _w/_s.getWidth(),(float) _h/_s.getHeight());
int _sw = Math.round(_w/_k), _sh = Math.round(_h/_k);
int _x = (_s.getWidth()-_sw)/2, _y = (_s.getHeight()-_sh)/2;
Bitmap _r = Bitmap.createBitmap(Math.max(1,_w),Math.max(1,_h),Bitmap.Config.ARGB_8888);
new Canvas(_r).drawBitmap(_s,new Rect(_x,_y,_x+_sw,_y+_sh),new Rect(0,0,_w,_h),new Paint(Paint.FILTER_BITMAP_FLAG));
return wrap(_r);
}
private static int exifDegrees(String _dir,String _name) {
try {
switch (new ExifInterface(new File(_dir,_name).getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)) {
case ExifInterface.ORIENTATION_ROTATE_90: return 90;
case ExifInterface.ORIENTATION_ROTATE_180: return 180;
case ExifInterface.ORIENTATION_ROTATE_270: return 270;
}
} catch (Exception e) {
}
return 0;
}
// The bitmap of _dir/_name turned upright as its EXIF orientation says (the same bitmap when it is upright).
public static CanvasWrapper.BitmapWrapper  _correctorientation(BA _ba,String _dir,String _name,CanvasWrapper.BitmapWrapper _bmp) throws Exception{
int _deg = exifDegrees(_dir,_name);
if (_deg == 0) return _bmp;
Matrix _m = new Matrix();
_m.postRotate(_deg);
Bitmap _s = _bmp.getObject();
return wrap(Bitmap.createBitmap(_s,0,0,_s.getWidth(),_s.getHeight(),_m,true));
}
// Turned by _degrees and scaled to _sizepercent; _quality 2 and above smooths the result.
public static CanvasWrapper.BitmapWrapper  _transformbitmap(BA _ba,CanvasWrapper.BitmapWrapper _bmp,int _quality,float _degrees,int _sizepercent) throws Exception{
Matrix _m = new Matrix();
_m.postScale(_sizepercent/100f,_sizepercent/100f);
_m.postRotate(_degrees);
Bitmap _s = _bmp.getObject();
return wrap(Bitmap.createBitmap(_s,0,0,_s.getWidth(),_s.getHeight(),_m,_quality >= 2));
}
// Width and height of the upright image, scaled down so that the longer side is at most _maxres (when above 0); 0 x 0 if it cannot be read.
public static bitmapfunctions._point  _getimagesize(BA _ba,getpathfromcontentresultasync._dirandfilename _df,int _maxres) throws Exception{
BitmapFactory.Options _o = new BitmapFactory.Options();
_o.inJustDecodeBounds = true;
BitmapFactory.decodeFile(new File(_df.Dir,_df.Filename).getPath(),_o);
int _w = Math.max(0,_o.outWidth), _h = Math.max(0,_o.outHeight);
if (exifDegrees(_df.Dir,_df.Filename)%180 != 0) {
int _t = _w;
_w = _h;
_h = _t;
}
if (_maxres > 0 && Math.max(_w,_h) > _maxres) {
double _k = (double) _maxres/Math.max(_w,_h);
_w = (int) Math.round(_w*_k);
_h = (int) Math.round(_h*_k);
}
return _makepoint(_ba,_w,_h);
}
// The largest (by area) image size in the project's image list, looking at its first _count images (all when -1).
public static bitmapfunctions._point  _getlargestimagesize(BA _ba,int _maxres,int _count) throws Exception{
bitmapfunctions._point _best = _makepoint(_ba,0,0);
int _n = _count < 0 ? starter._imagelist.getSize() : Math.min(_count,starter._imagelist.getSize());
for (int _i = 0;_i < _n;_i++) {
bitmapfunctions._point _s = _getimagesize(_ba,((starter._imagemeta) starter._imagelist.Get(_i)).DirAndFilename,_maxres);
if ((long) _s.x*_s.y > (long) _best.x*_best.y) _best = _s;
}
return _best;
}
// One icon-font glyph drawn in the middle of a square bitmap.
public static CanvasWrapper.BitmapWrapper  _makeicondrawable(BA _ba,String _glyph,float _size,TypefaceWrapper _typeface,int _colour) throws Exception{
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
_p.setTypeface(_typeface.getObject());
_p.setTextSize(_size*BA.applicationContext.getResources().getDisplayMetrics().scaledDensity);
_p.setColor(_colour);
_p.setTextAlign(Paint.Align.CENTER);
int _side = (int) Math.ceil(_p.getTextSize()*1.25);
Bitmap _b = Bitmap.createBitmap(_side,_side,Bitmap.Config.ARGB_8888);
new Canvas(_b).drawText(_glyph,_side/2f,_side/2f-(_p.ascent()+_p.descent())/2,_p);
return wrap(_b);
}
private static Bitmap decodeSampled(String _path,int _max) {
BitmapFactory.Options _o = new BitmapFactory.Options();
_o.inJustDecodeBounds = true;
BitmapFactory.decodeFile(_path,_o);
_o.inSampleSize = 1;
while (Math.max(_o.outWidth,_o.outHeight)/(_o.inSampleSize*2) >= _max) _o.inSampleSize *= 2;
_o.inJustDecodeBounds = false;
return BitmapFactory.decodeFile(_path,_o);
}
// Shows the image in the view, loaded at about _maxsize pixels on its longer side.
public static String  _loadposterimage(BA _ba,ImageViewWrapper _iv,getpathfromcontentresultasync._dirandfilename _df,int _maxsize) throws Exception{
Bitmap _b = decodeSampled(new File(_df.Dir,_df.Filename).getPath(),_maxsize);
if (_b == null) {
_logerror(_ba,"Error: can't load "+_df.Dir+"/"+_df.Filename);
return "";
}
_iv.getObject().setImageBitmap(_b);
return "";
}
// The composite is the even blend of the project's aligned images (in _dir/fixed), saved as _dir/_name.
public static String  _generatecomposite(BA _ba,String _dir,String _name) throws Exception{
CanvasWrapper.BitmapWrapper _comp = null;
int _n = 0;
List _images = _getfilelist(_ba,_dir+"/fixed","*.jpg",false,true);
for (int _i = 0;_i < _images.getSize();_i++) {
Bitmap _b = decodeSampled(BA.ObjectToString(_images.Get(_i)),1000);
if (_b == null) continue;
_n++;
_comp = _comp == null ? wrap(_b) : _blendbitmaps(_ba,_comp,wrap(_b),1f/_n,0xff000000);
}
if (_comp != null) _savebitmap(_ba,_comp,_dir,_name);
return "";
}
// The value of a list row that has no swipe actions: its text.
public static Object  _createplaincell(BA _ba,String _text) throws Exception{
return _text;
}
public static String  _drawroundrect(BA _ba,ConcreteViewWrapper _view,CanvasWrapper _cv,CanvasWrapper.RectWrapper _rect,float _radius,int _colour,String _style,float _strokewidth) throws Exception{
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
_p.setColor(_colour);
_p.setStyle(_style.equals("STROKE") ? Paint.Style.STROKE : Paint.Style.FILL);
_p.setStrokeWidth(_strokewidth);
_cv.canvas.drawRoundRect(new RectF(_rect.getObject()),_radius,_radius,_p);
_view.getObject().invalidate();
return "";
}
// Width in pixels of the text at _size (sp) in the typeface.
public static int  _measuretextwidth(BA _ba,String _text,TypefaceWrapper _typeface,float _size) throws Exception{
Paint _p = new Paint();
_p.setTypeface(_typeface.getObject());
_p.setTextSize(_size*BA.applicationContext.getResources().getDisplayMetrics().scaledDensity);
return (int) Math.ceil(_p.measureText(_text));
}
public static int  _measurelabelwidth(BA _ba,LabelWrapper _lbl) throws Exception{
TextView _t = _lbl.getObject();
return (int) Math.ceil(_t.getPaint().measureText(_t.getText().toString()))+_t.getPaddingLeft()+_t.getPaddingRight();
}
// Height the label needs for its text wrapped at its current width (one line when it has no width yet).
public static int  _measuretextheight(BA _ba,LabelWrapper _lbl) throws Exception{
TextView _t = _lbl.getObject();
int _w = _t.getLayoutParams() != null && _t.getLayoutParams().width > 0 ? _t.getLayoutParams().width : _t.getWidth();
_w = _w-_t.getPaddingLeft()-_t.getPaddingRight();
if (_w <= 0) _w = Integer.MAX_VALUE/2;
CharSequence _s = _t.getText();
StaticLayout _l = StaticLayout.Builder.obtain(_s,0,_s.length(),_t.getPaint(),_w).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
return _l.getHeight()+_t.getPaddingTop()+_t.getPaddingBottom();
}
// The largest text size, from _size down, at which the text fits the label (on one line when _singleline).
public static float  _fittextsize(BA _ba,LabelWrapper _lbl,int _size,boolean _singleline) throws Exception{
TextView _t = _lbl.getObject();
float _old = _lbl.getTextSize();
int _h = _t.getLayoutParams() != null && _t.getLayoutParams().height > 0 ? _t.getLayoutParams().height : _t.getHeight();
float _s = _size;
for (;_s > 6;_s--) {
_lbl.setTextSize(_s);
if (_singleline ? _measurelabelwidth(_ba,_lbl) <= _t.getLayoutParams().width : _measuretextheight(_ba,_lbl) <= _h) break;
}
_lbl.setTextSize(_old);
return _s;
}
public static int  _getpaddingleft(BA _ba,ConcreteViewWrapper _v) throws Exception{
return _v.getObject().getPaddingLeft();
}
public static int  _getpaddingright(BA _ba,ConcreteViewWrapper _v) throws Exception{
return _v.getObject().getPaddingRight();
}
// Serves the files that _getfileuri names, read only, to the apps a share intent grants them to.
public static class provider extends ContentProvider {
public boolean onCreate() {
return true;
}
public ParcelFileDescriptor openFile(Uri _uri,String _mode) throws java.io.FileNotFoundException {
return ParcelFileDescriptor.open(new File(_uri.getPath()),ParcelFileDescriptor.MODE_READ_ONLY);
}
public Cursor query(Uri _uri,String[] _cols,String _sel,String[] _args,String _order) {
File _f = new File(_uri.getPath());
MatrixCursor _c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME,OpenableColumns.SIZE});
_c.addRow(new Object[] {_f.getName(),_f.length()});
return _c;
}
public String getType(Uri _uri) {
String _ext = _uri.getPath().substring(_uri.getPath().lastIndexOf('.')+1).toLowerCase();
String _t = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(_ext);
return _t == null ? "application/octet-stream" : _t;
}
public Uri insert(Uri _uri,ContentValues _v) {
return null;
}
public int delete(Uri _uri,String _sel,String[] _args) {
return 0;
}
public int update(Uri _uri,ContentValues _v,String _sel,String[] _args) {
return 0;
}
}
}
