package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

public class starter extends  Service{
	static starter mostCurrent;
	public static BA processBA;
	public static String baseDir="";
    public static  _projectstatus  projectStatus = null;
    public static  String outputFolder="";
	public static  boolean cancelled = false;
	public static  multilingual translations=null;
	public commoncode commonCode = null;
	public FrameRenderer progressHelper=null;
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
// The array has length 0, so the loop below never creates a point.
marks = new bitmapfunctions._pointf[(int) (0)];
{
int d0 = marks.length;
for (int i0 = 0;i0 < d0;i0++) {
marks[i0] = new bitmapfunctions._pointf();
}
}

}
@Override
public String  toString() {
return BA.TypeToString(this, false);}
}

public static class ResumableSub_loadProject extends BA.ResumableSub {
public ResumableSub_loadProject(uk.evnotia.zoeticpro.starter parent,String _projectname) {
this.parent = parent;
this._projectname = _projectname;
}
uk.evnotia.zoeticpro.starter parent;
String _projectname;
File.TextReaderWrapper _textreader1 = null;
String _aline = "";
String _projver = "";
float _ver = 0f;
float _version = 0f;
String[] _parts = null;
boolean _allok = false;
boolean _maxnoimagesreached = false;
boolean _imagemissing = false;
String _quadrilateralpoints = "";
bitmapfunctions._point _apt = null;
uk.evnotia.zoeticpro.starter._imagemeta _animagemeta = null;
uk.evnotia.zoeticpro.starter._fixparas _afixparas = null;
getpathfromcontentresultasync._dirandfilename _adirandfilename = null;
bitmapfunctions._pointf[] _corners = null;
    }
// Copies an imported project's files into baseDir/projectName, reporting progress, then clears the source folder.
public static class ResumableSub_moveProjectFiles extends BA.ResumableSub {
public ResumableSub_moveProjectFiles(uk.evnotia.zoeticpro.starter parent,String _curpath,String _projectname) {
this.parent = parent;
this._curpath = _curpath;
this._projectname = _projectname;
}
uk.evnotia.zoeticpro.starter parent;
String _curpath;
String _projectname;
List _files = null;
String _ext = "";
float _percent = 0f;
int _cnt = 0;
boolean _allok = false;
int _numfiles = 0;
BA.IterableList group7;
int index7;
int groupLen7;
Object _f = null;
List _images = null;
BA.IterableList group25;
int index25;
int groupLen25;
Object _img = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
FrameRenderer.updateProgressStatus(processBA,translations.AnimateSettings("importing"),(int) (-1));
_files = new List();
_files = Common.File.ListFiles(_curpath);
_ext = "";
Common.File.MakeDir(parent.baseDir,_projectname);
Common.File.MakeDir(parent.baseDir+"/"+_projectname,"images");
_percent = 0f;
_cnt = 0;
_allok = Common.True;
_numfiles = _files.getSize();
if (true) break;

case 1:
//for
this.state = 37;
group7 = _files;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 38;
if (true) break;

case 3:
this.state = 4;
// Percent is computed before the counter advances, so the first file reports 0 and the last of 11
// files reports 100*10/10 = 100.
_percent = (float) (100*_cnt/(double)(_numfiles-1));
_cnt = (int) (_cnt+1);
if (true) break;

case 4:
//if
this.state = 7;
// Progress is only pushed on every tenth file; Sleep(0) then yields so the UI can show it before
// copying continues.
if (_cnt%10==0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
FrameRenderer.updateProgressStatus(processBA,translations.AnimateSettings("importing"),(int) (_percent));
Common.Sleep(processBA,this,(int) (0));
this.state = 40;
return;
case 40:
this.state = 7;
;
 if (true) break;

case 7:
this.state = 8;
_ext = commoncode.getFileExtension(processBA,BA.ObjectToString(_f));
if (true) break;

case 8:
//if
this.state = 36;
// The checks run in this order, so thumb.jpg, composite.jpg and compcrop.jpg go to the project
// root and never reach the plain jpg branch.
if (_ext.equals("prj")) { 
this.state = 10;
}else if(_ext.equals("fix")) { 
this.state = 12;
}else if(_ext.equals("pts") || _f.equals("thumb.jpg") || _f.equals("composite.jpg") || _f.equals("compcrop.jpg")) { 
this.state = 14;
}else if(_ext.equals("jpg")) { 
this.state = 16;
}else if(_ext.equals("") && _f.equals("images")) { 
this.state = 18;
}else {
this.state = 35;
}if (true) break;

case 10:
this.state = 36;
// The project file is renamed to the project name and placed in baseDir itself, beside the project
// folder rather than inside it.
Common.File.Copy(_curpath,BA.ObjectToString(_f),parent.baseDir,_projectname+".prj");
if (true) break;

case 12:
this.state = 36;
// Fix files are skipped; continue jumps to state 36, which still yields and advances the outer
// index.
if (true) continue;
if (true) break;

case 14:
this.state = 36;
Common.File.Copy(_curpath,BA.ObjectToString(_f),parent.baseDir+"/"+_projectname,BA.ObjectToString(_f));
if (true) break;

case 16:
this.state = 36;
Common.File.Copy(_curpath,BA.ObjectToString(_f),parent.baseDir+"/"+_projectname+"/images",BA.ObjectToString(_f));
if (true) break;

case 18:
this.state = 19;
_images = new List();
_images = Common.File.ListFiles(Common.File.Combine(_curpath,"images"));
// The total grows by the images count, but the percent is only recomputed in the outer loop, so
// images-folder entries report the value last computed there.
_numfiles = (int) (_numfiles+_images.getSize());
if (true) break;

case 19:
//for
this.state = 33;
group25 = _images;
index25 = 0;
groupLen25 = group25.getSize();
this.state = 41;
if (true) break;

case 21:
this.state = 22;
_cnt = (int) (_cnt+1);
if (true) break;

case 22:
//if
this.state = 25;
if (_cnt%10==0) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
FrameRenderer.updateProgressStatus(processBA,translations.AnimateSettings("importing"),(int) (_percent));
Common.Sleep(processBA,this,(int) (0));
this.state = 43;
return;
case 43:
this.state = 25;
;
 if (true) break;

case 25:
//if
this.state = 32;
// The thumbs entry is skipped without a warning and does not clear _allok.
if (_img.equals("thumbs")) { 
this.state = 27;
}else if (commoncode.getFileExtension(processBA,BA.ObjectToString(_img)).equals("jpg")) { 
this.state = 29;
}else {
this.state = 31;
}
if (true) break;

case 27:
this.state = 32;
// State 32 leads to 42, so skipping still advances the images index.
if (true) continue;
if (true) break;

case 29:
this.state = 32;
Common.File.Copy(Common.File.Combine(_curpath,"images"),BA.ObjectToString(_img),parent.baseDir+"/"+_projectname+"/images",BA.ObjectToString(_img));
if (true) break;

case 31:
this.state = 32;
commoncode.logWarning(processBA,"Warning:unknown file in import (images folder): "+BA.ObjectToString(_img));
// An unknown file only clears _allok; the import carries on with the remaining files.
_allok = Common.False;
if (true) break;

case 32:
this.state = 42;
;
 if (true) break;

case 33:
this.state = 36;
 if (true) break;

case 35:
this.state = 36;
commoncode.logWarning(processBA,"Warning:unknown file in import: "+BA.ObjectToString(_f));
_allok = Common.False;
 if (true) break;

case 36:
this.state = 39;
;
// Yielding after every top-level entry keeps the message loop responsive during long imports.
Common.Sleep(processBA,this,(int) (0));
this.state = 44;
return;
case 44:
this.state = 39;
;
 if (true) break;

case 37:
this.state = -1;
;
// The source folder is cleared even when _allok is false, so skipped and unknown files are not
// kept.
commoncode.clearDirectory(processBA,_curpath,Common.True);
FrameRenderer.notifyFinished(processBA);
if (true) {
// Returns true only if no unknown file was met in either loop.
Common.ReturnFromResumableSub(this,_allok);return;};
if (true) break;

case 38:
this.state = 37;
if (index7 < groupLen7) {
this.state = 3;
_f = group7.Get(index7);}
if (true) break;

case 39:
this.state = 38;
index7++;
if (true) break;

case 41:
this.state = 33;
if (index25 < groupLen25) {
this.state = 21;
_img = group25.Get(index25);}
if (true) break;

case 42:
this.state = 41;
index25++;
if (true) break;
}
}
}
}
// Waits two seconds, then exits the application.
public static class ResumableSub_pauseAndExitApp extends BA.ResumableSub {
public ResumableSub_pauseAndExitApp(uk.evnotia.zoeticpro.starter parent) {
this.parent = parent;
}
uk.evnotia.zoeticpro.starter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;
case 0:
this.state = -1;
// The wait lasts 2000 ms (two seconds) before the app exits.
Common.Sleep(processBA,this,(int) (2000));
this.state = 1;
return;
case 1:
this.state = -1;
Common.ExitApplication();
if (true) break;
}
}
}
}
// Stores the output file for an extra video in the project status and opens AnimateSettings unless cancelled.
public static class ResumableSub_makeExtraVideo extends BA.ResumableSub {
public ResumableSub_makeExtraVideo(uk.evnotia.zoeticpro.starter parent,String _typ,String _filename) {
this.parent = parent;
this._typ = _typ;
this._filename = _filename;
}
uk.evnotia.zoeticpro.starter parent;
String _typ;
String _filename;
getpathfromcontentresultasync._dirandfilename _adf = null;
getpathfromcontentresultasync._dirandfilename _adirfn = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this,null);return;
case 0:
this.state = 1;
_adf = new getpathfromcontentresultasync._dirandfilename();
_adf.Dir /*String*/  = parent.outputFolder;
_adf.Filename /*String*/  = _filename;
// The extra-video settings are stored even when the run was cancelled.
parent.projectStatus.theExtraVideoSettings.fn /*_dirandfilename*/  = _adf;
parent.projectStatus.theExtraVideoSettings.typ /*String*/  = _typ;
if (true) break;

case 1:
//if
this.state = 8;
if (anywheresoftware.b4a.keywords.Common.Not(parent.cancelled)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_adirfn = new getpathfromcontentresultasync._dirandfilename();
if (true) break;

case 4:
//if
this.state = 7;
if (_typ.equals("comp")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_adirfn.Dir /*String*/  = parent.outputFolder;
_adirfn.Filename /*String*/  = _filename;
if (true) break;

case 7:
this.state = 8;
;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("AnimateSettings"));
 if (true) break;

case 8:
this.state = -1;
;
if (true) {
// Returns true whether or not AnimateSettings was started.
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
if (true) break;
}
}
}
}
}
