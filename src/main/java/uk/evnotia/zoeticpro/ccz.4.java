package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.BA;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

public class ccz {
private static ccz mostCurrent = new ccz();

// Copies or processes every file of the source folder (except zip, txt and log files) into the output folder
public  static String processDirectoryFiles(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.BA.IterableList _ms = null;
String _extension = "";
// Nothing runs unless the source folder exists and an output folder name is set. The method always
// returns "".
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._sourcefolder,"") && mostCurrent._starter._outputfolder.equals("") == false) { 
// The method continues only when ensureFolder returns 0.
if (mostCurrent._commoncode.ensureFolder(ba,mostCurrent._starter._outputfolder,anywheresoftware.b4a.keywords.Common.False)==0) { 
_ms = new anywheresoftware.b4a.objects.collections.List();
_ms = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._starter._sourcefolder);
{
final int step13 = 1;
final int limit13 = (int) (_ms.getSize()-1);
for (int _im = (int) (0); (step13 > 0 && _im <= limit13) || (step13 < 0 && _im >= limit13); _im = ((int)(0 + _im + step13))) {
// Subfolders are skipped, so the copy is not recursive.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(mostCurrent._starter._sourcefolder,BA.ObjectToString(_ms.Get(_im)))==anywheresoftware.b4a.keywords.Common.False) { 
_extension = mostCurrent._commoncode.fileExtension(ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._sourcefolder,BA.ObjectToString(_ms.Get(_im))));
// The comparison is case-sensitive, so an extension such as "ZIP" is not excluded.
if (_extension.equals("zip")==false && _extension.equals("txt")==false && _extension.equals("log")==false) { 
// A file already present in the output folder is processed there, and is not copied again.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._outputfolder,BA.ObjectToString(_ms.Get(_im)))) { 
mostCurrent._commoncode.processFile(ba,mostCurrent._starter._outputfolder,BA.ObjectToString(_ms.Get(_im)));
 }else {
mostCurrent._commoncode.copyFile(ba,anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._sourcefolder,BA.ObjectToString(_ms.Get(_im))),anywheresoftware.b4a.keywords.Common.File.Combine(mostCurrent._starter._outputfolder,BA.ObjectToString(_ms.Get(_im))));
 };
 };
 };
 }
};
 };
 };
return "";
}
// Writes the points (percentages of the image size) to a .pts file; returns false if any point was invalid or the file could not be opened
public static boolean  savePointsFile(anywheresoftware.b4a.BA ba, bitmapfunctions._pointf[] _points,String _folder,String _imagefile) throws Exception{
String _filename = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
boolean _error = false;
int _p = 0;
// The result is true only when every point was within range. The file is still written when some
// points are not.
_error = anywheresoftware.b4a.keywords.Common.True;
{
final int step3 = 1;
final int limit3 = (int) (_points.length-1);
for (_p = (int) (0); (step3 > 0 && _p <= limit3) || (step3 < 0 && _p >= limit3); _p = ((int)(0 + _p + step3))) {
// A point outside 0 to 100 on either axis gets x = -1, and its y is kept. The thumbnail then skips
// it, because drawing only happens for a non-negative x.
if (!(_points[_p].x>=0) || !(_points[_p].y>=0) || !(_points[_p].x<=100) || !(_points[_p].y<=100)) { 
// nothing found or invalid
_points[_p].x = (float) (-1);
_error = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
try {
_filename = mostCurrent._commoncode.buildFileName(ba,_imagefile,"pts");
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_folder,_filename,anywheresoftware.b4a.keywords.Common.False).getObject());
} 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
mostCurrent._commoncode.logMessage(ba,"Error 67999: Fatal Error");
mostCurrent._commoncode.logMessage(ba,"Error 67999: Trying to output to: "+_folder+","+_imagefile);
// If the file cannot be opened, nothing is written and no thumbnail is drawn.
return false;
 };
// File format: the first line is the point count, then one "index,x,y" line per point. For
// example: "3", "0,12.5,40", and so on.
_tw.WriteLine(BA.NumberToString(_points.length));
{
final int step23 = 1;
final int limit23 = (int) (_points.length-1);
for (_p = (int) (0); (step23 > 0 && _p <= limit23) || (step23 < 0 && _p >= limit23); _p = ((int)(0 + _p + step23))) {
_tw.WriteLine(BA.NumberToString(_p)+","+BA.NumberToString(_points[_p].x)+","+BA.NumberToString(_points[_p].y));
 }
};
_tw.Close();
drawMarkersOnThumbnail(ba,_points,_folder,_imagefile);
return _error;
}
// Draws the markers onto a resized copy of the image and saves it as the thumbnail
public static boolean  drawMarkersOnThumbnail(anywheresoftware.b4a.BA ba, bitmapfunctions._pointf[] _pts,String _folder,String _imagefile) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
bitmapfunctions._pointf _p2 = null;
bitmapfunctions._point _md = null;
bitmapfunctions._pointf _p3 = null;
String _thumbsdir = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,"images"),"thumbs");
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b.InitializeResize(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,"images"),_imagefile,mostCurrent._starter._thumbsize,mostCurrent._starter._thumbsize,anywheresoftware.b4a.keywords.Common.True);
// The thumbs folder is created under folder/images on first use.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_thumbsdir,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.Combine(_folder,"images"),"thumbs");
 };
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
_iv.setWidth(_b.getWidth());
_iv.setHeight(_b.getHeight());
_iv.setBitmap((android.graphics.Bitmap)(_b.getObject()));
_cv.Initialize((android.view.View)(_iv.getObject()));
mostCurrent._starter._markercolour = mostCurrent._starter._projectstatus.markerCol;
// marker size is a tenth of the shorter side
_md = mostCurrent._commoncode.makePoint(ba,(int) (anywheresoftware.b4a.keywords.Common.Min(_b.getWidth(),_b.getHeight())*0.1),(int) (anywheresoftware.b4a.keywords.Common.Min(_b.getWidth(),_b.getHeight())*0.1));
_p3 = new bitmapfunctions._pointf();
{
final int step9 = 1;
// This loop runs to _columncount, not to the array length, so _pts must hold at least _columncount
// entries.
final int limit9 = (int) (mostCurrent._starter._columncount-1);
for (int _p = (int) (0); (step9 > 0 && _p <= limit9) || (step9 < 0 && _p >= limit9); _p = ((int)(0 + _p + step9))) {
// Percentages are turned into pixels. For example, x = 50 on a 200 px wide thumbnail gives 100.
_p2 = mostCurrent._commoncode.makePointF(ba,(float) (_b.getWidth()*_pts[_p].x/(double)100),(float) (_b.getHeight()*_pts[_p].y/(double)100));
if (_p2.x>=0) { 
drawShape(ba,_p2,"",_cv,_p,(int) (2),_md,(int) (anywheresoftware.b4a.keywords.Common.Round(_md.x*0.5)));};
 }
};
return mostCurrent._commoncode.saveThumbnail(ba,_cv.getBitmap(),_thumbsdir,_imagefile);
}
// Builds the thumbnail of an image, with markers if its points are known
public static boolean  processImagePoints(anywheresoftware.b4a.BA ba, String _rootdir,String _fn) throws Exception{
starter._imagemeta _newimage = null;
getpathfromcontentresultasync._dirandfilename _ci2 = null;
int _ii = 0;
bitmapfunctions._pointf[] _ip = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bb = null;
_newimage = new starter._imagemeta();
_ci2 = new getpathfromcontentresultasync._dirandfilename();
_ci2.Initialize();
_ci2.Dir = _rootdir;
_ci2.Filename = _fn;
// is the file in the image list?
_ii = indexOfFile(ba,_ci2);
// Points from the in-memory image list take precedence over the .pts file on disk.
if (_ii!=-1) { 
// file was found in the list, use its points
return drawMarkersOnThumbnail(ba,((starter._imagemeta) mostCurrent._starter._imagelist.Get(_ii)).points,_rootdir,_fn);
 }else {
_ip = readPointsFile(ba,_rootdir,_fn);
// A first point with x of -1 is taken to mean there are no usable points, and a plain thumbnail
// with no markers is saved.
if (_ip[0].x>-1) { 
// points file found
return drawMarkersOnThumbnail(ba,_ip,_rootdir,_fn);
 }else {
_bb = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bb.InitializeResize(anywheresoftware.b4a.keywords.Common.File.Combine(_rootdir,"images"),_fn,mostCurrent._starter._thumbsize,mostCurrent._starter._thumbsize,anywheresoftware.b4a.keywords.Common.True);
return mostCurrent._commoncode.saveThumbnail(ba,_bb,_rootdir+"/images/thumbs",_fn);
 }
 }
}
// Draws the image translated, rotated and scaled over the previous bitmap (or the background colour)
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  drawRotatedBitmap(anywheresoftware.b4a.BA ba, anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _image, bitmapfunctions._pointf _center, bitmapfunctions._pointf _center2, float _angle, bitmapfunctions._pointf _trans, bitmapfunctions._pointf _transoffset, float _newzoom,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _prevbmp) throws Exception{
com.AB.ABExtDrawing.ABExtDrawing _abd = null;
com.AB.ABExtDrawing.ABExtDrawing.ABPaint _pnt = null;
com.AB.ABExtDrawing.ABExtDrawing.ABMatrix _mat = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _sr = null;
_abd = new com.AB.ABExtDrawing.ABExtDrawing();
_pnt = new com.AB.ABExtDrawing.ABExtDrawing.ABPaint();
_mat = new com.AB.ABExtDrawing.ABExtDrawing.ABMatrix();
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_sr = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_iv.Initialize(ba,"");
// The canvas is square, with _delayms pixels on each side.
_iv.setWidth(mostCurrent._starter._delayms);
_iv.setHeight(mostCurrent._starter._delayms);
_cv.Initialize((android.view.View)(_iv.getObject()));
_cv.setAntiAlias(anywheresoftware.b4a.keywords.Common.True);
// destination rectangle
_sr.Initialize((int) (0),(int) (0),_iv.getWidth(),_iv.getHeight());
if ((_prevbmp== null)==false && _prevbmp.IsInitialized()) { 
_cv.DrawBitmap((android.graphics.Bitmap)(_prevbmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_sr.getObject()));
 }else {
_cv.DrawRect((android.graphics.Rect)(_sr.getObject()),mostCurrent._starter._projectstatus.backgroundColour,anywheresoftware.b4a.keywords.Common.True,(float) (1));
 };
// The transforms are set only after the background has been drawn, so the previous bitmap stays
// untransformed and only _image is moved.
_mat.Initialize();
_abd.SetMatrix(_cv,_mat);
// Example: trans.x = 10, zoom = 2, center.x = 50, croprect.left = 5, offset 0 gives 20 - 50 - 10 -
// 0 = -40. The crop's bottom, not its top, is used for y.
_abd.translate(_cv,_trans.x*_newzoom-_center.x-mostCurrent._starter._croprect.left*_newzoom-_transoffset.x,_trans.y*_newzoom-_center.y-mostCurrent._starter._croprect.bottom*_newzoom-_transoffset.y);
// The rotation and the scale are both about _center, applied after the translation.
_abd.rotate2(_cv,-_angle,_center.x,_center.y);
_abd.scale2(_cv,_center2.x*_newzoom,_center2.y*_newzoom,_center.x,_center.y);
_pnt.Initialize();
_abd.drawBitmap4(_cv,_image.getObject(),_mat,_pnt);
// _exposurelevel is incremented once for each bitmap produced.
mostCurrent._starter._exposurelevel++;
return _cv.getBitmap();
}
}
