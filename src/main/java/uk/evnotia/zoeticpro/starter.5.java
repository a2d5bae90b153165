package uk.evnotia.zoeticpro;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;
import java.util.Arrays;

public class starter extends Service {

	static starter mostCurrent;
	public static BA processBA;

public static class _fixparas{
public boolean IsInitialized;
public bitmapfunctions._pointf rotationPoint;
public bitmapfunctions._pointf scale;
public float angle;
public bitmapfunctions._pointf newPoint;
public bitmapfunctions._pointf offset;
public float gScale;
public bitmapfunctions._pointf[] marks;
public void Initialize() {
IsInitialized = true;
rotationPoint = new bitmapfunctions._pointf();
scale = new bitmapfunctions._pointf();
angle = 0f;
newPoint = new bitmapfunctions._pointf();
offset = new bitmapfunctions._pointf();
gScale = 0f;
marks = new bitmapfunctions._pointf[(int) (0)];
{
int d0 = marks.length;
for (int i0 = 0;i0 < d0;i0++) {
marks[i0] = new bitmapfunctions._pointf();
}
}

}
@Override
 public String toString() {
 return BA.TypeToString(this, false);
 }}
public static int _maximages = 0;
public static String _basedir = "";
public static anywheresoftware.b4a.objects.collections.List _imagelist = null;
public static anywheresoftware.b4a.objects.collections.List _loadproject(String _projectname) throws Exception{
anywheresoftware.b4a.objects.collections.List _backimages = null;
String _s = "";
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String[] _paralist = null;
boolean _overmax = false;
boolean _success;
starter._imagemeta _ime = null;
float _vers = 0f;
_backimages = new anywheresoftware.b4a.objects.collections.List();
_backimages.Initialize();
// Both the .prj file and the images folder are looked up under the lowercased name.
_projectname = _projectname.toLowerCase();
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize(File.OpenInput(_basedir,_projectname+".prj").getObject());
_s = _tr.ReadLine();
_paralist = new String[(int) (0)];
Arrays.fill(_paralist,"");
// the first line holds the file version after "="
try {
_vers = (float)(Double.parseDouble(_s.substring((int) (_s.indexOf("=")+1))));
 } 
       catch (Exception e13) {
			// If the version line is missing or unreadable, _vers stays 0, so every image below
			// takes the oldest-format path: no corners are read and the composite is regenerated
			// once per image line.
			processBA.setLastException(e13);
mostCurrent._cc._logmessage(processBA, "error: 2502");
 };
_s = _tr.ReadLine();
_prepareproject(_projectname);
// Everything between the second line and the "Images:" header is skipped here. A null line means
// the header was never found.
while ((_s!= null) && ((_s).equals("Images:") == false)) {
_s = _tr.ReadLine();
 }
;
if (_s== null) { 
mostCurrent._cc._logmessage(processBA, "error:7298");
_success = false;
 }else if((_s).equals("Images:")) { 
_s = _tr.ReadLine();
if (_s== null) { 
mostCurrent._cc._logmessage(processBA, "error:7899");
_success = false;
 }else {
// paths stored by the older app point to its own folder
if (_s.contains(".zoetic/")) { 
_s = _s.replace(".zoetic/",".zoeticpro/");
 };
_success = true;
while ((_s!= null)) {
if (_s!= null) { 
// Fields are separated by ";": 0 filename, 1 date ticks, 2 added order, 3 user order, 4 use flag,
// then either the dated flag at 5 and corners at 6 to 13 (version above 0.921), or corners at 5 to
// 12.
_paralist = Regex.Split(";",_s);
if (_paralist.length>2) { 
_ime = new starter._imagemeta();
_ime.theFixParas = new starter._fixparas();
_ime.DirAndFilename = new getpathfromcontentresultasync._dirandfilename();
// Only the filename is stored in the project file, and the folder is always
// basedir/project/images.
_ime.DirAndFilename.Dir = File.Combine(File.Combine(_basedir,_projectname),"images");
_ime.DirAndFilename.Filename = _paralist[(int) (0)];
// A missing image file makes the whole load fail, but the remaining lines are still read and
// logged.
if (File.Exists(_ime.DirAndFilename.Dir,_ime.DirAndFilename.Filename)) { 
_ime.dateTicks = (long)(Double.parseDouble(_paralist[(int) (1)]));
// A tick value of -1 marks an image without a date.
_ime.dated = _ime.dateTicks != -1L;
_ime.addedOrderPos = (int)(Double.parseDouble(_paralist[(int) (2)]));
if (_paralist.length>3) { 
_ime.userOrderPos = (int)(Double.parseDouble(_paralist[(int) (3)]));
_ime.useImage = _paralist[(int) (4)].equals("true");
 };
// The dated flag at field 5 overrides the value derived from the ticks.
if (_vers>0.921) { 
if (_paralist.length>5) { 
_ime.dated = _paralist[(int) (5)].equals("true");
 };
if (_paralist.length>6) { 
_ime.corners = new bitmapfunctions._pointf[(int) (4)];
{
int d0 = _ime.corners.length;
for (int i0 = 0;i0 < d0;i0++) {
_ime.corners[i0] = new bitmapfunctions._pointf();
}
}
;
// Corners are stored as x,y pairs in order 0 to 3, so fields 6 and 7 are corner 0 and fields 12
// and 13 are corner 3.
_ime.corners[(int) (0)].x = (float) (Double.parseDouble(_paralist[(int) (6)]));
_ime.corners[(int) (0)].y = (float) (Double.parseDouble(_paralist[(int) (7)]));
_ime.corners[(int) (1)].x = (float) (Double.parseDouble(_paralist[(int) (8)]));
_ime.corners[(int) (1)].y = (float) (Double.parseDouble(_paralist[(int) (9)]));
_ime.corners[(int) (2)].x = (float) (Double.parseDouble(_paralist[(int) (10)]));
_ime.corners[(int) (2)].y = (float) (Double.parseDouble(_paralist[(int) (11)]));
_ime.corners[(int) (3)].x = (float) (Double.parseDouble(_paralist[(int) (12)]));
_ime.corners[(int) (3)].y = (float) (Double.parseDouble(_paralist[(int) (13)]));
 }else if(_imagelist.getSize()==0) { 
 };
 }else if(_paralist.length>5 && _vers>0.86) { 
// older files store the corners from the sixth field on
_ime.corners = new bitmapfunctions._pointf[(int) (4)];
{
int d0 = _ime.corners.length;
for (int i0 = 0;i0 < d0;i0++) {
_ime.corners[i0] = new bitmapfunctions._pointf();
}
}
;
_ime.corners[(int) (0)].x = (float) (Double.parseDouble(_paralist[(int) (5)]));
_ime.corners[(int) (0)].y = (float) (Double.parseDouble(_paralist[(int) (6)]));
_ime.corners[(int) (1)].x = (float) (Double.parseDouble(_paralist[(int) (7)]));
_ime.corners[(int) (1)].y = (float) (Double.parseDouble(_paralist[(int) (8)]));
_ime.corners[(int) (2)].x = (float) (Double.parseDouble(_paralist[(int) (9)]));
_ime.corners[(int) (2)].y = (float) (Double.parseDouble(_paralist[(int) (10)]));
_ime.corners[(int) (3)].x = (float) (Double.parseDouble(_paralist[(int) (11)]));
_ime.corners[(int) (3)].y = (float) (Double.parseDouble(_paralist[(int) (12)]));
 }else if(_vers<0.87) { 
// This runs once for every image line of such a file, not once per project.
mostCurrent._cc._generatecomposite(processBA,_basedir+"/"+_projectname,"composite.jpg");
 }else if(_imagelist.getSize()==0) { 
 };
_ime.points = _getimagepoints(_ime,_projectname);
if (_imagelist.getSize()<_maximages) { 
_backimages.Add((Object)(_ime));
 }else {
_overmax = true;
 };
 }else {
mostCurrent._cc._logmessage(processBA, "error:2273");
mostCurrent._cc._logmessage(processBA, _ime.DirAndFilename.Dir+","+_ime.DirAndFilename.Filename);
_success = false;
 };
 }else {
mostCurrent._cc._logmessage(processBA, "error:2293");
_success = false;
 };
 };
_s = _tr.ReadLine();
// The first image line was rewritten before the loop, so each later line gets the same path
// rewrite here.
if ((_s!= null) && (_s.contains(".zoetic/"))) { 
_s = _s.replace(".zoetic/",".zoeticpro/");
 };
 }
;
if (_imagelist.getSize()==0) { 
mostCurrent._cc._logmessage(processBA, "error:8291");
_success = false;
 };
 };
 }else {
mostCurrent._cc._logmessage(processBA, "error:7299");
_success = false;
 };
_tr.Close();
if (_overmax) { 
mostCurrent._cc._logmessage(processBA, "LoadProject tried to load > maxImages");
 };
// On any failure the caller gets an uninitialized List instead of the images read so far, so it
// should check IsInitialized before use.
return _success ? _backimages : (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) Common.Null);
}
public static int _randomangle(String _arange) throws Exception{
int _rot = 0;
switch (BA.switchObjectToInt(_arange,"none","-180..180","0..360")) {
case 0: {
 break; }
case 1: {
_rot = (int) (Common.Rnd((int) (0),(int) (180))-90);
 break; }
case 2: {
// Rnd excludes its upper bound, so this gives 0 to 359.
_rot = (int) (Common.Rnd((int) (0),(int) (360)));
 break; }
default: {
mostCurrent._cc._logmessage(processBA, "Error 1238");
 break; }
}
;
return _rot;
}
public static Common.ResumableSubWrapper _getsharedimages() throws Exception{
// The sub starts at once, and the wrapper lets callers wait for it to finish.
ResumableSub_getSharedImages rsub = new ResumableSub_getSharedImages(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void _getsomeimages(boolean _flag) throws Exception{
new ResumableSub_getSomeImages(null, _flag).resume(processBA, null);
}
// position of an image of size _imsize on a canvas of size _cnsize for the given placement mode
public static bitmapfunctions._pointf _getplacement(int _index,bitmapfunctions._point _cnsize,bitmapfunctions._point _imsize,String _position,boolean _inside,float _factor) throws Exception{
bitmapfunctions._pointf _result;
// Only the width is checked. A zero width gives the origin whatever the position.
if (_cnsize.x==0) { 
_result = mostCurrent._cc._makepointf(processBA,0f,0f);
 }else {
switch (BA.switchObjectToInt(_position,"centre","left","top","right","bottom","sides","aligned")) {
case 0: {
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),(float) (_cnsize.y/2.0));
 }
case 1: {
if (_inside) { 
return mostCurrent._cc._makepointf(processBA,(float) (_imsize.x/2.0+Common.DipToCurrent(5)),(float) (_cnsize.y/2.0));
 };
// Outside placements put the image centre factor times its size beyond the edge. For example, a
// width of 200 with factor 0.5 gives x = -100.
return mostCurrent._cc._makepointf(processBA,-_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 2: {
if (_inside) { 
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),(float) (_imsize.y/2.0));
 };
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),-_imsize.y*_factor);
 }
case 3: {
if (_inside) { 
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x-_imsize.x/2.0),(float) (_cnsize.y/2.0));
 };
return mostCurrent._cc._makepointf(processBA,_cnsize.x+_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 4: {
if (_inside) { 
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),(float) (_cnsize.y-_imsize.y/2.0));
 };
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),_cnsize.y+_imsize.y*_factor);
 }
case 5: {
// cycle through left, top, right and bottom
switch (BA.switchObjectToInt(_index%4,0,1,2,3)) {
case 0: {
return mostCurrent._cc._makepointf(processBA,-_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 1: {
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),-_imsize.y*_factor);
 }
case 2: {
return mostCurrent._cc._makepointf(processBA,_cnsize.x+_imsize.x*_factor,(float) (_cnsize.y/2.0));
 }
case 3: {
return mostCurrent._cc._makepointf(processBA,(float) (_cnsize.x/2.0),_cnsize.y+_imsize.y*_factor);
 }
default: {
 break; }
}
;
 break; }
case 6: {
// The "aligned" mode always gets the origin.
return mostCurrent._cc._makepointf(processBA,0f,0f);
 }
default: {
 break; }
}
;
mostCurrent._cc._logmessage(processBA, "Error 6144");
_result = mostCurrent._cc._makepointf(processBA,0f,0f);
 };
return _result;
}
public static String _globals() throws Exception{
return "";
}
public static long _googleplayservicesversion() throws Exception{
PackageManagerWrapper _pm = new PackageManagerWrapper();
long _version;
try {
// This returns -1 when Play Services is not installed or its version can't be read.
_version = _pm.GetVersionCode("com.google.android.gms");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._cc._logmessage(processBA, "Warning:Couldn't get Play Services Version");
_version = -1L;
 };
return _version;
}
}
