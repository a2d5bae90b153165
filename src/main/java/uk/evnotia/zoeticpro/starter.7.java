package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class starter extends  Service{

    static starter mostCurrent;
    public static BA processBA;
    public static String _basedir = "";
    public static _projectstatus _currentproject = null;
    /**
     * Holds _imagemeta entries; entry 0 is checked against the project's images folder before each
     * save.
     */
    public static List _imagelist = null;
    public static String _outputfolder = "";

    // Writes the project settings and the image list either to the project file in internal storage
    // or, via a .prj.tmp file, to <nameL>.prj in the base folder, which is then copied to a .bak file.
    public static String _saveproject(boolean internalStorage) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper fTW = null;
int i = 0;
_imagemeta m = null;
// Nothing is saved, and no file is touched, when there is no image list or the project has no
// name.
if (anywheresoftware.b4a.keywords.Common.Not(_imagelist.IsInitialized()) || (_currentproject.name).equals("")) { 
if (true) return "";};
m = new _imagemeta();
// The first image must still be in the project's images folder, otherwise the state is inconsistent
if (_imagelist.getSize()>0) { 
m = (_imagemeta)(_imagelist.Get((int) (0)));
if ((_currentproject.imagesDir).equals(m.DirAndFilename.Dir) == false) { 
mostCurrent._commoncode.logError(processBA,"Error: 25263:"+_currentproject.imagesDir+","+m.DirAndFilename.Dir);
mostCurrent._progresshelper.showError(processBA,"Internal error - please restart Zoetic",anywheresoftware.b4a.keywords.Common.True);
// The app is restarted and the method returns without writing, so the inconsistent state is never
// saved.
_restartapp();
if (true) return "";
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_currentproject.imagesDir,m.DirAndFilename.Filename)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._commoncode.logError(processBA,"Error: 25261:"+_currentproject.imagesDir+","+m.DirAndFilename.Filename);
mostCurrent._progresshelper.showError(processBA,"Internal error - please restart Zoetic",anywheresoftware.b4a.keywords.Common.True);
_restartapp();
if (true) return "";
 };
 };
fTW = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
if (internalStorage) { 
fTW.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),mostCurrent._commoncode._projectfilename,anywheresoftware.b4a.keywords.Common.True).getObject());
 }else {
try { 
// Append is False, so any .tmp file left over from an earlier save is overwritten rather than
// extended.
fTW.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_basedir,_currentproject.nameL+".prj.tmp",anywheresoftware.b4a.keywords.Common.False).getObject());
 } 
       catch (Exception e8) {
			// If the output cannot be opened, the method logs the error and returns without
			// writing anything, leaving the existing .prj and .bak files unchanged.
			processBA.setLastException(e8);
mostCurrent._commoncode.logError(processBA,"Error: Fatal Error 23671");
mostCurrent._commoncode.logError(processBA,"Error: Fatal Error 23671 trying to putput to:"+_basedir+","+_currentproject.nameL);
if (true) return "";
 };
 };
// The app version is written first so that a reader can tell which build produced the file.
fTW.WriteLine("Version="+anywheresoftware.b4a.keywords.Common.Application.getVersionName());
fTW.WriteLine("FriendlyName="+_currentproject.name);
fTW.WriteLine("BackgroundColour="+BA.NumberToString(_currentproject.backgroundColour));
fTW.WriteLine("FPS="+BA.NumberToString(_currentproject.FPS));
fTW.WriteLine("Intermediates="+BA.NumberToString(_currentproject.Intermediates));
if ((_outputfolder).equals("") == false) { 
fTW.WriteLine("OutputFolder="+BA.NumberToString(mostCurrent._progresshelper.getOutputFolderPath(processBA,_outputfolder)));};
// The crop values are written in the order left;bottom;right;top, each with at most three
// decimals, for example 12.34567 becomes "12.346". A reader must split the values in this same
// order.
fTW.WriteLine("Crop="+anywheresoftware.b4a.keywords.Common.NumberFormat(_currentproject.crop.left,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(_currentproject.crop.bottom,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(_currentproject.crop.right,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(_currentproject.crop.top,(int) (0),(int) (3)));
fTW.WriteLine("CropVideo="+BA.ObjectToString(_currentproject.cropVideo));
fTW.WriteLine("MarkerColour="+BA.NumberToString(_currentproject.markerCol));
fTW.WriteLine("OrderByDate="+BA.ObjectToString(_currentproject.orderByDate));
fTW.WriteLine("MaintainView="+BA.ObjectToString(_currentproject.MaintainView));
fTW.WriteLine("CompGlobalOffset="+BA.NumberToString(_currentproject.compGlobalBox.left)+";"+BA.NumberToString(_currentproject.compGlobalBox.bottom));
fTW.WriteLine("OnlyProcFullCrop="+BA.ObjectToString(_currentproject.onlyProcFullCrop));
fTW.WriteLine("MaxResolution="+BA.NumberToString(_currentproject.MaxResolution));
fTW.WriteLine("MaxOutputDimension="+BA.NumberToString(_currentproject.maxOutputDimension));
fTW.WriteLine("Filter="+_currentproject.filter);
fTW.WriteLine("TargetImageFilename="+_currentproject.targetImage.Filename);
fTW.WriteLine("BlankAtStart="+BA.NumberToString(_currentproject.blankAtStart));
fTW.WriteLine("AvPoints="+BA.ObjectToString(_currentproject.avPoints));
fTW.WriteLine("PauseAtStart="+BA.NumberToString(_currentproject.pauseAtStart));
fTW.WriteLine("PauseAtEnd="+BA.NumberToString(_currentproject.pauseAtEnd));
fTW.WriteLine("Subtitles="+_currentproject.subtitles);
fTW.WriteLine("SubtitlesOnlyYear="+BA.ObjectToString(_currentproject.subtitlesOnlyYear));
fTW.WriteLine("CustomColourPt="+BA.NumberToString(_currentproject.customColourPt.x)+";"+BA.NumberToString(_currentproject.customColourPt.y));
fTW.WriteLine("BPS="+BA.NumberToString(_currentproject.bps));
fTW.WriteLine("CropFill="+_currentproject.CropFill);
fTW.WriteLine("CompositeComponents="+_currentproject.compositeComponents);
fTW.WriteLine("PosterCanvasSize="+BA.NumberToString(_currentproject.posterCanvasSize.x)+";"+BA.NumberToString(_currentproject.posterCanvasSize.y));
fTW.WriteLine("PosterNumImages="+BA.NumberToString(_currentproject.posterNumImages));
fTW.WriteLine("PosterBorderWidth="+BA.NumberToString(_currentproject.posterBorderWidth));
fTW.WriteLine("PosterGaps="+_currentproject.posterGaps);
fTW.WriteLine("PosterType="+_currentproject.posterType);
fTW.WriteLine("posterFlowBorder="+BA.ObjectToString(_currentproject.posterFlowBorder));
fTW.WriteLine("posterFlowColour="+BA.NumberToString(_currentproject.posterFlowColour));
fTW.WriteLine("XType="+_currentproject.theExtraVideoSettings.typ);
fTW.WriteLine("XFPS="+BA.NumberToString(_currentproject.theExtraVideoSettings.FPS));
fTW.WriteLine("XIntermediates="+BA.NumberToString(_currentproject.theExtraVideoSettings.numIntermediates));
fTW.WriteLine("XNumSimultaneous="+BA.NumberToString(_currentproject.theExtraVideoSettings.numSimultaneous));
fTW.WriteLine("XAlpha="+BA.NumberToString(_currentproject.theExtraVideoSettings.alpha));
fTW.WriteLine("XNumStepsToAlpha="+BA.NumberToString(_currentproject.theExtraVideoSettings.numStepsToAlpha));
fTW.WriteLine("XNumStepsToInvisible="+BA.NumberToString(_currentproject.theExtraVideoSettings.numStepsToInvisible));
fTW.WriteLine("XRotate="+_currentproject.theExtraVideoSettings.RndRotate);
fTW.WriteLine("XPlacement="+_currentproject.theExtraVideoSettings.placementType);
fTW.WriteLine("XPauseAtStart="+BA.NumberToString(_currentproject.theExtraVideoSettings.pauseAtStart));
fTW.WriteLine("XPauseAtEnd="+BA.NumberToString(_currentproject.theExtraVideoSettings.pauseAtEnd));
fTW.WriteLine("XNumStepsAtEnd="+BA.NumberToString(_currentproject.theExtraVideoSettings.numStepsAtEnd));
fTW.WriteLine("XEndPosSweep="+_currentproject.theExtraVideoSettings.endPosSweep);
fTW.WriteLine("XEndPosEdge="+_currentproject.theExtraVideoSettings.endPosEdge);
fTW.WriteLine("XFieldShape="+_currentproject.theExtraVideoSettings.fieldShape);
fTW.WriteLine("XEndingPos="+_currentproject.theExtraVideoSettings.EndingPos);
fTW.WriteLine("XEndingRotation="+_currentproject.theExtraVideoSettings.EndingRotation);
fTW.WriteLine("XNumPiles="+BA.NumberToString(_currentproject.theExtraVideoSettings.numPiles));
fTW.WriteLine("XImageSizePercent="+BA.NumberToString(_currentproject.theExtraVideoSettings.imageSizePercent));
fTW.WriteLine("XPercentTimeRising="+BA.NumberToString(_currentproject.theExtraVideoSettings.percentTimeRising));
fTW.WriteLine("XShowPile="+BA.ObjectToString(_currentproject.theExtraVideoSettings.showPile));
fTW.WriteLine("XDuplicates="+BA.NumberToString(_currentproject.theExtraVideoSettings.duplicates));
fTW.WriteLine("XRandomise="+BA.ObjectToString(_currentproject.theExtraVideoSettings.randomise));
fTW.WriteLine("XEndTidyness="+_currentproject.theExtraVideoSettings.endTidyness);
fTW.WriteLine("XBPS="+BA.NumberToString(_currentproject.theExtraVideoSettings.bps));
fTW.WriteLine("XBrighten="+BA.ObjectToString(_currentproject.theExtraVideoSettings.brighten));
fTW.WriteLine("XStartScale="+BA.NumberToString(_currentproject.theExtraVideoSettings.startScale));
fTW.WriteLine("XFilter="+_currentproject.theExtraVideoSettings.filter);
fTW.WriteLine("XBlankAtStart="+BA.NumberToString(_currentproject.theExtraVideoSettings.blankAtStart));
fTW.WriteLine("XSlideIn="+BA.NumberToString(_currentproject.theExtraVideoSettings.slideIn));
// This marker ends the Key=Value settings; every line after it describes one image, in list order.
fTW.WriteLine("Images:");
// An empty list is only logged. The file is still written, with the marker and no image lines
// after it.
if (_imagelist.getSize()==0) { 
mostCurrent._commoncode.logError(processBA,"ERROR:2701");
 };
{
final int step99 = 1;
// With an empty list the limit is -1, so the loop body never runs.
final int limit99 = (int) (_imagelist.getSize()-1);
for (i = (int) (0) ; (step99 > 0 && i <= limit99) || (step99 < 0 && i >= limit99); i = ((int)(0 + i + step99)) ) {
m = (_imagemeta)(_imagelist.Get(i));
// Images without corner points are written without the eight corner coordinates
if (m.corners== null) { 
fTW.WriteLine(m.DirAndFilename.Filename+";"+BA.NumberToString(m.dateTicks)+";"+BA.NumberToString(m.addedOrderPos)+";"+BA.NumberToString(m.userOrderPos)+";"+BA.ObjectToString(m.useImage)+";"+BA.ObjectToString(m.dated));
if (true) continue;
 };
// Each line holds 14 semicolon-separated fields: filename, dateTicks, addedOrderPos, userOrderPos,
// useImage, dated, then x;y for corners 0 to 3. This requires corners to have at least four
// entries.
fTW.WriteLine(m.DirAndFilename.Filename+";"+BA.NumberToString(m.dateTicks)+";"+BA.NumberToString(m.addedOrderPos)+";"+BA.NumberToString(m.userOrderPos)+";"+BA.ObjectToString(m.useImage)+";"+BA.ObjectToString(m.dated)+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (0)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (0)].y,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (1)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (1)].y,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (2)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (2)].y,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (3)].x,(int) (0),(int) (3))+";"+anywheresoftware.b4a.keywords.Common.NumberFormat(m.corners[(int) (3)].y,(int) (0),(int) (3)));
 }
};
// The writer must be closed before the copy below, otherwise the .prj file could receive a partly
// flushed .tmp file.
fTW.Close();
if (internalStorage==anywheresoftware.b4a.keywords.Common.False) { 
// The .prj file is replaced only after the .tmp file has been fully written and closed, so a save
// that fails partway leaves the previous .prj untouched. This copy is outside the try, so a
// failure here propagates to the caller.
anywheresoftware.b4a.keywords.Common.File.Copy(_basedir,_currentproject.nameL+".prj.tmp",_basedir,_currentproject.nameL+".prj");
try { 
anywheresoftware.b4a.keywords.Common.File.Delete(_basedir,_currentproject.nameL+".prj.tmp");
// The .bak file is refreshed only when the new .prj is over 30 bytes, so a nearly empty save
// cannot overwrite the last good backup.
if (anywheresoftware.b4a.keywords.Common.File.Size(_basedir,_currentproject.nameL+".prj")>30) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_basedir,_currentproject.nameL+".prj",_basedir,_currentproject.nameL+".prj.bak");};
 } 
       catch (Exception e115) {
			processBA.setLastException(e115);
mostCurrent._commoncode.logError(processBA,"Error: 23269 - problem creating project backup:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 };
// A .prj file under 30 bytes is only logged, and the method still returns normally.
if (anywheresoftware.b4a.keywords.Common.File.Size(_basedir,_currentproject.nameL+".prj")<30) { 
mostCurrent._commoncode.logError(processBA,"ERROR: 3629 prj");
 };
return "";
}
}
