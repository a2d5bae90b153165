package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.Arrays;

public class DialogHelper {
    private static DialogHelper mostCurrent = new DialogHelper();

    public static boolean  _setfriendlyname(anywheresoftware.b4a.BA _ba,String _projectfile) throws Exception{
boolean _go = false;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
String _str1 = "";
String[] _split = null;
String _v1 = "";
int _namewritten = 0;
_go = anywheresoftware.b4a.keywords.Common.True;
// This returns False and touches nothing when the lower-cased project file is missing. The name
// written into the file keeps the caller's case.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj"))) { 
_go = anywheresoftware.b4a.keywords.Common.False;
 }else {
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj").getObject()));
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".tmp",anywheresoftware.b4a.keywords.Common.False).getObject()));
_str1 = _tr.ReadLine();
// the first line is copied unchanged into the new file
_tw.WriteLine(_str1);
_split = new String[(int) (0)];
Arrays.fill(_split,"");
_str1 = _tr.ReadLine();
while (_str1!= null) {
// the name goes in ahead of the image list unless it has already been written
if ((_str1).equals("Images:") && _namewritten==0) { 
_tw.WriteLine("FriendlyName="+_projectfile);
_namewritten = (int) (1);
 };
_split = new String[(int) (0)];
Arrays.fill(_split,"");
_split = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_str1);
// Only lines with exactly one "=" are treated as key=value, and all other lines are copied
// unchanged.
if (_split.length==2) { 
_v1 = _split[(int) (0)];
// An existing FriendlyName line, in any letter case, is replaced by the new name.
if (_v1.toLowerCase().equals("friendlyname")) { 
_tw.WriteLine("FriendlyName="+_projectfile);
_namewritten = (int) (1);
 }else {
_tw.WriteLine(_str1);
 };
 }else {
_tw.WriteLine(_str1);
 };
_str1 = _tr.ReadLine();
 }
;
// If the file has neither an "Images:" line nor a friendlyname line, no name is written. The
// writer is closed before the original is replaced.
_tw.Close();
_tr.Close();
// The original is deleted first so that the .tmp file can take its name.
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj");
mostCurrent._commoncode._renamefile(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".tmp"),anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj"));
 };
return _go;
}
public static boolean  _iszlabel(anywheresoftware.b4a.BA _ba,String _labelinput) throws Exception{
// This matches the " Z)" ending that _createthumbnailpanel gives Z labels.
if (_labelinput.endsWith("Z)")) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static String  _deletefolder(anywheresoftware.b4a.BA _ba,Object _caller,String _directory) throws Exception{
// The folder is deleted only when it holds a "delme" marker file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_directory,"delme")) { 
// The returned wrapper is discarded, so the caller cannot wait for the deletion to finish.
_startdeletefolder(_ba,_caller,_directory);
 };
return "";
}
public static Common.ResumableSubWrapper  _startdeletefolder(anywheresoftware.b4a.BA _ba,Object _caller,String _directory) throws Exception{
ResumableSub_deleteFolder rsub = new ResumableSub_deleteFolder(null,_ba,_caller,_directory);
// This resumes on the process BA when there is one, and otherwise on the given BA.
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static String  _hideview(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _ph,com.salvadorjhai.widgets.JSTouchImageView _v) throws Exception{
_v.setVisible(anywheresoftware.b4a.keywords.Common.False);
_ph.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Appends text to csb; parts written as %col:<red|green|grey>:<text>%colend: get that background colour
public static anywheresoftware.b4a.objects.CSBuilder  _appendcoloredtext(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.CSBuilder _csb,String _textin) throws Exception{
int _pos = 0;
int _startpos = 0;
int _endpos = 0;
int _posend = 0;
_posend = (int) (0);
_pos = _textin.indexOf("%col:");
while (_pos!=-1) {
// Searching from _pos+5 skips the five characters of "%col:", so _startpos is the colon that ends
// the colour name and _endpos is the start of "%colend:".
_startpos = _textin.indexOf(":",_pos+5);
_endpos = _textin.indexOf("%colend:",_pos+5);
if (_startpos==-1 || _endpos==-1) { 
// On an unclosed marker the loop stops, and the rest of the string from _posend is appended
// without a colour after the loop.
mostCurrent._commoncode._logerror(_ba,"Error: string: "+_textin);
if (true) break;
 }else {
_csb.Append(BA.ObjectToCharSequence(_textin.substring(_posend,_pos)));
// Adding 8 skips "%colend:". For "a%col:red:b%colend:c" the values are _pos=1, _startpos=9 and
// _endpos=11, "a" is appended here and _posend becomes 19.
_posend = (int) (_endpos+8);
// An unknown colour name appends neither a colour nor the enclosed text, because _posend has
// already moved past the closing marker.
switch (BA.switchObjectToInt(_textin.substring((int) (_pos+5),_startpos),"red","green","grey")) {
case 0: {
// Pop ends the background span so that later text has no colour.
_csb.BackgroundColor(mostCurrent._starter._colorred).Append(BA.ObjectToCharSequence(_textin.substring((int) (_startpos+1),_endpos))).Pop();
 break; }
case 1: {
_csb.BackgroundColor(mostCurrent._starter._colorgreen).Append(BA.ObjectToCharSequence(_textin.substring((int) (_startpos+1),_endpos))).Pop();
 break; }
case 2: {
_csb.BackgroundColor(mostCurrent._starter._colorgray).Append(BA.ObjectToCharSequence(_textin.substring((int) (_startpos+1),_endpos))).Pop();
 break; }
}
;
 };
_pos = _textin.indexOf("%col:",_endpos+5);
 }
;
// This appends the plain text after the last closing marker, which is "c" in the example above.
_csb.Append(BA.ObjectToCharSequence(_textin.substring(_posend,_textin.length())));
return _csb;
}
public static anywheresoftware.b4a.objects.PanelWrapper  _createthumbnailpanel(anywheresoftware.b4a.BA _ba,String _tag,b4a.example.getpathfromcontentresultasync._dirandfilename _settofixfilename,String _labeltext,int _thumbsize_wrap,int _thumbsize_wrap1,boolean _modified,boolean _iszlabel,boolean _onaway,boolean _notinproject) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _v = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
float _w = 0f;
float _h = 0f;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_v = new anywheresoftware.b4a.objects.ImageViewWrapper();
_rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_iv.Initialize(_ba,"");
_lbl.Initialize(_ba,"");
_v.Initialize(_ba,"");
_p.Initialize(_ba,"p");
_p.SetLayoutAnimated((int) (500),(int) (0),(int) (0),_thumbsize_wrap,_thumbsize_wrap1);
_p.AddView((android.view.View)(_v.getObject()),(int) (0),(int) (0),_thumbsize_wrap,_thumbsize_wrap1);
_cvs.Initialize((android.view.View)(_v.getObject()));
_rect1.Initialize((int) (0),(int) (0),_thumbsize_wrap,_thumbsize_wrap1);
_cvs.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.True,(float) (1));
// The frame runs from 5 to size-10 on each axis. A 200 px thumbnail therefore gets a frame from 5
// to 190, which is 185 px wide.
_rect1.Initialize((int) (5),(int) (5),(int) (_thumbsize_wrap-10),(int) (_thumbsize_wrap1-10));
// This draws a half-transparent white fill with 20 px rounded corners inside the frame.
mostCurrent._commoncode._drawroundrect(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_v.getObject())),_cvs,_rect1,(float) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (255),(int) (255),(int) (255)),"FILL",(float) (1));
// border: black when modified, green otherwise
if (_modified) { 
mostCurrent._commoncode._drawroundrect(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_v.getObject())),_cvs,_rect1,(float) (20),anywheresoftware.b4a.keywords.Common.Colors.Black,"STROKE",(float) (4));
 }else {
mostCurrent._commoncode._drawroundrect(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_v.getObject())),_cvs,_rect1,(float) (20),anywheresoftware.b4a.keywords.Common.Colors.Green,"STROKE",(float) (4));
 };
_p.AddView((android.view.View)(_iv.getObject()),(int) (0),(int) (0),(int) (100),(int) (100));
_p.AddView((android.view.View)(_lbl.getObject()),(int) (0),(int) (0),(int) (50),(int) (20));
if (_onaway==anywheresoftware.b4a.keywords.Common.False) { 
_lbl.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
_lbl.setText(BA.ObjectToCharSequence(_tag+" ("+_labeltext));
 }else {
_lbl.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
// When on away, the tag and the bracketed text go on separate lines, so the label is multi-line.
_lbl.setText(BA.ObjectToCharSequence(_tag+"\n("+_labeltext));
 };
if (_iszlabel) { 
// The " Z)" suffix is what _iszlabel tests for. Every label is closed with ")" either way.
_lbl.setText(BA.ObjectToCharSequence(_lbl.getText()+" Z)"));
 }else {
_lbl.setText(BA.ObjectToCharSequence(_lbl.getText()+")"));
 };
if (_notinproject) { 
_lbl.setPadding(new int[]{(int) (5),(int) (0),(int) (5),(int) (0)});};
_lbl.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500)));
// Despite the names, _w receives the measured height and _h the measured width, and both are used
// that way below.
_w = mostCurrent._commoncode._measureheight(_ba,_lbl);
_h = mostCurrent._commoncode._measurewidth(_ba,_lbl);
_lbl.setHeight((int) (_w));
if (_notinproject) { 
// The extra 5dip leaves room for the 5 px side padding set above.
_lbl.setWidth((int) (_h+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));}
else {
_lbl.setWidth((int) (_h));};
// shrink the text when the label does not fit inside the frame
if (_lbl.getWidth()>_rect1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)) || _lbl.getHeight()>_rect1.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))) { 
_lbl.setWidth((int) (_rect1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (12))));
_lbl.setTextSize(mostCurrent._commoncode._fittextsize(_ba,_lbl,(int) (_lbl.getTextSize()),anywheresoftware.b4a.keywords.Common.False));
 };
// This centres the label inside the frame. With a 185 px frame and a 100 px label, left is 5 +
// 42.5, which the cast makes 47.
_lbl.setLeft((int) (5+(_rect1.getWidth()-_lbl.getWidth())/(double)2));
if (_notinproject) { 
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (200),(int) (200),(int) (200)));};
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_iv.setLeft((int) (_rect1.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_iv.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6)));
// The image takes the frame height left over above the label, and the label is then placed 1dip
// below the image.
_iv.setHeight((int) (_rect1.getHeight()-_lbl.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
_iv.setWidth((int) (_rect1.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_lbl.setTop((int) (_iv.getTop()+_iv.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
_iv.SetLayout(_iv.getLeft(),_iv.getTop(),_iv.getWidth(),_iv.getHeight());
_lbl.SetLayout(_lbl.getLeft(),_lbl.getTop(),_lbl.getWidth(),_lbl.getHeight());
_lbl.BringToFront();
mostCurrent._commoncode._loadthumbnail(_ba,_iv,_settofixfilename,(int) (500));
return _p;
}
// True for a crop covering the whole image or with left/right outside 0..100
public static boolean  _isoutofbounds(anywheresoftware.b4a.BA _ba,b4a.example.bitmapfunctions._rectf _cropto) throws Exception{
// Only left and right are range-checked. Top and bottom matter only in the full-image test.
return (_cropto.left==0 && _cropto.right==100 && _cropto.bottom==100 && _cropto.top==0) || _cropto.left<0 || _cropto.left>100 || _cropto.right<0 || _cropto.right>100;
}
public static String  _createthumbsfolder(anywheresoftware.b4a.BA _ba,String _basedirhere) throws Exception{
mostCurrent._commoncode._createfolder(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.Combine(_basedirhere,"images"),"thumbs"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Rewrites the project file without its crop entries
public static boolean  _removecropsetting(anywheresoftware.b4a.BA _ba,String _projectfile) throws Exception{
boolean _go = false;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
String _str1 = "";
String[] _split = null;
_go = anywheresoftware.b4a.keywords.Common.True;
// This returns False and touches nothing when the project file is missing.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj"))) { 
_go = anywheresoftware.b4a.keywords.Common.False;
 }else {
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj").getObject()));
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".tmp",anywheresoftware.b4a.keywords.Common.False).getObject()));
_str1 = _tr.ReadLine();
// the first line is copied unchanged into the new file
_tw.WriteLine(_str1);
_str1 = _tr.ReadLine();
_split = new String[(int) (0)];
Arrays.fill(_split,"");
while (_str1!= null) {
_split = new String[(int) (0)];
Arrays.fill(_split,"");
_split = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_str1);
if (_split.length==2) { 
// A crop line, in any letter case, is dropped by writing nothing for it.
if (_split[(int) (0)].toLowerCase().equals("crop")) { 
 }else {
_tw.WriteLine(_str1);
 };
 }else {
_tw.WriteLine(_str1);
 };
_str1 = _tr.ReadLine();
 }
;
_tw.Close();
_tr.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj");
mostCurrent._commoncode._renamefile(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".tmp"),anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._basedir,_projectfile.toLowerCase()+".prj"));
 };
return _go;
}
public static String  _copytofixedfolder(anywheresoftware.b4a.BA _ba,b4a.example.getpathfromcontentresultasync._dirandfilename _filename) throws Exception{
// When the file is absent from the project's "fixed" folder, only an error is logged.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._basedir+"/"+mostCurrent._starter._projectstatus.nameL+"/fixed",_filename.Filename)) { 
mostCurrent._commoncode._copyfile(_ba,mostCurrent._starter._basedir+"/"+mostCurrent._starter._projectstatus.nameL+"/fixed",_filename.Filename);
 }else {
mostCurrent._commoncode._logerror(_ba,"ERROR:5454");
 };
return "";
}
}
